// Stand-in for the forum server: a small HTTP server on this machine that serves the forum's
// settings and signs its members in and out, reading both from the files it is given.
package forumserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ForumServer {

	/** A member as the members file lists it: a password and the user the forum shows. */
	static final class Member {
		String password;
		JsonObject user;
	}

	private final HttpServer server;
	private final List<Member> members;
	/** The signed-in members by session token. */
	public final Map<String, Member> sessions = new ConcurrentHashMap<>();

	public ForumServer(int port, Path settings, Path members) throws IOException {
		this.members = new Gson().fromJson(Files.readString(members), new TypeToken<List<Member>>() {}.getType());
		this.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/config", exchange -> answer(exchange, 200, Files.readString(settings), null));
		server.createContext("/signin", this::signIn);
		server.createContext("/signout", exchange -> answer(exchange,
				sessions.remove(String.valueOf(exchange.getRequestHeaders().getFirst("Session-Token"))) != null ? 200 : 403,
				"", null));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void signIn(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] parts = pair.split("=", 2);
			form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
					parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
		}
		for (Member member : members) {
			if (member.user.get("userName").getAsString().equals(form.get("name"))
					&& member.password.equals(form.get("password"))) {
				String token = UUID.randomUUID().toString();
				sessions.put(token, member);
				answer(exchange, 200, member.user.toString(), token);
				return;
			}
		}
		answer(exchange, 403, "", null);
	}

	private static void answer(HttpExchange exchange, int code, String body, String token) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		if (token != null)
			exchange.getResponseHeaders().add("Session-Token", token);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
