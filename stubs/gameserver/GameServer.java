// Stand-in for the game's backend server, which cannot be had here: see README.md, "Stand-ins".
// It listens on this machine and answers login, order, notify and event as {"state":1|0,"msg":...,"data":{...}}.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class GameServer {
	/** "platform:open id" to uid. */
	public static final Map<String, String> uids = new HashMap<String, String>();
	/** Order id to its state: "open" or "confirmed". */
	public static final Map<String, String> orders = new HashMap<String, String>();
	public static final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
	/** Game coins in the player's wallet: 0 unless a test sets it. */
	public static int wallet;
	/** Set by a test's own call: the wallet can't be read, so orders carry no balance or amount. */
	public static boolean walletDown;
	private static HttpServer server;

	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", GameServer::handle);
		server.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		for (String pair : (body.hasNext() ? body.next() : "").split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		byte[] reply;
		try {
			reply = answer(exchange.getRequestURI().getPath(), form).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	static synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
		JSONObject data = new JSONObject();
		switch (path) {
		case "/login": {
			String openId = form.get("cp_openid");
			if (empty(openId) || empty(form.get("cp_openkey"))) {
				return reply(0, "missing open id or key", null);
			}
			String user = form.get("cp_opentype") + ":" + openId;
			boolean isNew = !uids.containsKey(user);
			if (isNew) {
				uids.put(user, String.valueOf(10001 + uids.size()));
			}
			String uid = uids.get(user);
			data.put("uid", uid).put("account", "yyb_" + uid).put("user_name", "player" + uid).put("isReg", isNew ? 1 : 0);
			return reply(1, "login ok", data);
		}
		case "/order": {
			double price = empty(form.get("price")) ? 0 : Double.parseDouble(form.get("price"));
			if (empty(form.get("uid")) || price <= 0) {
				return reply(0, "bad order", null);
			}
			String orderId = "YYB" + (100001 + orders.size());
			orders.put(orderId, "open");
			data.put("orderId", orderId).put("payType", 1).put("extension", form.get("extension"));
			if (!walletDown) {
				data.put("balance", wallet).put("amount", Math.max(0, (int) Math.ceil(price) - wallet));
			}
			return reply(1, "order made", data);
		}
		case "/notify": {
			String orderId = form.get("order_id");
			if (!orders.containsKey(orderId)) {
				return reply(0, "unknown order", null);
			}
			orders.put(orderId, "confirmed");
			return reply(1, "order confirmed", data.put("orderId", orderId));
		}
		case "/event":
			events.add(form);
			return reply(1, "event recorded", data);
		default:
			return reply(0, "no such service: " + path, null);
		}
	}

	private static JSONObject reply(int state, String msg, JSONObject data) throws JSONException {
		return new JSONObject().put("state", state).put("msg", msg).put("data", data);
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}
}
