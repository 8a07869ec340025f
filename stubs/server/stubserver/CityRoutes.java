// Part of the backend stand-in: the /app/city/* endpoints (server-api C1-C2).
package stubserver;

import java.util.Map;

final class CityRoutes {
	static void register(Map<String, StubServer.Handler> routes) {
	}
}
