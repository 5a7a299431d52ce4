/*
 * Replacement for the app's server, which can't be had (a stand-in written from the app's callers,
 * not the maker's code). JDK only: from the project root, `java stubs/Server.java`.
 * It listens on 127.0.0.1 port 80; stubs/hosts points the server's host names there.
 * Answers are computed from the data files in stubs/data (a file of the same name in stubs/run/data
 * takes its place, so a test can change one) and from what the client sent:
 *   /loganal/erweima2.0/Upgrade/Upgrade.jsp        upgrade.properties as the upgrade XML
 *   /loganal/startup.action                        the newest startup/<id>.png as {index_url_id, index_url}
 *   /loganal/statistic/doings/start-up.action      engine.json: the rules and resources newer than the
 *                                                  versions posted in scantype/baseres, as DisplayEngineBean
 *   /loganal/base/message/get-message-new.action   messages.json: those with an id above maxId, as BaseMessageList
 *   /loganal/uploadUserPic.action                  a posted picture is stored and its id answered; a posted id
 *                                                  gets that picture back
 *   useStat, save-exception, mobileOps, weiboInfo and favorite saves answer "true"
 *   any other /loganal/<file>                      that data file (kuaipai.apk, startup/<id>.png, res/...)
 * Each post is kept as a line in stubs/run/records/<path, '/' as '_'>.txt (stubs/run is git-ignored).
 * One such server runs on the machine at a time: it holds /tmp/daltalin-server.lock while it runs.
 * With the argument --child it stops when its standard input closes (the test harness uses that).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;

public class Server {
	static final File DATA = new File("stubs/data"), RUN = new File("stubs/run");
	static final List<String> SAVES = Arrays.asList("/loganal/useStat.action", "/loganal/base/exception/save-exception.action",
			"/loganal/statistic/mobileOps/save.action", "/loganal/statistic/weiboInfo/save.action", "/loganal/base/favorite/save.action");
	static FileLock lock;

	public static void main(String[] args) throws Exception {
		FileChannel channel = FileChannel.open(Paths.get("/tmp/daltalin-server.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
		lock = channel.tryLock();
		if (lock == null) {
			System.out.println("waiting for the server of another run to stop");
			lock = channel.lock();
		}
		HttpServer server = null;
		for (int i = 0; server == null; i++) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			} catch (BindException e) {
				if (i == 300) throw e;
				Thread.sleep(100);
			}
		}
		server.createContext("/", Server::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("ready");
		if (args.length > 0 && args[0].equals("--child")) {
			while (System.in.read() >= 0) {
			}
			System.exit(0);
		}
	}

	static void handle(HttpExchange exchange) throws IOException {
		String target = exchange.getRequestURI().toString(); // "//loganal/..." is a path here, not a host
		int mark = target.indexOf('?');
		String path = (mark < 0 ? target : target.substring(0, mark)).replaceAll("/+", "/");
		String query = mark < 0 ? null : target.substring(mark + 1);
		byte[] body = exchange.getRequestBody().readAllBytes();
		String text = new String(body, StandardCharsets.UTF_8);
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/loganal/";
		byte[] out;
		try {
			if (path.equals("/loganal/erweima2.0/Upgrade/Upgrade.jsp")) {
				out = upgrade(base);
			} else if (path.equals("/loganal/startup.action")) {
				out = startup(base);
			} else if (path.equals("/loganal/statistic/doings/start-up.action")) {
				record(path, query, text);
				out = engine(text, base);
			} else if (path.equals("/loganal/base/message/get-message-new.action")) {
				out = messages(query);
			} else if (path.equals("/loganal/uploadUserPic.action")) {
				out = picture(path, body, text);
			} else if (SAVES.contains(path)) {
				record(path, query, text);
				out = bytes("true");
			} else {
				out = file(path.replaceFirst("^/loganal/", ""));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = null;
		}
		exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
		OutputStream stream = exchange.getResponseBody();
		if (out != null) {
			stream.write(out);
		}
		stream.close();
	}

	/** The XML that UpgradeUtils reads; the url names the APK that this server serves. */
	static byte[] upgrade(String base) throws IOException {
		Properties p = new Properties();
		try (FileReader reader = new FileReader(data("upgrade.properties"), StandardCharsets.UTF_8)) {
			p.load(reader);
		}
		return bytes("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<upgrade><versionCode>" + p.getProperty("versionCode")
				+ "</versionCode><url>" + base + p.getProperty("apk") + "</url><forceUpgrade>" + p.getProperty("forceUpgrade")
				+ "</forceUpgrade><notification>" + p.getProperty("notification") + "</notification></upgrade>\n");
	}

	/** The splash with the highest id in startup/, or id 0 when there is none. */
	static byte[] startup(String base) {
		int id = 0;
		String[] names = new File(DATA, "startup").list();
		for (String name : names == null ? new String[0] : names) {
			if (name.matches("\\d+\\.png")) {
				id = Math.max(id, Integer.parseInt(name.replace(".png", "")));
			}
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("index_url_id", String.valueOf(id));
		map.put("index_url", id == 0 ? "" : base + "startup/" + id + ".png");
		return bytes(json(map));
	}

	/** The rule rows and resources newer than the client's versions, with the rows that hang on those rules. */
	@SuppressWarnings("unchecked")
	static byte[] engine(String posted, String base) throws IOException {
		Map<String, Object> sent = (Map<String, Object>) parse(posted);
		Map<String, Object> all = (Map<String, Object>) parse(read("engine.json"));
		Set<Object> rules = new HashSet<Object>();
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("regularContentList", newer(all.get("regularContentList"), "idStr", sent.get("scantype"), rules));
		out.put("childRegexList", under(all.get("childRegexList"), "regexPid", rules));
		out.put("htmlChildList", under(all.get("htmlChildList"), "htmlPid", rules));
		out.put("insteadRegularList", under(all.get("insteadRegularList"), "regexPid", rules));
		Map<String, Object> res = new LinkedHashMap<String, Object>();
		res.put("baseResList", newer(all.get("baseResList"), "id", sent.get("baseres"), new HashSet<Object>()));
		res.put("resBaseUrl", base + "res");
		out.put("res", res);
		return bytes(json(out));
	}

	/** Rows whose version is above the one the client listed for their id (or that it lacks); their ids go into ids. */
	@SuppressWarnings("unchecked")
	static List<Object> newer(Object rows, String key, Object listed, Set<Object> ids) {
		Map<Object, BigDecimal> versions = new HashMap<Object, BigDecimal>();
		for (Object o : listed == null ? new ArrayList<Object>() : (List<Object>) listed) {
			Map<String, Object> bean = (Map<String, Object>) o;
			versions.put(bean.get("id"), (BigDecimal) bean.get("ver"));
		}
		List<Object> out = new ArrayList<Object>();
		for (Object o : rows == null ? out : (List<Object>) rows) {
			Map<String, Object> row = (Map<String, Object>) o;
			BigDecimal had = versions.get(row.get(key));
			if (had == null || ((BigDecimal) row.get("version")).compareTo(had) > 0) {
				out.add(row);
				ids.add(row.get(key));
			}
		}
		return out;
	}

	/** Rows whose parent is among ids; their own ids join ids, so rows under them follow too. */
	@SuppressWarnings("unchecked")
	static List<Object> under(Object rows, String parent, Set<Object> ids) {
		List<Object> out = new ArrayList<Object>();
		for (Object o : rows == null ? out : (List<Object>) rows) {
			Map<String, Object> row = (Map<String, Object>) o;
			if (ids.contains(row.get(parent))) {
				out.add(row);
			}
		}
		for (Object o : out) {
			ids.add(((Map<String, Object>) o).get("idStr"));
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	static byte[] messages(String query) throws IOException {
		BigDecimal maxId = BigDecimal.ZERO;
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith("maxId=")) {
				maxId = new BigDecimal(pair.substring(6));
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Object o : (List<Object>) parse(read("messages.json"))) {
			if (((BigDecimal) ((Map<String, Object>) o).get("id")).compareTo(maxId) > 0) {
				list.add(o);
			}
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("messageList", list);
		return bytes(json(out));
	}

	/** A posted id gets its stored picture back; any other body is stored as the next picture and its id answered. */
	static synchronized byte[] picture(String path, byte[] body, String text) throws IOException {
		File pics = new File(RUN, "pics");
		if (text.trim().matches("\\d+")) {
			File pic = new File(pics, text.trim());
			return pic.isFile() ? Files.readAllBytes(pic.toPath()) : null;
		}
		pics.mkdirs();
		String id = String.valueOf(pics.list().length + 1);
		Files.write(new File(pics, id).toPath(), body);
		record(path, null, id);
		return bytes(id);
	}

	static synchronized void record(String path, String query, String text) throws IOException {
		File file = new File(RUN, "records/" + path.substring(1).replace('/', '_') + ".txt");
		file.getParentFile().mkdirs();
		String line = (query == null || query.isEmpty() ? "" : "?" + query + " ") + text.replaceAll("[\r\n]+", " ") + "\n";
		Files.write(file.toPath(), bytes(line), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	static byte[] file(String name) throws IOException {
		File file = data(name);
		boolean inside = file.getCanonicalPath().startsWith(DATA.getCanonicalPath() + File.separator)
				|| file.getCanonicalPath().startsWith(RUN.getCanonicalPath() + File.separator);
		return inside && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	static File data(String name) {
		File changed = new File(RUN, "data/" + name);
		return changed.exists() ? changed : new File(DATA, name);
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
	}

	static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	// A small JSON reader and writer: objects as LinkedHashMap, arrays as ArrayList, numbers as BigDecimal.
	static Object parse(String text) {
		int[] at = {0};
		return value(text, at);
	}

	static Object value(String s, int[] at) {
		while (Character.isWhitespace(s.charAt(at[0]))) at[0]++;
		char c = s.charAt(at[0]);
		if (c == '{' || c == '[') {
			at[0]++;
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			List<Object> list = new ArrayList<Object>();
			while (true) {
				while (Character.isWhitespace(s.charAt(at[0])) || s.charAt(at[0]) == ',') at[0]++;
				if (s.charAt(at[0]) == (c == '{' ? '}' : ']')) {
					at[0]++;
					return c == '{' ? map : list;
				}
				if (c == '[') {
					list.add(value(s, at));
					continue;
				}
				String key = (String) value(s, at);
				while (s.charAt(at[0]) != ':') at[0]++;
				at[0]++;
				map.put(key, value(s, at));
			}
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			for (at[0]++; s.charAt(at[0]) != '"'; at[0]++) {
				char d = s.charAt(at[0]);
				if (d == '\\') {
					d = s.charAt(++at[0]);
					if (d == 'u') {
						d = (char) Integer.parseInt(s.substring(at[0] + 1, at[0] + 5), 16);
						at[0] += 4;
					} else {
						d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d;
					}
				}
				b.append(d);
			}
			at[0]++;
			return b.toString();
		}
		int start = at[0];
		while (at[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(at[0])) < 0) at[0]++;
		String word = s.substring(start, at[0]);
		return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word) : new BigDecimal(word);
	}

	@SuppressWarnings("unchecked")
	static String json(Object o) {
		if (o instanceof Map) {
			StringBuilder b = new StringBuilder("{");
			for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
				b.append(b.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return b.append('}').toString();
		}
		if (o instanceof List) {
			StringBuilder b = new StringBuilder("[");
			for (Object item : (List<Object>) o) {
				b.append(b.length() > 1 ? "," : "").append(json(item));
			}
			return b.append(']').toString();
		}
		if (o instanceof String) {
			StringBuilder b = new StringBuilder("\"");
			for (char c : ((String) o).toCharArray()) {
				b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			return b.append('"').toString();
		}
		return String.valueOf(o);
	}
}
