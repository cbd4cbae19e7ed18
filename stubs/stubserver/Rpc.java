// Stand-in for the apps' backend RPC service (gallenix and talberio): answers each
// "service.method" from the store and what was sent.
//
// Wire format, one for both apps, on any path (it is chosen by the form field, not the URL):
//   request: POST, form fields (application/x-www-form-urlencoded UTF-8; multipart and query
//     string are read too)
//     header = JSON {"service":"memberApi","method":"login","sessionId":<package name>,"sign":<certificate hash>}
//     body   = JSON of the arguments: an object built from the Arguments {"account":"x","password":"-"},
//              a serialized object (MemberObj, a list, ...), a bare number (ids: body=1), or "" for none.
//   answer: 200, application/json UTF-8, one JSON object
//     {"code":0,"message":"成功","result":<any JSON: object, list, number, boolean, string>}
//     or on failure {"code":<n>,"message":"<text>"} (no "result"). code 0 is success. Codes the
//     callers act on: login 101 (account), 102 (password), 404 (no such account).
//   gallenix: BaseApi.exec sends it to the URL from configuration.json (register/login/...).
//   talberio: its ApiClient/ApiTask send the same form to ApiConfig's server URL
//     (e.g. http://203.0.113.80:8080/iapi/api, reached through the proxy setting), with
//     sessionId = ApiConfig.packageName and sign = ApiConfig.signature; its ModelApi is
//     error = (code == 0 ? ErrorCode.OK : ErrorCode.ERR_FAIL), data = result read as the method's
//     type, tag = the task's tag. Images are GET <that URL>?type=image&url=<path>.
//   Dates inside objects are stored and sent back as the client wrote them.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class Rpc {
	interface Call {
		Object run(JsonElement body);
	}

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Map<String, Call> CALLS = new HashMap<String, Call>();
	static Store db;

	static void on(String name, Call call) {
		CALLS.put(name, call);
	}

	static String dispatch(String header, String body) {
		JsonObject answer = new JsonObject();
		try {
			JsonElement h = JsonParser.parseString(header);
			String name = Store.str(h, "service") + "." + Store.str(h, "method");
			Call call = CALLS.get(name);
			if (call == null)
				throw new Fail(404, "未知的调用: " + name);
			JsonElement b = body == null || body.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body);
			Object result;
			synchronized (db) {
				result = call.run(b);
			}
			answer.addProperty("code", 0);
			answer.addProperty("message", "成功");
			answer.add("result", GSON.toJsonTree(result));
		} catch (Fail f) {
			answer.addProperty("code", f.code);
			answer.addProperty("message", f.getMessage());
		} catch (RuntimeException e) {
			answer.addProperty("code", 400);
			answer.addProperty("message", "请求错误: " + e);
		}
		return answer.toString();
	}

	/** A member as the apps read it: every stored field, medal lists never null, its delivery addresses. */
	static JsonObject member(JsonObject m) {
		JsonObject o = m.deepCopy();
		if (!o.has("medalLogs"))
			o.add("medalLogs", new JsonArray());
		if (!o.has("medals"))
			o.add("medals", new JsonArray());
		o.add("memberAddressList", OrderCalls.addresses(Store.num(m, "id", 0)));
		return o;
	}

	/** A member object as sent by the apps, without the fields the server keeps itself. */
	static JsonObject sent(JsonElement b) {
		JsonObject o = b.getAsJsonObject().deepCopy();
		for (String k : new String[] { "id", "medalLogs", "medals", "avatar", "PhonePhoto", "memberAddressList" })
			o.remove(k);
		return o;
	}

	static JsonObject newMember(JsonElement b, String taken) {
		JsonObject m = sent(b);
		String account = Store.str(m, "account");
		if (account == null || account.isEmpty())
			throw new Fail(101, "账号不能为空");
		if (AccountCalls.byMobile(account) != null)
			throw new Fail(101, taken);
		String pw = Store.str(m, "password");
		if (pw == null || pw.isEmpty())
			m.addProperty("password", "-");
		if (!m.has("sex"))
			m.addProperty("sex", 0);
		return member(db.add("members", m));
	}

	/** A shop as the apps read it: its type name, its Wi-Fi list, and no null switch fields. */
	static JsonObject shop(JsonObject s) {
		JsonObject o = s.deepCopy();
		for (String k : new String[] { "isTakeaway", "isReserve", "buyOpenStatus" })
			if (!o.has(k))
				o.addProperty(k, 0);
		JsonObject type = db.byId("shopTypes", Store.num(s, "typeId", 0));
		o.addProperty("typeName", type == null ? "" : Store.str(type, "name"));
		JsonArray wifis = new JsonArray();
		for (JsonObject w : db.table("wifis"))
			if (Store.num(w, "shopId", 0) == Store.num(s, "id", -1))
				wifis.add(wifi(w));
		o.add("wifis", wifis);
		return o;
	}

	static JsonObject wifi(JsonObject w) {
		JsonObject o = w.deepCopy();
		JsonObject s = db.byId("shops", Store.num(w, "shopId", 0));
		if (s != null)
			o.addProperty("shopName", Store.str(s, "name"));
		return o;
	}

	static {
		on("memberApi.login", b -> {
			String account = Store.str(b, "account"), pw = Store.str(b, "password");
			if (account == null || account.isEmpty())
				throw new Fail(101, "账号不能为空");
			JsonObject m = db.first("members", "account", account);
			if (m == null)
				m = db.first("members", "mobile", account);
			if (m == null)
				throw new Fail(404, "账号不存在");
			String stored = Store.str(m, "password");
			if (stored == null || stored.isEmpty())
				stored = "-";
			if (!stored.equalsIgnoreCase(pw == null || pw.isEmpty() ? "-" : pw))
				throw new Fail(102, "密码错误");
			m.addProperty("loginCount", Store.num(m, "loginCount", 0) + 1);
			return member(m);
		});
		on("memberApi.autoRegister", b -> newMember(b, "账号已存在"));
		on("memberApi.register", b -> newMember(b, "该手机号已注册"));
		on("memberApi.active", b -> {
			JsonObject m = AccountCalls.byId(b, "id");
			for (String k : new String[] { "wifiMac", "wifiSsid", "localMac", "localIp", "activeLng", "activeLat" })
				if (b.getAsJsonObject().has(k))
					m.add(k, b.getAsJsonObject().get(k));
			return true;
		});
		on("wifiApi.getAppVersion", b -> {
			JsonObject v = db.docs.get("versions").getAsJsonObject(Store.str(b, "type"));
			if (v == null)
				throw new Fail(404, "没有版本信息");
			return v;
		});
		on("wifiApi.addLog", b -> {
			db.add("logs", b.getAsJsonObject().deepCopy());
			return true;
		});
		on("medalApi.addLogs", b -> {
			for (JsonElement e : b.getAsJsonArray()) {
				JsonObject l = e.getAsJsonObject();
				JsonObject old = null;
				for (JsonObject o : db.table("medalLogs"))
					if (Store.num(o, "memberId", 0) == Store.num(l, "memberId", 0) && String.valueOf(Store.str(o, "medalCode")).equals(Store.str(l, "medalCode")))
						old = o;
				if (old == null)
					db.add("medalLogs", l.deepCopy());
				else
					old.addProperty("count", Store.num(old, "count", 0) + Store.num(l, "count", 1));
			}
			return b.getAsJsonArray().size();
		});
		// talberio's ad list (FoodIndexActivity calls it with an empty method name)
		on("wifiApi.", b -> {
			String type = Store.str(b, "type");
			JsonArray ads = new JsonArray();
			for (JsonObject a : db.table("ads"))
				if (type == null || type.isEmpty() || type.equals(Store.str(a, "type")))
					ads.add(a);
			return ads;
		});
		on("shopApi.getAllCitys", b -> db.table("cities"));
		on("shopApi.getShopByWifi", b -> {
			JsonObject w = db.first("wifis", "mac", Store.str(b, "mac"));
			JsonObject s = w == null ? null : db.byId("shops", Store.num(w, "shopId", 0));
			if (s == null)
				throw new Fail(404, "不在店铺的Wi-Fi内");
			JsonObject o = shop(s);
			o.addProperty("wifiPassword", Store.str(w, "password"));
			o.addProperty("wifiId", Store.num(w, "id", 0));
			o.addProperty("inWifi", 1);
			return o;
		});
		// shop Wi-Fi, public shares and the given member's own shares (body: the member id)
		on("wifiApi.getSharedWifisWithShop", b -> {
			int member = b.isJsonPrimitive() ? b.getAsInt() : 0;
			JsonArray list = new JsonArray();
			for (JsonObject w : db.table("wifis"))
				if (Store.num(w, "shopId", 0) > 0 || Store.num(w, "isPublic", 0) == 1 || (member > 0 && Store.num(w, "shareBy", 0) == member))
					list.add(wifi(w));
			return list;
		});
		OrderCalls.register();
		ShopOwnerCalls.register();
		ChatCalls.register();
		AccountCalls.register();
		ProfileCalls.register();
		InviteCalls.register();
	}

	/** Metres between two points given in degrees. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The located records nearest to the body's lng/lat first, with their distance, within m metres when m is given; page pos/size. */
	static JsonArray nearest(java.util.List<JsonObject> records, JsonElement b, java.util.function.Function<JsonObject, JsonObject> view) {
		double lat = Double.parseDouble(Store.str(b, "lat")), lng = Double.parseDouble(Store.str(b, "lng"));
		int m = Store.num(b, "m", 0), pos = Store.num(b, "pos", 0), size = Store.num(b, "size", 20);
		Map<JsonObject, Double> distance = new java.util.IdentityHashMap<JsonObject, Double>();
		java.util.List<JsonObject> found = new java.util.ArrayList<JsonObject>();
		for (JsonObject r : records) {
			if (Store.str(r, "lat") == null || Store.str(r, "lng") == null)
				continue;
			double d = metres(lat, lng, Double.parseDouble(Store.str(r, "lat")), Double.parseDouble(Store.str(r, "lng")));
			if (m <= 0 || d <= m) {
				distance.put(r, d);
				found.add(r);
			}
		}
		found.sort((x, y) -> Double.compare(distance.get(x), distance.get(y)));
		JsonArray page = new JsonArray();
		for (JsonElement r : ShopCalls.page(found, pos, size)) {
			JsonObject o = view.apply(r.getAsJsonObject());
			o.addProperty("distance", distance.get(r));
			page.add(o);
		}
		return page;
	}

	// talberio: the calls its screens make beyond the ones above
	static {
		on("wifiApi.getContract", b -> Store.str(db.docs.get("contract"), "text"));
		on("memberApi.getObj", b -> {
			JsonObject m = db.byId("members", b.getAsInt());
			if (m == null)
				throw new Fail(404, "会员不存在");
			return member(m);
		});
		// the Wi-Fi around a place, nearest first (shops' and shared ones); a Wi-Fi of no shop has shopId 0
		on("wifiApi.getFarWifis", b -> nearest(db.table("wifis"), b, w -> {
			JsonObject o = wifi(w);
			if (!o.has("shopId"))
				o.addProperty("shopId", 0);
			return o;
		}));
		// share a Wi-Fi's password: {isPublic, memberId, password, wifi: {ssid, mac, lat, lng, secureType, ...}}
		on("wifiApi.addShare", b -> {
			JsonObject sent = b.getAsJsonObject().getAsJsonObject("wifi");
			JsonObject w = db.first("wifis", "mac", Store.str(sent, "mac"));
			if (w == null)
				w = db.add("wifis", sent.deepCopy());
			w.addProperty("password", Store.str(b, "password"));
			w.addProperty("isPublic", Store.num(b, "isPublic", 1));
			int member = Store.num(b, "memberId", 0);
			w.addProperty("shareBy", member);
			JsonObject m = db.byId("members", member);
			w.addProperty("shareByName", m == null ? "" : Store.str(m, "name"));
			JsonObject share = b.getAsJsonObject().deepCopy();
			share.add("wifi", wifi(w));
			return share;
		});
		// Wi-Fi a member found: each one not known by its mac is kept, unshared
		on("wifiApi.addNewWifis", b -> {
			int added = 0;
			for (JsonElement e : b.getAsJsonArray())
				if (db.first("wifis", "mac", Store.str(e, "mac")) == null) {
					JsonObject w = e.getAsJsonObject().deepCopy();
					w.remove("id");
					db.add("wifis", w);
					added++;
				}
			return added;
		});
		on("wifiApi.deleteShare", b -> {
			JsonObject w = db.byId("wifis", Store.num(b, "wifiId", 0));
			if (w == null || Store.num(w, "shareBy", 0) != Store.num(b, "memberId", -1))
				throw new Fail(403, "只能取消自己的分享");
			if (Store.num(w, "shopId", 0) > 0) {
				w.addProperty("isPublic", 0);
				w.remove("shareBy");
			} else {
				db.table("wifis").remove(w);
			}
			return true;
		});
		MapCalls.register();
		// after the maps' calls, whose getNearShops the shop search's one extends
		ShopCalls.register();
	}
}
