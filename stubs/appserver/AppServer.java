/*
 * Stand-in for the app's own server, which can't be had: the update service (string resource
 * urlUpdateBd), the product image hosts (urlImagenesProductos..., urlImagenesProductosFullSize...),
 * product submission and product reports. It listens on http://127.0.0.1:8089 (the port the
 * string resources name) and works on the data file shipped beside it, data.json:
 *   {"ingredientes": [rows], "paises": {"ar": {"categorias": [rows], "productos": [rows],
 *    "borrados": [[id, t], ...]}, ...}}
 * where each row is laid out as the app reads it (see BdUpdateActivty) followed by one more
 * element, t: the time of the row's last change in seconds.
 *
 *   POST /update  pais=ar[&timestamp=T] (a form; GET with a query too)  {"data":{"productosfinal",
 *        "ingredientes","categoriasArray","productosBorrados"}}: every row of the country without timestamp; with one, only the
 *        rows changed after T and the ids deleted after T. Unknown country: 404.
 *   GET  /img/[full/][pais/]name  a placeholder PNG for an image a product names, else 404.
 *   POST /enviar    a product submission (multipart/form-data or a form), kept in getEnvios().
 *   POST /reportar  a product report (form), kept in getReportes().
 *
 * Tests: AppServer servidor = AppServer.iniciar(); ... servidor.detener();
 * From the shell: java appserver.AppServer (runs until killed, prints what it receives).
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {

	public static final int PUERTO = 8089;

	/**
	 * One received submission or report: its text fields and its files (by field name).
	 */
	public static class Recibido {
		public final Map<String, String> campos = new LinkedHashMap<>();
		public final Map<String, byte[]> archivos = new LinkedHashMap<>();

		@Override
		public String toString() {
			Map<String, Integer> tamanos = new LinkedHashMap<>();
			for (Map.Entry<String, byte[]> a : archivos.entrySet()) {
				tamanos.put(a.getKey(), a.getValue().length);
			}
			return campos + (tamanos.isEmpty() ? "" : " archivos (bytes): " + tamanos);
		}
	}

	private final HttpServer server;
	private final JsonObject datos;
	private final byte[] placeholder;
	private final List<Recibido> envios = Collections.synchronizedList(new ArrayList<Recibido>());
	private final List<Recibido> reportes = Collections.synchronizedList(new ArrayList<Recibido>());

	public static void main(String[] args) throws IOException {
		iniciar();
		System.out.println("AppServer en http://127.0.0.1:" + PUERTO);
	}

	public static AppServer iniciar() throws IOException {
		return new AppServer(PUERTO);
	}

	private AppServer(int puerto) throws IOException {
		datos = new Gson().fromJson(new InputStreamReader(abrir("data.json"), StandardCharsets.UTF_8), JsonObject.class);
		placeholder = leerTodo(abrir("placeholder.png"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		server.createContext("/update", this::update);
		server.createContext("/img/", this::imagen);
		server.createContext("/enviar", intercambio -> recibir(intercambio, envios));
		server.createContext("/reportar", intercambio -> recibir(intercambio, reportes));
		server.start();
	}

	public void detener() {
		server.stop(0);
	}

	public List<Recibido> getEnvios() {
		return envios;
	}

	public List<Recibido> getReportes() {
		return reportes;
	}

	/**
	 * From the class path (stubs/ is a resource root) or, run from the repository root, the file.
	 */
	private static InputStream abrir(String nombre) throws IOException {
		InputStream in = AppServer.class.getResourceAsStream("/appserver/" + nombre);
		return in != null ? in : new FileInputStream("stubs/appserver/" + nombre);
	}

	private void update(HttpExchange intercambio) throws IOException {
		Map<String, String> params = parametros(intercambio);
		String pais = params.get("pais");
		if (pais == null) {
			responderTexto(intercambio, 400, "falta pais");
			return;
		}
		JsonObject datosPais = datos.getAsJsonObject("paises").getAsJsonObject(pais);
		if (datosPais == null) {
			responderTexto(intercambio, 404, "pais desconocido: " + pais);
			return;
		}
		Long desde = null;
		String timestamp = params.get("timestamp");
		if (timestamp != null && !timestamp.isEmpty()) {
			try {
				desde = Long.parseLong(timestamp);
			} catch (NumberFormatException e) {
				responderTexto(intercambio, 400, "timestamp invalido: " + timestamp);
				return;
			}
		}
		JsonArray borrados = new JsonArray();
		if (desde != null) {
			for (JsonElement borrado : datosPais.getAsJsonArray("borrados")) {
				if (borrado.getAsJsonArray().get(1).getAsLong() > desde) {
					borrados.add(borrado.getAsJsonArray().get(0));
				}
			}
		}
		JsonObject data = new JsonObject();
		data.add("productosfinal", cambiadas(datosPais.getAsJsonArray("productos"), desde));
		data.add("ingredientes", cambiadas(datos.getAsJsonArray("ingredientes"), desde));
		data.add("categoriasArray", cambiadas(datosPais.getAsJsonArray("categorias"), desde));
		data.add("productosBorrados", borrados);
		JsonObject respuesta = new JsonObject();
		respuesta.add("data", data);
		responder(intercambio, 200, "application/json; charset=utf-8", respuesta.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The rows changed after desde (all of them when desde is null), without their change time.
	 */
	private static JsonArray cambiadas(JsonArray filas, Long desde) {
		JsonArray resultado = new JsonArray();
		for (JsonElement elemento : filas) {
			JsonArray fila = elemento.getAsJsonArray();
			if (desde == null || fila.get(fila.size() - 1).getAsLong() > desde) {
				JsonArray sinTiempo = new JsonArray();
				for (int i = 0; i < fila.size() - 1; i++) {
					sinTiempo.add(fila.get(i));
				}
				resultado.add(sinTiempo);
			}
		}
		return resultado;
	}

	private void imagen(HttpExchange intercambio) throws IOException {
		String ruta = intercambio.getRequestURI().getPath().substring("/img/".length());
		if (ruta.startsWith("full/")) {
			ruta = ruta.substring("full/".length());
		}
		JsonObject paises = datos.getAsJsonObject("paises");
		int barra = ruta.indexOf('/');
		List<String> donde = new ArrayList<>(paises.keySet());
		if (barra > 0 && paises.has(ruta.substring(0, barra))) {
			donde = Collections.singletonList(ruta.substring(0, barra));
			ruta = ruta.substring(barra + 1);
		}
		for (String pais : donde) {
			for (JsonElement producto : paises.getAsJsonObject(pais).getAsJsonArray("productos")) {
				if (producto.getAsJsonArray().get(4).getAsString().equals(ruta)) {
					responder(intercambio, 200, "image/png", placeholder);
					return;
				}
			}
		}
		responderTexto(intercambio, 404, "sin imagen: " + ruta);
	}

	private void recibir(HttpExchange intercambio, List<Recibido> destino) throws IOException {
		if (!intercambio.getRequestMethod().equals("POST")) {
			responderTexto(intercambio, 405, "solo POST");
			return;
		}
		Recibido recibido = new Recibido();
		String tipo = intercambio.getRequestHeaders().getFirst("Content-Type");
		byte[] cuerpo = leerTodo(intercambio.getRequestBody());
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(tipo == null ? "" : tipo);
		if (tipo != null && tipo.startsWith("multipart/") && boundary.find()) {
			leerMultipart(cuerpo, boundary.group(1), recibido);
		} else {
			recibido.campos.putAll(formulario(new String(cuerpo, StandardCharsets.UTF_8)));
		}
		if (recibido.campos.isEmpty() && recibido.archivos.isEmpty()) {
			responderTexto(intercambio, 400, "nada recibido");
			return;
		}
		destino.add(recibido);
		System.out.println(intercambio.getRequestURI().getPath() + " recibido: " + recibido);
		JsonObject respuesta = new JsonObject();
		respuesta.addProperty("estado", "ok");
		respuesta.addProperty("id", destino.size());
		responder(intercambio, 200, "application/json; charset=utf-8", respuesta.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void leerMultipart(byte[] cuerpo, String boundary, Recibido recibido) {
		byte[] separador = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] finCabeceras = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int inicio = buscar(cuerpo, separador, 0);
		while (inicio >= 0) {
			int desde = inicio + separador.length + 2;
			int siguiente = buscar(cuerpo, separador, desde);
			int contenido = buscar(cuerpo, finCabeceras, desde);
			if (siguiente < 0 || contenido < 0 || contenido > siguiente) {
				return;
			}
			String cabeceras = new String(cuerpo, desde, contenido - desde, StandardCharsets.UTF_8);
			// The part's data ends at the CRLF before the next boundary.
			byte[] valor = Arrays.copyOfRange(cuerpo, contenido + finCabeceras.length, siguiente - 2);
			String nombre = atributo(cabeceras, "name");
			if (nombre != null) {
				if (atributo(cabeceras, "filename") != null) {
					recibido.archivos.put(nombre, valor);
				} else {
					recibido.campos.put(nombre, new String(valor, StandardCharsets.UTF_8));
				}
			}
			inicio = siguiente;
		}
	}

	private static String atributo(String cabeceras, String nombre) {
		Matcher m = Pattern.compile("(?:^|[;\\s])" + nombre + "=\"([^\"]*)\"").matcher(cabeceras);
		return m.find() ? m.group(1) : null;
	}

	private static int buscar(byte[] datos, byte[] patron, int desde) {
		for (int i = Math.max(desde, 0); i <= datos.length - patron.length; i++) {
			int j = 0;
			while (j < patron.length && datos[i + j] == patron[j]) {
				j++;
			}
			if (j == patron.length) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Query string parameters, plus form fields of a POST body.
	 */
	private static Map<String, String> parametros(HttpExchange intercambio) throws IOException {
		Map<String, String> params = formulario(intercambio.getRequestURI().getRawQuery());
		if (intercambio.getRequestMethod().equals("POST")) {
			params.putAll(formulario(new String(leerTodo(intercambio.getRequestBody()), StandardCharsets.UTF_8)));
		}
		return params;
	}

	private static Map<String, String> formulario(String texto) throws IOException {
		Map<String, String> campos = new LinkedHashMap<>();
		if (texto == null || texto.isEmpty()) {
			return campos;
		}
		for (String par : texto.split("&")) {
			int igual = par.indexOf('=');
			String clave = igual < 0 ? par : par.substring(0, igual);
			String valor = igual < 0 ? "" : par.substring(igual + 1);
			campos.put(URLDecoder.decode(clave, "UTF-8"), URLDecoder.decode(valor, "UTF-8"));
		}
		return campos;
	}

	private static byte[] leerTodo(InputStream in) throws IOException {
		try (InputStream entrada = in) {
			return entrada.readAllBytes();
		}
	}

	private static void responderTexto(HttpExchange intercambio, int codigo, String texto) throws IOException {
		responder(intercambio, codigo, "text/plain", texto.getBytes(StandardCharsets.UTF_8));
	}

	private static void responder(HttpExchange intercambio, int codigo, String tipo, byte[] cuerpo) throws IOException {
		intercambio.getResponseHeaders().set("Content-Type", tipo);
		intercambio.sendResponseHeaders(codigo, cuerpo.length);
		OutputStream salida = intercambio.getResponseBody();
		salida.write(cuerpo);
		salida.close();
	}
}
