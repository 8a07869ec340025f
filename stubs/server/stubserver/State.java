// Part of the backend stand-in: its whole state, one Gson tree loaded from seed.json, read and changed by the handlers.
// Handlers run one at a time (StubServer holds the lock on State.class), so they may change the tree freely.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class State {
	/** The seed's top-level object; see seed.json for the lists and their fields. */
	public static JsonObject root;

	private static final SecureRandom RANDOM = new SecureRandom();

	static synchronized void load(File seed) {
		try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
			root = JsonParser.parseReader(in).getAsJsonObject();
		} catch (Exception e) {
			throw new RuntimeException("stub server: cannot read " + seed, e);
		}
	}

	/** A top-level list of the seed, e.g. list("users"); changes to it are the state's changes. */
	public static JsonArray list(String name) {
		return root.getAsJsonArray(name);
	}

	/** A top-level object of the seed, e.g. obj("version"). */
	public static JsonObject obj(String name) {
		return root.getAsJsonObject(name);
	}

	/** The first object of list whose field equals value, or null. */
	public static JsonObject find(String list, String field, String value) {
		List<JsonObject> all = all(list, field, value);
		return all.isEmpty() ? null : all.get(0);
	}

	/** Every object of list whose field equals value, in list order. */
	public static List<JsonObject> all(String list, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : list(list))
			if (value != null && value.equals(s(e.getAsJsonObject(), field)))
				out.add(e.getAsJsonObject());
		return out;
	}

	/** The field as a string; "" when it is absent or null. */
	public static String s(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** A new id for list: 1 + the largest number found in field ("1" for an empty list). */
	public static String nextId(String list, String field) {
		long max = 0;
		for (JsonElement e : list(list))
			max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), field)));
		return String.valueOf(max + 1);
	}

	/** Issues a new token (hex) for the user with this mobile and remembers it. */
	public static String newToken(String mobile) {
		String token = new BigInteger(128, RANDOM).toString(16);
		obj("tokens").addProperty(token, mobile);
		return token;
	}

	/** The user a token was issued for, or null for an unknown, empty or missing token. */
	public static JsonObject userByToken(String token) {
		JsonElement mobile = token == null ? null : obj("tokens").get(token);
		return mobile == null ? null : find("users", "mobile", mobile.getAsString());
	}

	/** Now as yyyy-MM-dd HH:mm:ss. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
