/*
 * Stand-in for the document-catalogue server the app calls (not part of the app). It answers every
 * request the app makes over HTTPS on 127.0.0.1:443: the initial XML, the
 * catalogue requests of AppConnectV3.aspx by "dsf", and the PDF and thumbnail files. Every answer is
 * computed from the small data set in stubs/data (catalog.tsv, labels.tsv); the files are generated
 * from the document records. JDK only (com.sun.net.httpserver).
 *
 * System properties: stub.keystore (PKCS12, password "changeit", default target/stub-keystore.p12),
 * stub.data (default stubs/data), stub.port (default 443), stub.host (default 127.0.0.1).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.management.JMException;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CatalogServer {

	/** JVM-wide handle, so a copy loaded by another class loader can stop this one and take the port. */
	public interface Control {
		void stop();
	}

	/** Base of the file URLs handed out in DC.Source / DC.Source.Thumbnail (stable across runs). */
	public static final String FILES = "https://downloads.example/dlc/";
	private static final String XML = "text/xml; charset=utf-8";
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
	private static CatalogServer running;
	private static final ObjectName NAME;
	static {
		try {
			NAME = new ObjectName("stubs:type=CatalogServer");
		} catch (JMException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	record Doc(String id, String type, String lang, String issued, String modified, List<String> where,
			List<String> cats, int colour, String title, String keywords, String summary, String brand, String orderNo) {}
	record Cat(String id, String parent, String names) {}
	record Type(String id, boolean brochure, String names) {}

	private final HttpsServer server;
	private final ExecutorService pool;
	private final Map<String, List<String[]>> rows = new HashMap<>();
	private final List<String> ifLangs = new ArrayList<>();
	private final Map<String, String> assetLangs = new LinkedHashMap<>();
	private final Map<String, Type> types = new LinkedHashMap<>();
	private final Map<String, Cat> cats = new LinkedHashMap<>();
	private final Map<String, Doc> docs = new LinkedHashMap<>();
	private final List<String[]> labels = new ArrayList<>();
	private final Map<String, Integer> revisions = new ConcurrentHashMap<>();
	private boolean stopped;

	/**
	 * Starts the stand-in once per JVM (later calls return the running one). A copy started through another
	 * class loader (another Robolectric sandbox) is stopped first, so the port is free.
	 */
	public static synchronized CatalogServer start() {
		if (running == null) {
			try {
				if (ManagementFactory.getPlatformMBeanServer().isRegistered(NAME)) {
					ManagementFactory.getPlatformMBeanServer().invoke(NAME, "stop", null, null);
				}
				running = new CatalogServer(Path.of(System.getProperty("stub.keystore", "target/stub-keystore.p12")),
						Path.of(System.getProperty("stub.data", "stubs/data")), Integer.getInteger("stub.port", 443));
			} catch (Exception e) {
				throw new IllegalStateException("stand-in catalogue server did not start: " + e, e);
			}
		}
		return running;
	}

	public static synchronized CatalogServer get() {
		return running;
	}

	public void stop() {
		synchronized (CatalogServer.class) {
			if (stopped) {
				return;
			}
			stopped = true;
			if (running == this) {
				running = null;
			}
			try {
				ManagementFactory.getPlatformMBeanServer().unregisterMBean(NAME);
			} catch (JMException e) {
				// not registered (any more)
			}
		}
		server.stop(0);
		pool.shutdownNow();
	}

	/** Publishes a new version of a document: a larger PDF and a later modified date (for update checks). */
	public void revise(String docId) {
		revisions.merge(docId, 1, Integer::sum);
	}

	public static void main(String[] args) {
		CatalogServer s = start();
		System.out.println("stand-in catalogue server on https://127.0.0.1:" + s.server.getAddress().getPort() + "/");
	}

	private CatalogServer(Path keystore, Path data, int port) throws Exception {
		load(data);
		char[] pw = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keystore)) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("stub.host", "127.0.0.1")), port), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-catalog");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		try {
			ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean((Control) this::stop, Control.class), NAME);
		} catch (JMException e) {
			server.stop(0);
			throw e;
		}
		server.start();
	}

	// ---------------------------------------------------------------- data

	private void load(Path dir) throws IOException {
		for (String line : Files.readAllLines(dir.resolve("catalog.tsv"), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t", -1);
			rows.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
			switch (f[0]) {
			case "lang" -> ifLangs.add(f[1]);
			case "alang" -> assetLangs.put(f[1], f[2]);
			case "type" -> types.put(f[1], new Type(f[1], f[2].equals("B"), f[3]));
			case "cat" -> cats.put(f[1], new Cat(f[1], f[2], f[3]));
			case "doc" -> docs.put(f[1], new Doc(f[1], f[2], f[3], f[4], f[5], List.of(f[6].split(" ")),
					List.of(f[7].split(",")), Integer.parseInt(f[8], 16), f[9], f[10], f[11], f[12], f.length > 13 ? f[13] : ""));
			default -> { }
			}
		}
		for (String line : Files.readAllLines(dir.resolve("labels.tsv"), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				labels.add(line.split("\t", -1));
			}
		}
	}

	/** Picks the text of "English|German" for an interface language; falls back to the first one. */
	private String tr(String texts, String lang) {
		String[] t = texts.split("\\|", -1);
		int i = ifLangs.indexOf(lang);
		return i > 0 && i < t.length && !t[i].isBlank() ? t[i] : t[0];
	}

	private List<String[]> rows(String kind) {
		return rows.getOrDefault(kind, List.of());
	}

	private static boolean visible(Doc d, String cid, String sid) {
		return d.where().stream().anyMatch(w -> w.equals("*") || w.equals(cid + ":*") || w.equals(cid + ":" + sid));
	}

	private boolean inTree(String catId, String root) {
		for (String c = catId; c != null && !c.equals("0"); c = cats.containsKey(c) ? cats.get(c).parent() : null) {
			if (c.equals(root)) {
				return true;
			}
		}
		return false;
	}

	private int revision(Doc d) {
		return revisions.getOrDefault(d.id(), 0);
	}

	private LocalDateTime modified(Doc d) {
		return LocalDateTime.parse(d.modified()).plusDays(revision(d));
	}

	/** Newest first: issued date, then modified. */
	private final Comparator<Doc> byTime = Comparator.comparing(Doc::issued).thenComparing(this::modified).reversed();

	private static Set<String> langSet(String lang) {
		Set<String> s = new LinkedHashSet<>();
		for (String l : lang == null ? new String[0] : lang.split("[|,]")) {
			if (!l.isBlank()) {
				s.add(l.trim().toLowerCase(Locale.ROOT));
			}
		}
		return s;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String method = ex.getRequestMethod();
			boolean read = method.equals("GET") || method.equals("HEAD");
			byte[] body = null;
			String type = XML;
			Doc file = null;
			if (read && path.equals("/dlc/AppConnectV3.aspx")) {
				String xml = answer(q);
				body = xml == null ? null : xml.getBytes(StandardCharsets.UTF_8);
			} else if (read && path.startsWith("/dlc/files/") && path.endsWith(".pdf")) {
				file = docs.get(path.substring(11, path.length() - 4));
				body = file == null ? null : pdf(file);
				type = "application/pdf";
			} else if (read && path.startsWith("/dlc/thumbs/") && path.endsWith(".png")) {
				file = docs.get(path.substring(12, path.length() - 4));
				body = file == null ? null : png(240, 320, file.colour());
				type = "image/png";
			}
			if (body == null) {
				send(ex, 404, "text/plain; charset=utf-8", ("not found: " + method + " " + ex.getRequestURI() + "\n").getBytes(StandardCharsets.UTF_8), null);
			} else {
				send(ex, 200, type, body, file == null ? null : HTTP_DATE.format(modified(file)));
			}
		} catch (IOException e) {
			// the client went away (the app's size check drops the response unread)
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body, String lastModified) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (lastModified != null) {
			ex.getResponseHeaders().set("Last-Modified", lastModified);
		}
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Parses the query by name: UTF-8 percent-decoding, a literal "+" stays "+". First value wins. */
	static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		for (String p : raw == null ? new String[0] : raw.split("&")) {
			int i = p.indexOf('=');
			if (!p.isEmpty()) {
				m.putIfAbsent(decode(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : decode(p.substring(i + 1)));
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private String answer(Map<String, String> q) {
		String dsf = q.getOrDefault("dsf", "");
		return switch (dsf) {
		case "dlc_clients_segment_language_label_faq" -> initialXml();
		case "dlc_new_flyer_brochures" -> brochures(q);
		case "dlc_suggest_direct" -> suggestions(q);
		case "dlc" -> q.containsKey("sotid") ? assets(q) : typeCounts(q);
		case "dlc_category" -> categories(q);
		case "dlc_assetsize" -> assetSize(q);
		default -> null;
		};
	}

	// ---------------------------------------------------------------- answers

	/** Clients, segments, interface languages, labels, FAQ, asset languages, all languages in one file. */
	private String initialXml() {
		StringBuilder x = new StringBuilder("<dlc>\n<clients>\n");
		for (String[] c : rows("client")) {
			x.append("<client id=\"").append(esc(c[1])).append("\">").append(translations(c[2], true)).append("<segments>\n");
			for (String[] s : rows("segment")) {
				if (s[1].equals(c[1])) {
					x.append("<segment id=\"").append(esc(s[2])).append("\">").append(translations(s[3], true))
							.append("<DefaultLanguageFilter>").append(esc(s[4])).append("</DefaultLanguageFilter><imprint>");
					String[] names = { "corporate_information", "terms_of_use", "privacy_policy", "contact" };
					for (int i = 0; i < names.length; i++) {
						x.append('<').append(names[i]).append('>').append(translations(s[5 + i], false)).append("</").append(names[i]).append('>');
					}
					x.append("</imprint></segment>\n");
				}
			}
			x.append("</segments></client>\n");
		}
		x.append("</clients>\n<languages>");
		for (String[] l : rows("lang")) {
			x.append("<language iso=\"").append(esc(l[1])).append("\">").append(esc(l[2])).append("</language>");
		}
		x.append("</languages>\n<labels>\n");
		for (String[] l : labels) {
			x.append("<label id=\"").append(esc(l[0])).append("\">");
			for (int i = 1; i < l.length && i <= ifLangs.size(); i++) {
				if (!l[i].isBlank()) {
					x.append(translation(ifLangs.get(i - 1), l[i]));
				}
			}
			x.append("</label>\n");
		}
		x.append("</labels>\n<faqs>\n");
		for (String[] f : rows("faq")) {
			x.append("<faq><question>").append(translations(f[1], false)).append("</question><answer>")
					.append(translations(f[2], false)).append("</answer></faq>\n");
		}
		x.append("</faqs>\n<asset_languages>\n");
		assetLangs.forEach((iso, names) -> x.append("<asset_language iso=\"").append(esc(iso)).append("\">")
				.append(translations(names, true)).append("</asset_language>\n"));
		return doc(x.append("</asset_languages>\n</dlc>"));
	}

	/** One translation per interface language; "all" repeats the fallback so every language has its own (names). */
	private String translations(String texts, boolean all) {
		StringBuilder x = new StringBuilder();
		String[] t = texts.split("\\|", -1);
		for (int i = 0; i < ifLangs.size(); i++) {
			if (i == 0 || all || i < t.length && !t[i].isBlank() && !t[i].equals(t[0])) {
				x.append(translation(ifLangs.get(i), tr(texts, ifLangs.get(i))));
			}
		}
		return x.toString();
	}

	private static String translation(String iso, String text) {
		return "<translation language-iso=\"" + esc(iso) + "\">" + esc(text) + "</translation>";
	}

	/** The newest sr brochures/flyers of the client and segment, in the segment's default languages (or lang). */
	private String brochures(Map<String, String> q) {
		String cid = q.get("cid"), sid = q.get("sid");
		Set<String> langs = langSet(q.containsKey("lang") ? q.get("lang") : segmentFilter(cid, sid));
		int max;
		try {
			max = Math.max(0, Integer.parseInt(q.getOrDefault("sr", "1").trim()));
		} catch (NumberFormatException e) {
			max = 1;
		}
		List<Doc> list = docs.values().stream()
				.filter(d -> visible(d, cid, sid) && types.containsKey(d.type()) && types.get(d.type()).brochure())
				.filter(d -> langs.isEmpty() || langs.contains(d.lang())).sorted(byTime).limit(max).toList();
		return assetList(list, q.getOrDefault("if_lang", ifLangs.get(0)), null);
	}

	private String segmentFilter(String cid, String sid) {
		return rows("segment").stream().filter(s -> s[1].equals(cid) && s[2].equals(sid)).map(s -> s[4]).findFirst().orElse("");
	}

	/** Up to mr titles and keywords of the visible documents that start with cs or have a word that does. */
	private String suggestions(Map<String, String> q) {
		String cs = q.getOrDefault("cs", "").trim().toLowerCase(Locale.ROOT);
		int max;
		try {
			max = Integer.parseInt(q.getOrDefault("mr", "4").trim());
		} catch (NumberFormatException e) {
			max = 4;
		}
		Set<String> found = new LinkedHashSet<>();
		List<Doc> visible = docs.values().stream().filter(d -> visible(d, q.get("cid"), q.get("sid"))).toList();
		for (int pass = 0; pass < 2 && !cs.isEmpty(); pass++) {
			for (Doc d : visible) {
				List<String> candidates = new ArrayList<>(List.of(d.title()));
				Arrays.stream(d.keywords().split(",")).map(String::trim).filter(k -> !k.isEmpty()).forEach(candidates::add);
				for (String c : candidates) {
					String l = c.toLowerCase(Locale.ROOT);
					if (pass == 0 ? l.startsWith(cs) : l.contains(" " + cs)) {
						found.add(c);
					}
				}
			}
		}
		StringBuilder x = new StringBuilder("<suggestions>\n");
		found.stream().limit(Math.max(0, max)).forEach(s -> x.append("<suggest_item><Title>").append(esc(s)).append("</Title></suggest_item>\n"));
		return doc(x.append("</suggestions>"));
	}

	/** The documents of a dlc request: cid+sid, then si (every word in title, keywords, abstract, id, order no.) or tid (the category and below). */
	private Predicate<Doc> matcher(Map<String, String> q) {
		String cid = q.get("cid"), sid = q.get("sid"), si = q.get("si"), tid = q.get("tid");
		List<String> words = si == null ? List.of() : Arrays.stream(si.toLowerCase(Locale.ROOT).split("\\s+")).filter(w -> !w.isEmpty()).toList();
		return d -> {
			String hay = String.join(" ", d.title(), d.keywords(), d.summary(), d.id(), d.orderNo()).toLowerCase(Locale.ROOT);
			return visible(d, cid, sid) && words.stream().allMatch(hay::contains)
					&& (tid == null || d.cats().stream().anyMatch(c -> inTree(c, tid)));
		};
	}

	/** Per type (data order) the number of matching documents in the lang filter; languages before the filter. */
	private String typeCounts(Map<String, String> q) {
		String ifLang = q.getOrDefault("if_lang", ifLangs.get(0));
		List<Doc> matching = docs.values().stream().filter(matcher(q)).toList();
		Set<String> langs = langSet(q.get("lang"));
		Map<String, Long> counts = matching.stream().filter(d -> langs.isEmpty() || langs.contains(d.lang()))
				.collect(Collectors.groupingBy(Doc::type, Collectors.counting()));
		StringBuilder x = new StringBuilder("<DLC><DLC.ObjectTypes>");
		for (Type t : types.values()) {
			if (counts.containsKey(t.id())) {
				x.append("<DLC.ObjectTypes.Type>").append(esc(tr(t.names(), ifLang))).append("<DLC.ObjectTypes.Type.ID>").append(esc(t.id()))
						.append("</DLC.ObjectTypes.Type.ID><DLC.ObjectTypes.Type.Recordcount>").append(counts.get(t.id()))
						.append("</DLC.ObjectTypes.Type.Recordcount></DLC.ObjectTypes.Type>");
			}
		}
		return doc(x.append("</DLC.ObjectTypes>\n").append(assetLanguages(matching, ifLang)).append("</DLC>"));
	}

	/** The matching documents of type sotid (empty or "null": every type) in the lang filter, sorted by so. */
	private String assets(Map<String, String> q) {
		String ifLang = q.getOrDefault("if_lang", ifLangs.get(0));
		String sotid = q.get("sotid").trim();
		List<Doc> matching = docs.values().stream().filter(matcher(q)).toList();
		Set<String> langs = langSet(q.get("lang"));
		List<Doc> list = new ArrayList<>(matching.stream().filter(d -> langs.isEmpty() || langs.contains(d.lang()))
				.filter(d -> sotid.isEmpty() || sotid.equals("null") || d.type().equals(sotid)).toList());
		switch (q.getOrDefault("so", "")) {
		case "time" -> list.sort(byTime);
		case "title_asc" -> list.sort(Comparator.comparing(d -> d.title().toLowerCase(Locale.ROOT)));
		case "title_desc" -> list.sort(Comparator.comparing((Doc d) -> d.title().toLowerCase(Locale.ROOT)).reversed());
		default -> { }
		}
		return assetList(list, ifLang, assetLanguages(matching, ifLang));
	}

	private String assetLanguages(List<Doc> matching, String ifLang) {
		StringBuilder x = new StringBuilder("<DLC.AssetLanguages>");
		matching.stream().map(Doc::lang).distinct().forEach(l -> x.append("<DLC.AssetLanguages.Language>").append(esc(l)).append(' ')
				.append(esc(tr(assetLangs.getOrDefault(l, l), ifLang))).append("<DLC.AssetLanguages.Language.LanguageCode>").append(esc(l))
				.append("</DLC.AssetLanguages.Language.LanguageCode></DLC.AssetLanguages.Language>"));
		return x.append("</DLC.AssetLanguages>\n").toString();
	}

	private String assetList(List<Doc> list, String ifLang, String head) {
		StringBuilder x = new StringBuilder("<DLC>\n").append(head == null ? "" : head).append("<DLC.Assets>\n");
		for (Doc d : list) {
			x.append("<DLC.Asset>");
			field(x, "DC.Identifier", d.id());
			field(x, "DC.Title", d.title());
			field(x, "DC.Type", types.containsKey(d.type()) ? tr(types.get(d.type()).names(), ifLang) : d.type());
			field(x, "DC.Date.issued", d.issued());
			field(x, "DC.Date.modified", STAMP.format(modified(d)));
			field(x, "DC.Language", tr(assetLangs.getOrDefault(d.lang(), d.lang()), ifLang));
			field(x, "NGCM.Keywords", d.keywords());
			field(x, "DC.Description.abstract", d.summary());
			field(x, "DC.Description.brand", d.brand());
			field(x, "DC.Asset.brochure.orderno", d.orderNo());
			field(x, "SC.Format.extent.size", String.valueOf(pdf(d).length));
			field(x, "SC.Format.mimetype", "application/pdf");
			field(x, "DC.Asset.extension", "pdf");
			field(x, "DC.Source", FILES + "files/" + d.id() + ".pdf");
			field(x, "DC.Source.Thumbnail", FILES + "thumbs/" + d.id() + ".png");
			x.append("</DLC.Asset>\n");
		}
		return doc(x.append("</DLC.Assets>\n</DLC>"));
	}

	private static void field(StringBuilder x, String name, String value) {
		if (value != null && !value.isEmpty()) {
			x.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
		}
	}

	/** The flat category tree of the client and segment: every category with a visible document in or below it. */
	private String categories(Map<String, String> q) {
		String ifLang = q.getOrDefault("if_lang", ifLangs.get(0));
		List<Doc> visible = docs.values().stream().filter(d -> visible(d, q.get("cid"), q.get("sid"))).toList();
		StringBuilder x = new StringBuilder("<categories>\n");
		for (Cat c : cats.values()) {
			if (visible.stream().anyMatch(d -> d.cats().stream().anyMatch(dc -> inTree(dc, c.id())))) {
				x.append("<category><Name>").append(esc(tr(c.names(), ifLang))).append("</Name><TreeId>").append(esc(c.id()))
						.append("</TreeId><ParentId>").append(esc(c.parent())).append("</ParentId></category>\n");
			}
		}
		return doc(x.append("</categories>"));
	}

	/** The current size of document soid (none for an unknown id). */
	private String assetSize(Map<String, String> q) {
		Doc d = docs.get(q.getOrDefault("soid", ""));
		return doc(new StringBuilder("<asset>").append(d == null ? "" : "<CurrentAssetSize>" + pdf(d).length + "</CurrentAssetSize>").append("</asset>"));
	}

	private static String doc(StringBuilder body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + body + "\n";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- files

	/** A one-page PDF (Helvetica, WinAnsi) with the document's title and details; one more line per revision. */
	private byte[] pdf(Doc d) {
		List<String> lines = new ArrayList<>(List.of(d.title(), "", "Document " + d.id(),
				"Type: " + (types.containsKey(d.type()) ? tr(types.get(d.type()).names(), "en") : d.type()),
				"Language: " + tr(assetLangs.getOrDefault(d.lang(), d.lang()), "en"), "Issued: " + d.issued(), d.summary(), "",
				"Served by the stand-in catalogue server (stubs.CatalogServer)."));
		for (int r = 1; r <= revision(d); r++) {
			lines.add("Revision " + r);
		}
		StringBuilder text = new StringBuilder("BT /F1 20 Tf 24 TL 56 780 Td");
		for (int i = 0; i < lines.size(); i++) {
			text.append(i == 1 ? " /F1 12 Tf 16 TL" : "").append(" (")
					.append(lines.get(i).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") ' ");
		}
		text.append("ET");
		String[] objects = { "<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
				"<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 5 0 R>>>>/Contents 4 0 R>>",
				"<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream",
				"<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
		// ISO-8859-1 is one byte a character, so the offsets above are byte offsets; other characters become "?"
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** A w x h RGB PNG in the document's colour, with a darker band on top. */
	static byte[] png(int w, int h, int rgb) {
		byte[] raw = new byte[h * (1 + 3 * w)];
		int i = 0;
		for (int y = 0; y < h; y++) {
			raw[i++] = 0;
			int c = y < h / 5 ? (rgb >> 1) & 0x7f7f7f : rgb;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (c >> 16);
				raw[i++] = (byte) (c >> 8);
				raw[i++] = (byte) c;
			}
		}
		Deflater deflater = new Deflater(9);
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			z.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(out);
			o.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(ihdr);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(o, "IHDR", ihdr.toByteArray());
			chunk(o, "IDAT", z.toByteArray());
			chunk(o, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.writeInt(data.length);
		o.write(t);
		o.write(data);
		o.writeInt((int) crc.getValue());
	}
}
