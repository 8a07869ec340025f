// Part of the backend stand-in: the /app/news/* endpoints (server-api D1-D3).
package stubserver;

import java.util.Map;

final class NewsRoutes {
	static void register(Map<String, StubServer.Handler> routes) {
	}
}
