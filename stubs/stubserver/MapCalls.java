// Stand-in for the apps' backend RPC service: the talberio maps' calls (shops and Wi-Fi around a
// place with their filters, the cities with shops, a shop or a Wi-Fi by id), answered from the
// store. Wire format: Rpc.java.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MapCalls {

	/** A record's text field holds the text, ignoring case; an empty or missing text matches all. */
	static boolean has(JsonObject r, String field, String text) {
		String v = Store.str(r, field);
		return text == null || text.isEmpty() || v != null && v.toLowerCase().contains(text.toLowerCase());
	}

	/** A city asked for ("广州市") matches a record's city ("广州") either way round. */
	static boolean inCity(JsonObject r, JsonElement b) {
		String c = Store.str(b, "city"), v = Store.str(r, "city");
		return c == null || c.isEmpty() || v != null && (c.startsWith(v) || v.startsWith(c));
	}

	/** A switch filter: -1 (or absent) takes any record, else the record's value must equal it. */
	static boolean flag(JsonObject r, String field, JsonElement b, String arg) {
		int want = Store.num(b, arg, -1);
		return want < 0 || Store.num(r, field, 0) == want;
	}

	/** Wi-Fi types: 0 all, 1 usable (a known password or open), 97/98/99 the carriers' hotspots. */
	static boolean ofType(JsonObject w, int t) {
		String ssid = String.valueOf(Store.str(w, "ssid"));
		switch (t) {
		case 1:
			return Store.str(w, "password") != null || Store.num(w, "secureType", 0) == 0;
		case 97:
			return ssid.startsWith("CMCC");
		case 98:
			return ssid.startsWith("ChinaNet");
		case 99:
			return ssid.startsWith("ChinaUnicom");
		}
		return true;
	}

	static void register() {
		// around lng/lat within m: k in the name or address, t the type id (0 any), city, hot, wifi
		// (1 with Wi-Fi, 0 without), takeaway, reserve, discount (1 with one, 0 without); -1 any
		Rpc.on("shopApi.getNearShops", b -> {
			String k = Store.str(b, "k");
			int t = Store.num(b, "t", 0), hot = Store.num(b, "hot", 0), discount = Store.num(b, "discount", -1);
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject s : Rpc.db.table("shops")) {
				String d = Store.str(s, "discount");
				if ((has(s, "name", k) || has(s, "address", k)) && (t <= 0 || Store.num(s, "typeId", 0) == t) && inCity(s, b)
						&& (hot <= 0 || Store.num(s, "hot", 0) == hot) && flag(s, "isTakeaway", b, "takeaway") && flag(s, "isReserve", b, "reserve")
						&& (Store.num(b, "wifi", -1) < 0 || (Rpc.db.first("wifis", "shopId", Store.str(s, "id")) != null ? 1 : 0) == Store.num(b, "wifi", -1))
						&& (discount < 0 || (d != null && !d.isEmpty() ? 1 : 0) == discount))
					found.add(s);
			}
			return Rpc.nearest(found, b, Rpc::shop);
		});
		// around lng/lat within m: k in the name, address or shop name, city, t the type (default 1)
		Rpc.on("wifiApi.getNearWifis", b -> {
			String k = Store.str(b, "k");
			int t = Store.num(b, "t", 1);
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject w : Rpc.db.table("wifis")) {
				JsonObject o = Rpc.wifi(w);
				if ((has(o, "ssid", k) || has(o, "address", k) || has(o, "shopName", k)) && inCity(w, b) && ofType(w, t))
					found.add(o);
			}
			return Rpc.nearest(found, b, o -> o);
		});
		Rpc.on("wifiApi.getObj", b -> {
			JsonObject w = Rpc.db.byId("wifis", b.getAsInt());
			if (w == null)
				throw new Rpc.Fail(404, "Wi-Fi不存在");
			return Rpc.wifi(w);
		});
		Rpc.on("shopApi.getObj", b -> {
			JsonObject s = Rpc.db.byId("shops", b.getAsInt());
			if (s == null)
				throw new Rpc.Fail(404, "店铺不存在");
			return Rpc.shop(s);
		});
		// the cities with shops as the dictionary the apps read: {id, name, value, attributes "lng,lat"}
		Rpc.on("shopApi.getShopCities", b -> {
			JsonArray list = new JsonArray();
			for (JsonObject c : Rpc.db.table("cities")) {
				if (Rpc.db.first("shops", "city", Store.str(c, "name")) == null)
					continue;
				JsonObject o = new JsonObject();
				o.addProperty("id", Store.num(c, "id", 0));
				o.addProperty("name", Store.str(c, "name"));
				o.addProperty("value", Store.num(c, "id", 0));
				o.addProperty("attributes", Store.str(c, "lng") + "," + Store.str(c, "lat"));
				list.add(o);
			}
			return list;
		});
	}
}
