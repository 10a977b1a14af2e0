/*
 * Stand-in for the company's mobile service, which can't be had here: a small HTTP server on this
 * machine that answers the documents the app's AxMobileAPI asks for. Its users, asset types and
 * their fields, departments and assets come from data.json beside it and are kept in memory.
 * Start it with: mvn -q compile exec:java -Dexec.mainClass=mobileservice.MobileService -Dexec.args=8080
 */
package mobileservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class MobileService {

	public static final int API_VER = 3;
	public static final int DEFAULT_PORT = 8080;
	public static final String SESSION_COOKIE = "HDSessionID";
	public static final String VERSION_HEADER = "AxMobileAPIVer";
	public static final String FIELD_NAME = "{3B55C84A-92E0-468B-B56D-19AE28945B2A}";
	public static final String FIELD_INVNUMBER = "{1F3158DF-8147-41A1-BBC3-35AD22C963A7}";
	public static final String FIELD_BARCODETYPE = "{807C087F-B8A8-45B1-A5E1-7FC65D05ABB5}";

	static class User {
		String login;
		String password;
	}

	static class Department {
		int id;
		String name;
	}

	static class Field {
		int id;
		String guid;
		String name;
		String description;
		int kind;
		boolean readOnly;
		boolean hidden;
	}

	static class Type {
		int id;
		String name;
		String description;
		String guid;
		List<Field> fields;
	}

	static class Asset {
		int id;
		int typeid;
		int mapid;
		Map<String, String> values = new TreeMap<String, String>();
	}

	static class Data {
		List<User> users;
		List<Department> departments;
		List<Type> types;
		List<Asset> assets;
	}

	private final Gson fGson = new Gson();
	private final Data fData;
	private final Set<String> fSessions = new HashSet<String>();
	private final List<String> fRequests = new ArrayList<String>();
	private final HttpServer fServer;

	/**
	 * Starts serving on this machine's loopback address; port 0 takes a free one.
	 */
	public MobileService(int aPort) throws IOException {
		try (Reader lReader = new InputStreamReader(MobileService.class.getResourceAsStream("data.json"),
				StandardCharsets.UTF_8)) {
			fData = fGson.fromJson(lReader, Data.class);
		}
		fServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), aPort), 0);
		fServer.createContext("/", this::handle);
		fServer.start();
	}

	public static void main(String[] aArgs) throws IOException {
		MobileService lService = new MobileService(aArgs.length > 0 ? Integer.parseInt(aArgs[0]) : DEFAULT_PORT);
		System.out.println("Mobile service stand-in listening on localhost:" + lService.getPort());
	}

	public int getPort() {
		return fServer.getAddress().getPort();
	}

	public void stop() {
		fServer.stop(0);
	}

	public synchronized int sessionCount() {
		return fSessions.size();
	}

	/**
	 * Each request as "METHOD /path?query", then " " and its form body if it has one, oldest first;
	 * one without a live session ends with " (not logged in)".
	 */
	public synchronized List<String> requests() {
		return new ArrayList<String>(fRequests);
	}

	/**
	 * The stored values of an asset by field id, or null for an unknown asset.
	 */
	public synchronized Map<String, String> values(int aAssetId) {
		Asset lAsset = asset(aAssetId);
		return lAsset == null ? null : new TreeMap<String, String>(lAsset.values);
	}

	private synchronized void handle(HttpExchange aExchange) throws IOException {
		String lPath = aExchange.getRequestURI().getPath();
		String lQuery = aExchange.getRequestURI().getRawQuery();
		String lMethod = aExchange.getRequestMethod();
		String lBody = new String(aExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String lRequest = lMethod + " " + lPath + (lQuery == null ? "" : "?" + lQuery) + (lBody.isEmpty() ? "" : " " + lBody);

		String[] lParts = lPath.substring(1).split("/");
		Map<String, String> lParams = parse(lQuery);
		lParams.putAll(parse(lBody));
		String lSession = sessionOf(aExchange);
		int lStatus = 200;
		Map<String, Object> lReply;
		if (!Integer.toString(API_VER).equals(aExchange.getRequestHeaders().getFirst(VERSION_HEADER))) {
			lStatus = 400;
			lReply = fail("This version of the mobile API is not supported");
		} else if (lParts[0].equals("login")) {
			lReply = login(aExchange, lParams);
		} else if (!fSessions.contains(lSession)) {
			lRequest += " (not logged in)";
			lReply = fail("Not logged in");
		} else {
			lReply = serve(lMethod, lParts, lParams, lSession);
		}
		fRequests.add(lRequest);

		byte[] lReplyBody = fGson.toJson(lReply).getBytes(StandardCharsets.UTF_8);
		aExchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		aExchange.sendResponseHeaders(lStatus, lReplyBody.length);
		try (OutputStream lOut = aExchange.getResponseBody()) {
			lOut.write(lReplyBody);
		}
	}

	private Map<String, Object> login(HttpExchange aExchange, Map<String, String> aParams) {
		for (User lUser : fData.users)
			if (lUser.login.equals(aParams.get("login")) && lUser.password.equals(aParams.get("password"))) {
				String lSession = UUID.randomUUID().toString();
				fSessions.add(lSession);
				aExchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + lSession + "; Path=/");
				return ok();
			}
		return fail("Incorrect login or password");
	}

	private Map<String, Object> serve(String aMethod, String[] aParts, Map<String, String> aParams, String aSession) {
		Integer lId = aParts.length > 1 ? Integer.valueOf(aParts[1]) : null;
		switch (aMethod + " " + aParts[0]) {
		case "GET imalive":
			return ok();
		case "GET logout":
			fSessions.remove(aSession);
			return ok();
		case "GET fatypes": {
			List<Object> lRows = new ArrayList<Object>();
			for (Type lType : fData.types)
				lRows.add(map("id", lType.id, "name", lType.name, "description", lType.description, "guid", lType.guid));
			return rows(lRows);
		}
		case "GET fafields": {
			Type lType = lId == null ? null : type(lId);
			return lType == null ? fail("Unknown fixed asset type") : rows(lType.fields);
		}
		case "GET departments":
			return rows(fData.departments);
		case "GET fasearch":
			return aParams.containsKey("invnumber") ? searchInvNumber(aParams.get("invnumber")) : searchName(aParams);
		case "GET fa": {
			Asset lAsset = lId == null ? null : asset(lId);
			if (lAsset == null)
				return fail("Unknown fixed asset");
			List<Object> lRows = new ArrayList<Object>();
			for (Map.Entry<String, String> lValue : lAsset.values.entrySet())
				lRows.add(map("id", Integer.valueOf(lValue.getKey()), "value", lValue.getValue()));
			return rows(lRows);
		}
		case "POST fa": {
			Type lType = type(Integer.parseInt(aParams.getOrDefault("fatypeid", "-1")));
			if (lType == null)
				return fail("Unknown fixed asset type");
			Asset lAsset = new Asset();
			lAsset.typeid = lType.id;
			for (Asset lOther : fData.assets)
				lAsset.id = Math.max(lAsset.id, lOther.id);
			lAsset.id++;
			fData.assets.add(lAsset);
			return store(lAsset, aParams);
		}
		case "PUT fa": {
			Asset lAsset = lId == null ? null : asset(lId);
			return lAsset == null ? fail("Unknown fixed asset") : store(lAsset, aParams);
		}
		default:
			return fail("Unknown request: " + aMethod + " " + aParts[0]);
		}
	}

	/**
	 * Stores the values given for the asset's fields; an asset left without an inventory number
	 * gets the next free one.
	 */
	private Map<String, Object> store(Asset aAsset, Map<String, String> aParams) {
		for (Field lField : type(aAsset.typeid).fields)
			if (aParams.containsKey(Integer.toString(lField.id)))
				aAsset.values.put(Integer.toString(lField.id), aParams.get(Integer.toString(lField.id)));
		String lInvNumber = value(aAsset, FIELD_INVNUMBER);
		if (lInvNumber.equals("")) {
			long lLast = 0;
			for (Asset lOther : fData.assets)
				if (value(lOther, FIELD_INVNUMBER).matches("\\d+"))
					lLast = Math.max(lLast, Long.parseLong(value(lOther, FIELD_INVNUMBER)));
			lInvNumber = Long.toString(lLast + 1);
			aAsset.values.put(Integer.toString(field(aAsset.typeid, FIELD_INVNUMBER).id), lInvNumber);
		}
		Map<String, Object> lReply = ok();
		lReply.put("data", map("faid", aAsset.id, "invnumber", lInvNumber, "barcodetype", value(aAsset, FIELD_BARCODETYPE)));
		return lReply;
	}

	private Map<String, Object> searchInvNumber(String aInvNumber) {
		for (Asset lAsset : fData.assets)
			if (value(lAsset, FIELD_INVNUMBER).equals(aInvNumber)) {
				Map<String, Object> lReply = ok();
				lReply.put("data", map("faid", lAsset.id, "fatypeid", lAsset.typeid));
				return lReply;
			}
		return fail("No fixed asset has the inventory number " + aInvNumber);
	}

	private Map<String, Object> searchName(Map<String, String> aParams) {
		String lName = aParams.getOrDefault("name", "").toLowerCase();
		int lTypeId = Integer.parseInt(aParams.getOrDefault("fatypeid", "-1"));
		int lMapId = Integer.parseInt(aParams.getOrDefault("mapid", "-1"));
		List<Object> lRows = new ArrayList<Object>();
		for (Asset lAsset : fData.assets)
			if (lAsset.typeid == lTypeId && (lMapId == -1 || lAsset.mapid == lMapId)
					&& value(lAsset, FIELD_NAME).toLowerCase().contains(lName)) {
				String lDepartment = "";
				for (Department lDep : fData.departments)
					if (lDep.id == lAsset.mapid)
						lDepartment = lDep.name;
				lRows.add(map("id", lAsset.id, "typeid", lAsset.typeid, "friendlyName", value(lAsset, FIELD_NAME),
						"belongsTo", lDepartment));
			}
		return rows(lRows);
	}

	private Type type(int aId) {
		for (Type lType : fData.types)
			if (lType.id == aId)
				return lType;
		return null;
	}

	private Asset asset(int aId) {
		for (Asset lAsset : fData.assets)
			if (lAsset.id == aId)
				return lAsset;
		return null;
	}

	private Field field(int aTypeId, String aGuid) {
		for (Field lField : type(aTypeId).fields)
			if (lField.guid.equals(aGuid))
				return lField;
		return null;
	}

	private String value(Asset aAsset, String aGuid) {
		Field lField = field(aAsset.typeid, aGuid);
		return lField == null ? "" : aAsset.values.getOrDefault(Integer.toString(lField.id), "");
	}

	private static String sessionOf(HttpExchange aExchange) {
		List<String> lHeaders = aExchange.getRequestHeaders().get("Cookie");
		if (lHeaders != null)
			for (String lHeader : lHeaders)
				for (String lCookie : lHeader.split(";"))
					if (lCookie.trim().startsWith(SESSION_COOKIE + "="))
						return lCookie.trim().substring(SESSION_COOKIE.length() + 1);
		return "";
	}

	private static Map<String, String> parse(String aQuery) {
		Map<String, String> lParams = new LinkedHashMap<String, String>();
		if (aQuery != null)
			for (String lPair : aQuery.split("&")) {
				int lEq = lPair.indexOf('=');
				if (lEq > 0)
					lParams.put(URLDecoder.decode(lPair.substring(0, lEq), StandardCharsets.UTF_8),
							URLDecoder.decode(lPair.substring(lEq + 1), StandardCharsets.UTF_8));
			}
		return lParams;
	}

	private static Map<String, Object> map(Object... aKeysAndValues) {
		Map<String, Object> lMap = new LinkedHashMap<String, Object>();
		for (int i = 0; i < aKeysAndValues.length; i += 2)
			lMap.put((String) aKeysAndValues[i], aKeysAndValues[i + 1]);
		return lMap;
	}

	private static Map<String, Object> ok() {
		return map("success", true, "msg", "");
	}

	private static Map<String, Object> fail(String aMsg) {
		return map("success", false, "msg", aMsg);
	}

	private static Map<String, Object> rows(List<?> aRows) {
		Map<String, Object> lReply = ok();
		lReply.put("results", aRows.size());
		lReply.put("rows", aRows);
		return lReply;
	}
}
