// Part of the backend stand-in: the customer endpoints /app/kehu/* and /app/customer/* (server-api E1-E9).
package stubserver;

import java.util.Map;

final class CustomerRoutes {
	static void register(Map<String, StubServer.Handler> routes) {
	}
}
