/*
 * Stand-in for the app's own server (the com.elridex.zhaoyaojing.api calls), on 127.0.0.1 at the
 * port of FairyApi.baseUrl (18080 unless -Dzhaoyaojing.api.url says otherwise), state in memory.
 * Actions take GET query or POST form params:
 *   client_id (cos, imei, c, av)  -> a client id as plain text, the same again for the same imei
 *   submit_fairy (cid, wid, lat, lon) -> {"id": N}, the new fairy's id
 *   share (id, type)              -> {"result":"ok"}
 *   shake (cid, lat, lon)         -> {"fairies":[{id, wid, hits, description, distance (m)}]} of others' fairies
 *   ding (id)                     -> the fairy's new hit count as plain text
 * Unknown actions or fairies and bad params answer 400.
 */
package stubs;

import com.elridex.zhaoyaojing.api.FairyApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class AppApiServer {

	/** Each request received, as "action {param=value, ...}" with the params sorted. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static HttpServer server;
	private static final Map<String, String> clientIds = new HashMap<>();
	private static final List<Map<String, String>> fairies = new ArrayList<>();

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(FairyApi.baseUrl).getPort()), 0);
		server.createContext("/", AppApiServer::handle);
		server.start();
	}

	private static synchronized void handle(HttpExchange exchange) throws java.io.IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if ("POST".equals(exchange.getRequestMethod()))
			query = read(exchange.getRequestBody());
		Map<String, String> p = new TreeMap<>(WeiboApiServer.form(query));
		String action = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		calls.add(action + " " + p);
		String answer;
		try {
			answer = answer(action, p);
		} catch (RuntimeException e) {
			answer = null;
		}
		byte[] body = (answer == null ? "bad request" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String answer(String action, Map<String, String> p) {
		switch (action) {
		case "client_id":
			return clientIds.computeIfAbsent(p.get("imei"), imei -> String.valueOf(10001 + clientIds.size()));
		case "submit_fairy": {
			Double.parseDouble(p.get("lat"));
			Double.parseDouble(p.get("lon"));
			Long.parseLong(p.get("wid"));
			Map<String, String> fairy = new HashMap<>(p);
			fairy.put("id", String.valueOf(fairies.size() + 1));
			fairy.put("hits", "0");
			fairies.add(fairy);
			return "{\"id\":" + fairies.size() + "}";
		}
		case "share":
			fairy(p.get("id"));
			return "{\"result\":\"ok\"}";
		case "shake": {
			double lat = Double.parseDouble(p.get("lat"));
			double lon = Double.parseDouble(p.get("lon"));
			StringBuilder list = new StringBuilder();
			for (Map<String, String> f : fairies) {
				if (java.util.Objects.equals(f.get("cid"), p.get("cid")))
					continue;
				list.append(list.length() == 0 ? "" : ",").append("{\"id\":").append(f.get("id"))
						.append(",\"wid\":").append(f.get("wid")).append(",\"hits\":").append(f.get("hits"))
						.append(",\"description\":\"妖精").append(f.get("id")).append("号\",\"distance\":")
						.append(Math.round(distance(lat, lon, Double.parseDouble(f.get("lat")),
								Double.parseDouble(f.get("lon"))))).append('}');
			}
			return "{\"fairies\":[" + list + "]}";
		}
		case "ding": {
			Map<String, String> fairy = fairy(p.get("id"));
			fairy.put("hits", String.valueOf(Integer.parseInt(fairy.get("hits")) + 1));
			return fairy.get("hits");
		}
		default:
			return null;
		}
	}

	/** The fairy with this id; an unknown id throws, which answers 400. */
	private static Map<String, String> fairy(String id) {
		return fairies.get(Integer.parseInt(id) - 1);
	}

	/** Haversine distance in metres. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}
}
