/*
 * Stand-in for the ad service of the ads library (com.zenvovel.ads): a plain local server, not the
 * real service. It answers the library's requests from ads.json beside it:
 *   POST /banner    the banner request: the ad its ad unit holds, or that unit's error code
 *                   (INVALID_PARAMS for a request without a known ad unit);
 *   GET /location   the approximate location of the device;
 *   GET /img/NAME   the ad images beside this file.
 * Answers are the library's {"success", "result", "error": {"code", "description"}} JSON.
 * Run: main() listens on 127.0.0.1:8090; tests use start(0) and stop().
 */
package adserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AdServer {

	public static final int PORT = 8090;

	private final HttpServer server;
	private final JsonObject data;

	private AdServer(HttpServer server, JsonObject data) {
		this.server = server;
		this.data = data;
	}

	/** Starts on 127.0.0.1 at port (0 picks a free one). */
	public static AdServer start(int port) throws IOException {
		JsonObject data;
		try (InputStream in = open("ads.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		AdServer adServer = new AdServer(http, data);
		http.createContext("/banner", adServer::banner);
		http.createContext("/location", exchange -> adServer.send(exchange, 200, success(data.get("location"))));
		http.createContext("/img/", adServer::image);
		http.start();
		return adServer;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The address the library's ad server setting takes. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void banner(HttpExchange exchange) throws IOException {
		JsonObject request;
		try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
			JsonElement body = JsonParser.parseReader(reader);
			request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			send(exchange, 400, error("INVALID_PARAMS", "Unreadable request"));
			return;
		}
		JsonObject units = data.getAsJsonObject("units");
		String adUnitId = request.has("adUnitId") ? request.get("adUnitId").getAsString() : null;
		if (adUnitId == null || !units.has(adUnitId)) {
			send(exchange, 200, error("INVALID_PARAMS", "Unknown ad unit: " + adUnitId));
			return;
		}
		JsonObject unit = units.getAsJsonObject(adUnitId);
		if (unit.has("error")) {
			send(exchange, 200, error(unit.get("error").getAsString(), "No ad for " + adUnitId));
			return;
		}
		JsonObject ad = unit.getAsJsonObject("ad").deepCopy();
		// Image paths in the data are this server's: they become full URLs at the address it was reached at.
		if (ad.has("imageUrl") && ad.get("imageUrl").getAsString().startsWith("/")) {
			String host = exchange.getRequestHeaders().getFirst("Host");
			ad.addProperty("imageUrl", "http://" + host + ad.get("imageUrl").getAsString());
		}
		send(exchange, 200, success(ad));
	}

	private void image(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/img/".length());
		InputStream in = name.contains("/") ? null : AdServer.class.getResourceAsStream(name);
		if (in == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes;
		try (InputStream image = in) {
			bytes = image.readAllBytes();
		}
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static InputStream open(String name) throws IOException {
		InputStream in = AdServer.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("Missing " + name + " beside AdServer");
		}
		return in;
	}

	private static JsonObject success(JsonElement result) {
		JsonObject answer = new JsonObject();
		answer.addProperty("success", true);
		answer.add("result", result);
		return answer;
	}

	private static JsonObject error(String code, String description) {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("description", description);
		JsonObject answer = new JsonObject();
		answer.addProperty("success", false);
		answer.add("error", error);
		return answer;
	}

	private void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		AdServer adServer = start(PORT);
		System.out.println("Ad server stand-in listening on " + adServer.getUrl());
	}
}
