package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the app's theme and dictionary server, written for this project. Reached through
 * the JVM's http proxy settings, it answers the two SOAP services (theme pack ids and names, a
 * pack's name in its name.txt or else its id; dictionary file urls) and serves files, pack
 * thumbnails and pack zips, all from a data folder.
 * Run: java ThemeServer.java <port> <data-folder>
 */
public class ThemeServer {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final Pattern PACK = Pattern.compile("/keyboardo/([^/]+)\\.(png|zip)");

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("ThemeServer on port " + server.getAddress().getPort());
	}

	/** Starts the server on loopback; port 0 takes any free port. */
	public static HttpServer start(int port, File dataFolder) throws IOException {
		Path root = dataFolder.getCanonicalFile().toPath();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				if ("POST".equals(exchange.getRequestMethod()))
					soap(exchange, root);
				else
					get(exchange, root);
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void soap(HttpExchange exchange, Path root) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Element call;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = child(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement(), "Body");
			call = body == null ? null : child(body, null);
		} catch (Exception e) {
			call = null;
		}
		if (call == null) {
			fault(exchange, "No request in the soap Body");
			return;
		}
		String method = call.getLocalName();
		List<String> answer;
		if (path.equals("/keyboardo/ws_keyboardo.asmx") && method.equals("get_id_as_asked"))
			answer = list(root.resolve("keyboardo"), true);
		else if (path.equals("/keyboardo/ws_keyboardo.asmx") && method.equals("get_name_as_asked")) {
			answer = new ArrayList<String>();
			for (String id : list(root.resolve("keyboardo"), true)) {
				Path name = root.resolve("keyboardo/" + id + "/name.txt");
				answer.add(Files.isRegularFile(name) ? new String(Files.readAllBytes(name), StandardCharsets.UTF_8).trim() : id);
			}
		} else if (path.equals("/ws_keyboarddictionary.asmx") && method.equals("get_url_as_asked")) {
			String folder = text(call, "category") + "/" + text(call, "subcategory");
			answer = new ArrayList<String>();
			Path dir = inside(root, folder);
			if (dir != null)
				for (String name : list(dir, false))
					answer.add("http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + folder + "/" + name);
		} else {
			fault(exchange, "Unknown method " + method + " at " + path);
			return;
		}
		StringBuilder s = new StringBuilder("<" + method + "Response xmlns=\"" + escape(call.getNamespaceURI()) + "\"><" + method + "Result>");
		for (String item : answer)
			s.append("<string>").append(escape(item)).append("</string>");
		s.append("</" + method + "Result></" + method + "Response>");
		sendEnvelope(exchange, 200, s.toString());
	}

	private static void fault(HttpExchange exchange, String message) throws IOException {
		sendEnvelope(exchange, 500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(message) + "</faultstring></soap:Fault>");
	}

	private static void sendEnvelope(HttpExchange exchange, int status, String body) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
		send(exchange, status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void get(HttpExchange exchange, Path root) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Path file = inside(root, path.replaceFirst("^/", ""));
		Matcher pack = PACK.matcher(path);
		if (file != null && Files.isRegularFile(file)) {
			send(exchange, 200, type(path), Files.readAllBytes(file));
			return;
		}
		if (pack.matches()) {
			String id = pack.group(1);
			Path dir = inside(root, "keyboardo/" + id);
			if (dir != null && pack.group(2).equals("png") && Files.isRegularFile(dir.resolve(id + ".png"))) {
				send(exchange, 200, "image/png", Files.readAllBytes(dir.resolve(id + ".png")));
				return;
			}
			if (dir != null && pack.group(2).equals("zip") && Files.isDirectory(dir)) {
				send(exchange, 200, "application/zip", zip(dir, id));
				return;
			}
		}
		send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
	}

	/** The folder as a zip whose entries all start with id/. */
	private static byte[] zip(Path dir, String id) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(dir)) {
			for (Path p : (Iterable<Path>) walk.sorted()::iterator) {
				String name = (id + "/" + dir.relativize(p)).replace(File.separatorChar, '/');
				boolean folder = Files.isDirectory(p);
				zip.putNextEntry(new ZipEntry(folder && !name.endsWith("/") ? name + "/" : name));
				if (!folder)
					Files.copy(p, zip);
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	/** Names of the sub-folders (or files) of dir, sorted; none when dir is missing. */
	private static List<String> list(Path dir, boolean folders) throws IOException {
		List<String> names = new ArrayList<String>();
		if (Files.isDirectory(dir))
			try (Stream<Path> entries = Files.list(dir)) {
				entries.filter(p -> Files.isDirectory(p) == folders).forEach(p -> names.add(p.getFileName().toString()));
			}
		Collections.sort(names);
		return names;
	}

	/** root/relative, or null when it would lie outside root. */
	private static Path inside(Path root, String relative) {
		Path p = root.resolve(relative).normalize();
		return p.startsWith(root) ? p : null;
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
				return (Element) n;
		return null;
	}

	private static String text(Element parent, String localName) {
		Element e = child(parent, localName);
		return e == null ? "" : e.getTextContent();
	}

	private static String type(String path) {
		return path.endsWith(".png") ? "image/png" : path.endsWith(".txt") ? "text/plain; charset=utf-8" : path.endsWith(".zip") ? "application/zip" : "application/octet-stream";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
