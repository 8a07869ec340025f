// Part of the backend stand-in: the /app/login/* endpoints (server-api A1-A6).
package stubserver;

import java.util.Map;

final class LoginRoutes {
	static void register(Map<String, StubServer.Handler> routes) {
		// A1: the current version record.
		routes.put("/app/login/version", r -> StubServer.ok(State.obj("version"), "获取成功"));
	}
}
