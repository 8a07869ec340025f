// Part of the backend stand-in: the store endpoints /app/mendian/*, /app/jingfu/*, /app/kefu/* (server-api F1-F5).
package stubserver;

import java.util.Map;

final class StoreRoutes {
	static void register(Map<String, StubServer.Handler> routes) {
	}
}
