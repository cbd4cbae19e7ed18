// Stand-in for the apps' backend RPC service: the gallenix shop pages' calls (reviews and their
// rating summary, followed shops, hot keywords, shop types, a member's open orders at a shop,
// table-service messages, and the shop search's region, business circle and sort order on top of
// the maps' getNearShops), answered from the store. Wire format: Rpc.java.
// A review: {objId (shop), memberId, memberName, photo, content, perFee, point1..3 (0-10),
// point (their mean halved, 0-5), attachments "p1;p2", createTime}; a follow: {memberId, shopId, type}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ShopCalls {
	static Store db() {
		return Rpc.db;
	}

	/** The shop's reviews, newest first. */
	static List<JsonObject> comments(int shop) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : db().table("comments"))
			if (Store.num(c, "objId", 0) == shop)
				list.add(0, c);
		return list;
	}

	static JsonObject follow(JsonElement b) {
		for (JsonObject f : db().table("follows"))
			if (Store.num(f, "memberId", 0) == Store.num(b, "memberId", -1) && Store.num(f, "shopId", 0) == Store.num(b, "shopId", -1)
					&& Store.num(f, "type", 0) == Store.num(b, "type", 0))
				return f;
		return null;
	}

	static int followers(JsonObject shop) {
		int n = 0;
		for (JsonObject f : db().table("follows"))
			if (Store.num(f, "shopId", 0) == Store.num(shop, "id", -1))
				n++;
		return n;
	}

	/** The tenths of the price a discount text asks ("九折", "8折"): 10 for none. */
	static int rate(JsonObject shop) {
		String d = String.valueOf(Store.str(shop, "discount"));
		for (char c : d.toCharArray()) {
			int i = "零一二三四五六七八九".indexOf(c);
			if (i >= 0 || Character.isDigit(c))
				return i >= 0 ? i : c - '0';
		}
		return 10;
	}

	/** A shop with no place asked from: distance 0, shown as none. */
	static JsonObject near(JsonObject s) {
		JsonObject o = Rpc.shop(s);
		o.addProperty("distance", 0);
		return o;
	}

	static JsonArray page(List<JsonObject> list, int from, int size) {
		JsonArray a = new JsonArray();
		for (int i = from; i < list.size() && i < from + size; i++)
			a.add(list.get(i));
		return a;
	}

	static double num(JsonObject o, String field) {
		String s = Store.str(o, field);
		return s == null ? 0 : Double.parseDouble(s);
	}

	static void register() {
		// pos is the page number
		Rpc.on("shopApi.getShopCommentList", b -> {
			int size = Store.num(b, "size", 10);
			return page(comments(OrderCalls.arg(b, "shopId")), Store.num(b, "pos", 0) * size, size);
		});
		Rpc.on("shopApi.getShopCommentCount", b -> comments(OrderCalls.arg(b, "shopId")).size());
		// the means of the reviews' three ratings and of all their ratings, on the 0-10 scale
		Rpc.on("shopApi.getShopCommentCounts", b -> {
			List<JsonObject> list = comments(OrderCalls.arg(b, "shopId"));
			double[] sum = new double[3];
			for (JsonObject c : list)
				for (int i = 0; i < 3; i++)
					sum[i] += Store.num(c, "point" + (i + 1), 0);
			JsonObject o = new JsonObject();
			int n = Math.max(1, list.size());
			o.addProperty("sizeCount", list.size());
			for (int i = 0; i < 3; i++)
				o.addProperty("averagePoint" + (i + 1), sum[i] / n);
			o.addProperty("point", (sum[0] + sum[1] + sum[2]) / 3 / n);
			return o;
		});
		Rpc.on("shopApi.addShopComment", b -> {
			JsonObject c = b.getAsJsonObject().deepCopy();
			JsonObject m = AccountCalls.byId(c, "memberId");
			c.addProperty("memberName", Store.str(m, "name"));
			c.addProperty("photo", Store.str(m, "photo"));
			c.addProperty("point", Math.round((Store.num(c, "point1", 0) + Store.num(c, "point2", 0) + Store.num(c, "point3", 0)) / 0.6) / 10.0);
			c.addProperty("createTime", OrderCalls.now());
			db().add("comments", c);
			return true;
		});
		Rpc.on("shopApi.iscollectShopRecommend", b -> follow(b) != null);
		Rpc.on("shopApi.addShopRecommend", b -> {
			if (db().byId("shops", Store.num(b, "shopId", 0)) == null)
				throw new Rpc.Fail(404, "店铺不存在");
			if (follow(b) == null)
				db().add("follows", b.getAsJsonObject().deepCopy());
			return true;
		});
		Rpc.on("shopApi.cancleShopRecommend", b -> db().table("follows").remove(follow(b)));
		// the member's followed shops, last followed first
		Rpc.on("shopApi.getShopRecommendList", b -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject f : db().table("follows")) {
				JsonObject s = db().byId("shops", Store.num(f, "shopId", 0));
				if (Store.num(f, "memberId", 0) == Store.num(b, "memberId", -1) && s != null)
					list.add(0, near(s));
			}
			return page(list, Store.num(b, "pos", 0), Store.num(b, "size", 20));
		});
		// the shops with followers, most followed first
		Rpc.on("shopApi.getFavShops", b -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject s : db().table("shops"))
				if (followers(s) > 0)
					list.add(s);
			list.sort(Comparator.comparingInt(s -> -followers(s)));
			List<JsonObject> views = new ArrayList<JsonObject>();
			for (JsonObject s : list)
				views.add(near(s));
			return page(views, Store.num(b, "pos", 0), Store.num(b, "size", 20));
		});
		// the hot shops' names and the shop types, as one text
		Rpc.on("shopApi.getHotKeys", b -> {
			List<String> keys = new ArrayList<String>();
			for (JsonObject s : db().table("shops"))
				if (Store.num(s, "hot", 0) == 1)
					keys.add(Store.str(s, "name"));
			for (JsonObject t : db().table("shopTypes"))
				keys.add(Store.str(t, "name"));
			return String.join(",", keys);
		});
		Rpc.on("shopApi.getShopTypes", b -> db().table("shopTypes"));
		Rpc.on("shopApi.getActivityOrder", b -> OrderCalls.openOrders(b));
		Rpc.on("shopApi.addMessage", b -> {
			if (!OrderCalls.open(OrderCalls.order(Store.num(b, "orderId", 0))))
				throw new Rpc.Fail(403, "订单已结束");
			JsonObject m = b.getAsJsonObject().deepCopy();
			m.addProperty("createTime", OrderCalls.now());
			db().add("shopMessages", m);
			return true;
		});
		Rpc.on("shopApi.addOrderTag", b -> {
			OrderCalls.order(Store.num(b, "orderId", 0)).addProperty("tag", Store.str(b, "tag"));
			return true;
		});
		// gallenix's shop search: the maps' filters (lng/lat optional here, else distance 0; the
		// city "附近的", nearby, is any city),
		// then region, businessCircle, and sortType 0/1 nearest, 2 best rated, 3 most followed,
		// 4 biggest discount; pos is the offset
		Rpc.Call near = Rpc.CALLS.get("shopApi.getNearShops");
		Rpc.on("shopApi.getNearShops", b -> {
			JsonObject q = b.getAsJsonObject().deepCopy();
			boolean located = q.has("lat") && q.has("lng");
			if ("附近的".equals(Store.str(q, "city")))
				q.remove("city");
			if (!located) {
				q.addProperty("lat", 0);
				q.addProperty("lng", 0);
				q.addProperty("m", -1);
			}
			q.addProperty("pos", 0);
			q.addProperty("size", Integer.MAX_VALUE);
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : (JsonArray) near.run(q)) {
				JsonObject s = e.getAsJsonObject();
				if (!located)
					s.addProperty("distance", 0);
				if (MapCalls.has(s, "region", Store.str(b, "region")) && MapCalls.has(s, "businesscircle", Store.str(b, "businessCircle")))
					found.add(s);
			}
			int sort = Store.num(b, "sortType", 0);
			if (sort == 2)
				found.sort(Comparator.comparingDouble(s -> -num(s, "rating")));
			if (sort == 3)
				found.sort(Comparator.comparingInt(s -> -followers(s)));
			if (sort == 4)
				found.sort(Comparator.comparingInt(ShopCalls::rate));
			return page(found, Store.num(b, "pos", 0), Store.num(b, "size", 20));
		});
	}
}
