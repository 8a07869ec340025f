// Part of the backend stand-in: the /app/zhanghu/* endpoints (server-api G1-G13).
package stubserver;

import java.util.Map;

final class AccountRoutes {
	static void register(Map<String, StubServer.Handler> routes) {
	}
}
