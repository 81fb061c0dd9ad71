// Stand-in for the web image search that GoogleImageSearchParser asks (images.google.com, which
// stubs/hosts sends to 127.0.0.1): it searches a folder of pictures, stubs/pictures or
// -Dpictures=DIR, and answers in the form that loadImg splits.
package imagesearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ImageSearchServer {
	private static final String HOST = "http://images.google.com";
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		File dir = new File(System.getProperty("pictures", "stubs/pictures"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", ex -> handle(ex, dir));
		server.start();
	}

	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	private static void handle(HttpExchange ex, File dir) throws IOException {
		String path = ex.getRequestURI().getPath();
		File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
		byte[] body = null;
		if (path.equals("/images"))
			body = search(ex.getRequestURI().getRawQuery(), dir).getBytes(StandardCharsets.UTF_8);
		else if (path.startsWith("/pictures/") && file.isFile())
			body = Files.readAllBytes(file.toPath());
		else if (path.startsWith("/pages/") && file.isFile())
			body = ("<html><body><img src=\"" + url("/pictures/", file.getName())
					+ "\"></body></html>").getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(body == null ? 404 : 200,
				body == null || body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (body != null)
				out.write(body);
		}
	}

	/** Files whose names hold every word of q, in name order; four records from start modulo their number. */
	static String search(String query, File dir) {
		String q = "", start = "0";
		for (String param : query.split("&")) {
			String[] kv = param.split("=", 2);
			if (kv.length == 2 && kv[0].equals("q"))
				q = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
			else if (kv.length == 2 && kv[0].equals("start"))
				start = kv[1];
		}
		String[] words = q.trim().toLowerCase().split("\\s+");
		List<String> matches = new ArrayList<>();
		String[] names = dir.list();
		Arrays.sort(names);
		for (String name : names)
			if (Arrays.stream(words).allMatch(name.toLowerCase()::contains))
				matches.add(name);
		List<String> records = new ArrayList<>();
		// Unlike a real web search, which returns nothing past its last result, the offset here
		// wraps modulo the match count. Four records are built whenever any file matches,
		// repeating names when fewer match. No match gives an empty body.
		for (int i = 0; !matches.isEmpty() && i < 4; i++)
			records.add(record(matches.get((Integer.parseInt(start) + i) % matches.size()), words));
		return String.join("],[", records);
	}

	/** 25 fields: 0 holds the picture's and the source page's URLs, 6 the description. */
	private static String record(String name, String[] words) {
		String[] fields = new String[25];
		Arrays.fill(fields, "\"\"");
		fields[0] = "\"/imgres?imgurl\\x3d" + url("/pictures/", name) + "\\x26imgrefurl\\x3d"
				+ url("/pages/", name) + "\\x26\"";
		String bold = "(?i)(" + String.join("|", words) + ")";
		fields[6] = "\"" + name.substring(0, name.lastIndexOf('.'))
				.replaceAll(bold, "\\\\x3cb\\\\x3e$1\\\\x3c/b\\\\x3e").replace("_", "\\x26middot;") + "\"";
		return String.join(",", fields);
	}

	private static String url(String folder, String name) {
		return HOST + folder + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
