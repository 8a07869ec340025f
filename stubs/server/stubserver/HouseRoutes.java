// Part of the backend stand-in: the /app/house/* endpoints (server-api B1-B6).
package stubserver;

import java.util.Map;

final class HouseRoutes {
	static void register(Map<String, StubServer.Handler> routes) {
	}
}
