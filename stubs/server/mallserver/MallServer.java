/*
 * Stand-in for the mall's server and the product-search API, which can't be had here: a small
 * JDK-only HTTP server. It serves the feeds and images from its data folder, answers product
 * searches from data/products.txt (one result a line) and keeps every usage report it receives,
 * in memory and appended to a report file.
 *
 * Alone: java stubs/server/mallserver/MallServer.java [port [data folder [report file]]]
 * (defaults 80, stubs/server/data, target/mallserver-reports.log; port 80 needs root).
 */
package mallserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MallServer {

	/** Each report as received: its path and query, such as "/recordEvents?APP_CODE=...". */
	public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	private static HttpServer server;
	private static Path data;
	private static Path reportFile;

	public static synchronized void start(int port, Path dataFolder, Path reports) throws IOException {
		data = dataFolder;
		reportFile = reports;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", MallServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		Path dataFolder = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
		Path reports = Paths.get(args.length > 2 ? args[2] : "target/mallserver-reports.log");
		start(port, dataFolder, reports);
		System.out.println("Mall server on 127.0.0.1:" + port + ", reports in " + reports);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			String[] segments = path.split("/");
			String first = segments.length > 1 ? segments[1] : "";

			if (first.equals("recordEvents") || first.equals("recordPromoEvents")) {
				record(path + "?" + (query == null ? "" : query));
				send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/v1.2/products")) {
				send(exchange, 200, "application/json", search(keywords(query)).getBytes(StandardCharsets.UTF_8));
			} else if (first.equals("propertyServices") && !exchange.getRequestMethod().equals("POST")) {
				send(exchange, 405, "text/plain", new byte[0]);
			} else {
				// Images by their own path; every feed by its first path segment.
				Path file = path.endsWith(".png") ? data.resolve(path.substring(1)).normalize()
						: data.resolve(first + ".json");
				if (file.startsWith(data) && Files.isRegularFile(file)) {
					send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/json",
							Files.readAllBytes(file));
				} else {
					send(exchange, 404, "text/plain", new byte[0]);
				}
			}
		} finally {
			exchange.close();
		}
	}

	private static synchronized void record(String report) throws IOException {
		reports.add(report);
		if (reportFile != null) {
			if (reportFile.getParent() != null) {
				Files.createDirectories(reportFile.getParent());
			}
			Files.write(reportFile, (report + "\n").getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
	}

	private static String[] keywords(String query) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("keywords=")) {
					String words = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8).trim();
					return words.isEmpty() ? new String[0] : words.toLowerCase(Locale.ROOT).split("\\s+");
				}
			}
		}
		return new String[0];
	}

	/** The results whose text holds every keyword; none for no keywords. */
	private static String search(String[] keywords) throws IOException {
		List<String> matches = new ArrayList<String>();
		if (keywords.length > 0) {
			for (String line : Files.readAllLines(data.resolve("products.txt"), StandardCharsets.UTF_8)) {
				String text = line.toLowerCase(Locale.ROOT);
				boolean all = !line.isBlank();
				for (String keyword : keywords) {
					all = all && text.contains(keyword);
				}
				if (all) {
					matches.add(line);
				}
			}
		}
		return "{\"RetailigenceSearchResult\":{\"results\":[" + String.join(",", matches) + "]}}";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
		}
	}
}
