// Stand-in for the map library's geo-data servers: the XML API that com.cysanix.Tmap.TMapData calls and the
// tile servers ResourceManager builds its URLs for. Plain Java (com.sun.net.httpserver) on a free
// loopback port; give getBaseUrl() to TMapData.setBaseUrl and ResourceManager.setBaseUrl. Every
// answer is computed from the request and the POIs in stubs/server/tmap-pois.xml; tiles are solid
// placeholder PNGs. The map service's licence checks (js, bizInfo, invokeStatistics) are always
// refused. CheckBizAppId and invokeStatistics speak only https, so new TMapServer(true) serves TLS
// with a throwaway self-signed certificate for 127.0.0.1 that it tells this JVM to trust.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class TMapServer implements HttpHandler
{
	private static final String POIS = "stubs/server/tmap-pois.xml";

	private final List<Map<String, String>> pois = new ArrayList<Map<String, String>>();
	private final HttpServer server;

	public TMapServer(boolean https) throws Exception
	{
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(POIS)).getElementsByTagName("poi");
		for (int i = 0; i < list.getLength(); i++)
		{
			NamedNodeMap attributes = list.item(i).getAttributes();
			Map<String, String> poi = new LinkedHashMap<String, String>();
			for (int j = 0; j < attributes.getLength(); j++)
				poi.put(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
			// The data's lat/lon is both the POI's centre (noor) and its entrance (front).
			poi.put("frontLat", poi.get("lat"));
			poi.put("noorLat", poi.remove("lat"));
			poi.put("frontLon", poi.get("lon"));
			poi.put("noorLon", poi.remove("lon"));
			pois.add(poi);
		}
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
		if (https)
		{
			HttpsServer tls = HttpsServer.create(address, 0);
			tls.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext()));
			server = tls;
		}
		else
			server = HttpServer.create(address, 0);
		server.createContext("/", this);
		server.start();
	}

	public String getBaseUrl()
	{
		return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String xml;
		try
		{
			Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
			String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
			if (path.endsWith(".png"))
			{
				send(exchange, 200, "image/png", tile(path));
				return;
			}
			else if (path.equals("/tmap/js") || path.equals("/tlp/js"))
			{
				String key = path.equals("/tlp/js") ? q.get("bizAppId") : exchange.getRequestHeaders().getFirst("appKey");
				status = 401;
				xml = "<error><code>INVALID_API_KEY</code><message>" + esc(key == null || key.isEmpty() ? "No key was given." : "The key " + key + " is not registered.") + "</message></error>";
			}
			else if (path.equals("/tmap/bizInfo"))
				xml = "<bizInfo><bizAppId>" + esc(q.get("bizAppId")) + "</bizAppId><bizValidation>FAIL</bizValidation></bizInfo>";
			else if (path.equals("/tmap/invokeStatistics"))
				xml = "<invokeStatistics><result>FAIL</result></invokeStatistics>";
			else if (path.equals("/tmap/geo/reverseLabel"))
			{
				Map<String, String> poi = nearest(num(q.get("centerLat")), num(q.get("centerLon")));
				xml = "<poiInfo>" + el("id", poi.get("id")) + el("poiLat", poi.get("noorLat")) + el("poiLon", poi.get("noorLon")) + el("name", poi.get("name")) + "</poiInfo>";
			}
			else if (path.equals("/tmap/geo/reversegeocoding"))
				xml = address(num(q.get("lat")), num(q.get("lon")), q.get("addressType"));
			else if (path.equals("/tmap/pois") || path.equals("/tmap/pois/search/around"))
				xml = searchPois(path.equals("/tmap/pois") ? q.get("searchKeyword") : q.get("categories"), q);
			else if (path.equals("/tmap/poi/categories"))
				xml = categories(q.get("codeType") != null);
			else if (path.startsWith("/tmap/routes"))
				xml = route(path, q, body);
			else
			{
				status = 404;
				xml = "<error><message>" + esc("No such request: " + path) + "</message></error>";
			}
		}
		catch (Exception e)
		{
			status = 400;
			xml = "<error><message>" + esc(String.valueOf(e)) + "</message></error>";
		}
		send(exchange, status, "application/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes("UTF-8"));
	}

	// POIs whose name, address or business names hold the text; with a centre, only those within
	// the radius (km, default 1), nearest first, each with its distance in km.
	private String searchPois(String text, Map<String, String> q)
	{
		final Map<Map<String, String>, Double> distances = new IdentityHashMap<Map<String, String>, Double>();
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> poi : pois)
		{
			String words = poi.get("name") + " " + addressOf(poi) + " " + poi.get("roadName") + " " + poi.get("upperBizName") + " " + poi.get("middleBizName") + " " + poi.get("lowerBizName");
			if (text != null && !words.contains(text))
				continue;
			if (q.containsKey("centerLat"))
			{
				double km = metres(num(q.get("centerLat")), num(q.get("centerLon")), poi) / 1000;
				if (km > (q.containsKey("radius") ? num(q.get("radius")) : 1))
					continue;
				distances.put(poi, km);
			}
			found.add(poi);
		}
		if (!distances.isEmpty())
			Collections.sort(found, new Comparator<Map<String, String>>()
			{
				public int compare(Map<String, String> a, Map<String, String> b)
				{
					return Double.compare(distances.get(a), distances.get(b));
				}
			});
		int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 20;
		StringBuilder xml = new StringBuilder("<searchPoiInfo><totalCount>" + found.size() + "</totalCount><pois>");
		for (Map<String, String> poi : found.subList(0, Math.min(count, found.size())))
		{
			xml.append("<poi>");
			for (Map.Entry<String, String> e : poi.entrySet())
				xml.append(el(e.getKey(), e.getValue()));
			if (distances.containsKey(poi))
				xml.append(el("distance", String.format(Locale.US, "%.2f", distances.get(poi))));
			xml.append("</poi>");
		}
		return xml.append("</pois></searchPoiInfo>").toString();
	}

	// The address of the POI nearest to the point.
	private String address(double lat, double lon, String addressType)
	{
		// The address is always that of the nearest POI in the data file, however far away it
		// lies, and mappingDistance gives that gap in metres. A real geocoder would work out the
		// address of the point itself.
		Map<String, String> poi = nearest(lat, lon);
		String bunji = poi.get("firstNo") + ("0".equals(poi.get("secondNo")) ? "" : "-" + poi.get("secondNo"));
		return "<addressInfo>" + el("fullAddress", addressOf(poi)) + el("addressType", addressType) + el("city_do", poi.get("upperAddrName"))
				+ el("gu_gun", poi.get("middleAddrName")) + el("legalDong", poi.get("lowerAddrName")) + el("roadName", poi.get("roadName"))
				+ el("buildingIndex", poi.get("buildingNo1")) + el("buildingName", poi.get("name")) + el("bunji", bunji)
				+ el("mappingDistance", String.valueOf(Math.round(metres(lat, lon, poi)))) + "</addressInfo>";
	}

	// The business categories of the data, coded by order of appearance: upper "01", middle
	// "0101", lower "010101"; lower ones only when a codeType is asked for.
	private String categories(boolean withLower)
	{
		Map<String, List<String>> children = new HashMap<String, List<String>>();
		Map<String, String> rows = new LinkedHashMap<String, String>();
		for (Map<String, String> poi : pois)
		{
			String upper = code(children, "", poi.get("upperBizName"));
			String middle = code(children, upper, poi.get("middleBizName"));
			String lower = code(children, middle, poi.get("lowerBizName"));
			String row = el("upperBizCode", upper) + el("upperBizName", poi.get("upperBizName")) + el("middleBizCode", middle) + el("middleBizName", poi.get("middleBizName"));
			if (withLower)
				rows.put(lower, row + el("lowerBizCode", lower) + el("lowerBizName", poi.get("lowerBizName")));
			else
				rows.put(middle, row);
		}
		StringBuilder xml = new StringBuilder("<bizCategories>");
		for (String row : rows.values())
			xml.append("<bizCategory>").append(row).append("</bizCategory>");
		return xml.append("</bizCategories>").toString();
	}

	private static String code(Map<String, List<String>> children, String parent, String name)
	{
		if (!children.containsKey(parent))
			children.put(parent, new ArrayList<String>());
		List<String> names = children.get(parent);
		if (!names.contains(name))
			names.add(name);
		return parent + String.format(Locale.US, "%02d", names.indexOf(name) + 1);
	}

	// A route as the points from start (through any way points) to end, with its length in metres
	// and its time in seconds at 40 km/h by car, 15 by bicycle, 4 on foot.
	private String route(String path, Map<String, String> q, String body) throws Exception
	{
		List<double[]> points = new ArrayList<double[]>();
		if (path.endsWith("/prediction"))
		{
			JSONObject info = new JSONObject(body).getJSONObject("routesInfo");
			points.add(point(info.getJSONObject("departure")));
			JSONObject ways = info.optJSONObject("wayPoints");
			for (int i = 0; ways != null && i < ways.getJSONArray("wayPoint").length(); i++)
				points.add(point(ways.getJSONArray("wayPoint").getJSONObject(i)));
			points.add(point(info.getJSONObject("destination")));
		}
		else
		{
			q.putAll(form(body));
			points.add(new double[] {num(q.get("startY")), num(q.get("startX"))});
			points.add(new double[] {num(q.get("endY")), num(q.get("endX"))});
		}
		double speed = path.endsWith("/pedestrian") ? 4 : path.endsWith("/bicycle") ? 15 : 40;
		double length = 0;
		StringBuilder coordinates = new StringBuilder();
		// The route runs straight from point to point, and its length is the sum of those
		// great-circle legs, whereas a real routing service follows roads. For example, two points
		// 1 km apart by car give totalDistance 1000 and totalTime 90, since 1000 m at 40 / 3.6 ≈
		// 11.1 m/s takes 90 s.
		for (int i = 0; i < points.size(); i++)
		{
			double[] p = points.get(i);
			if (i > 0)
			{
				length += metres(points.get(i - 1)[0], points.get(i - 1)[1], p[0], p[1]);
				coordinates.append(' ');
			}
			coordinates.append(p[1]).append(',').append(p[0]);
		}
		return "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>" + el("totalDistance", String.valueOf(Math.round(length)))
				+ el("totalTime", String.valueOf(Math.round(length / (speed / 3.6))))
				+ "<Placemark><LineString><coordinates>" + coordinates + "</coordinates></LineString></Placemark></Document></kml>";
	}

	private static double[] point(JSONObject o) throws Exception
	{
		return new double[] {o.getDouble("lat"), o.getDouble("lon")};
	}

	private Map<String, String> nearest(double lat, double lon)
	{
		Map<String, String> best = null;
		for (Map<String, String> poi : pois)
			if (best == null || metres(lat, lon, poi) < metres(lat, lon, best))
				best = poi;
		return best;
	}

	private static String addressOf(Map<String, String> poi)
	{
		return poi.get("upperAddrName") + " " + poi.get("middleAddrName") + " " + poi.get("lowerAddrName") + " " + poi.get("firstNo")
				+ ("0".equals(poi.get("secondNo")) ? "" : "-" + poi.get("secondNo"));
	}

	private static double metres(double lat, double lon, Map<String, String> poi)
	{
		return metres(lat, lon, num(poi.get("noorLat")), num(poi.get("noorLon")));
	}

	// Great-circle distance (haversine).
	private static double metres(double lat1, double lon1, double lat2, double lon2)
	{
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	// A solid 256 px tile: grey for the map, green for traffic, blue for bicycle roads, orange for
	// bicycle facilities.
	private static byte[] tile(String path) throws IOException
	{
		int rgb = path.contains("/rtti/") ? 0x4CAF50 : path.contains("/bicCompRoad") ? 0x2196F3 : path.contains("/facility_") ? 0xFF9800 : 0xE0E0E0;
		int[] pixels = new int[256 * 256];
		Arrays.fill(pixels, rgb);
		BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 256, 256, pixels, 0, 256);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static SSLContext selfSignedContext() throws Exception
	{
		File store = File.createTempFile("tmap-server", ".p12");
		store.delete();
		store.deleteOnExit();
		char[] password = "tmap-server".toCharArray();
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "tmap-server",
				"-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "1", "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", new String(password)).inheritIO().start().waitFor();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(store);
		keys.load(in, password);
		in.close();
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return context;
	}

	private static Map<String, String> form(String raw) throws IOException
	{
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length);
		exchange.getResponseBody().write(data);
		exchange.close();
	}

	private static double num(String text)
	{
		return Double.parseDouble(text);
	}

	private static String el(String name, String text)
	{
		return text == null ? "" : "<" + name + ">" + esc(text) + "</" + name + ">";
	}

	private static String esc(String text)
	{
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;");
	}
}
