// Stand-in for the apps' backend RPC service: the talberio shop owner's calls (the member's own and
// shared shops, editing a shop, its categories, products and tables; a product's set-meal dishes and
// materials, and the shop's open orders for the ordering menu), answered from the store.
// Wire format: Rpc.java. The getValid* lookups answer the record holding that name (a category's
// or product's name in its shop or category, a table's code in its shop), else code 404 ("free").
// The add/update calls take the object the form filled in; update changes only the fields sent.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopOwnerCalls {

	static JsonObject byId(String table, JsonElement b) {
		JsonObject r = Rpc.db.byId(table, b.getAsInt());
		if (r == null)
			throw new Rpc.Fail(404, "记录不存在");
		return r;
	}

	static JsonObject named(String table, String owner, JsonElement b, String ownerArg, String field, String arg) {
		for (JsonObject r : Rpc.db.table(table))
			if (Store.num(r, owner, 0) == Store.num(b, ownerArg, -1) && String.valueOf(Store.str(b, arg)).equalsIgnoreCase(Store.str(r, field)))
				return r;
		throw new Rpc.Fail(404, "名称可用");
	}

	/** The fields sent (not null) replace the stored ones; the id stays. */
	static boolean update(String table, JsonElement b) {
		JsonObject r = byId(table, b.getAsJsonObject().get("id"));
		for (Map.Entry<String, JsonElement> e : b.getAsJsonObject().entrySet())
			if (!e.getKey().equals("id") && !e.getValue().isJsonNull())
				r.add(e.getKey(), e.getValue().deepCopy());
		return true;
	}

	static boolean delete(String table, JsonElement b) {
		return Rpc.db.table(table).remove(byId(table, b));
	}

	/** A product's attributes get ids; those named in deleteAttributes ("1,2") are dropped. */
	static JsonObject product(JsonObject p) {
		JsonArray kept = new JsonArray();
		String gone = "," + (p.has("deleteAttributes") ? p.remove("deleteAttributes").getAsString() : "") + ",";
		int next = 1;
		if (p.has("attributes"))
			for (JsonElement a : p.getAsJsonArray("attributes"))
				next = Math.max(next, Store.num(a, "id", 0) + 1);
		if (p.has("attributes"))
			for (JsonElement a : p.getAsJsonArray("attributes")) {
				if (gone.contains("," + Store.str(a, "id") + ","))
					continue;
				if (!a.getAsJsonObject().has("id"))
					a.getAsJsonObject().addProperty("id", next++);
				kept.add(a);
			}
		p.add("attributes", kept);
		return p;
	}

	static void register() {
		Rpc.on("shopApi.getMyShops", b -> {
			JsonArray list = new JsonArray();
			for (JsonElement s : Rpc.db.where("shops", "memberId", Store.num(b, "memberId", -1)))
				list.add(Rpc.shop(s.getAsJsonObject()));
			return list;
		});
		Rpc.on("shopApi.getShareShops", b -> {
			JsonArray list = new JsonArray();
			for (JsonElement s : Rpc.db.where("shops", "shareMemberId", Store.num(b, "memberId", -1)))
				list.add(Rpc.shop(s.getAsJsonObject()));
			return list;
		});
		Rpc.on("shopApi.update", b -> update("shops", b));
		Rpc.on("shopApi.getCategories", b -> {
			String types = "," + String.valueOf(Store.str(b, "types")) + ",";
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (JsonElement c : Rpc.db.where("categories", "shopId", Store.num(b, "id", -1)))
				if (types.contains("," + Store.num(c, "type", 0) + ","))
					list.add(c);
			list.sort((x, y) -> Store.num(x, "sort", 0) - Store.num(y, "sort", 0));
			JsonArray result = new JsonArray();
			for (JsonElement c : list)
				result.add(c);
			return result;
		});
		Rpc.on("shopApi.getValidCategory", b -> named("categories", "shopId", b, "shopId", "name", "name"));
		Rpc.on("shopApi.addCategory", b -> Rpc.db.add("categories", b.getAsJsonObject().deepCopy()));
		Rpc.on("shopApi.updateCategory", b -> update("categories", b));
		Rpc.on("shopApi.deleteCategory", b -> delete("categories", b));
		Rpc.on("shopApi.getShopCategoryObj", b -> byId("categories", b));
		Rpc.on("shopApi.getProducts", b -> Rpc.db.where("products", "categoryId", b.getAsInt()));
		Rpc.on("shopApi.getProductsByIsTakeaway", b -> {
			JsonArray list = new JsonArray();
			for (JsonElement p : Rpc.db.where("products", "categoryId", Store.num(b, "categoryId", -1)))
				if (MapCalls.flag(p.getAsJsonObject(), "isTakeaway", b, "isTakeaway"))
					list.add(p);
			return list;
		});
		Rpc.on("shopApi.getValidProduct", b -> named("products", "categoryId", b, "categoryId", "name", "name"));
		Rpc.on("shopApi.addProduct", b -> {
			JsonObject p = product(b.getAsJsonObject().deepCopy());
			JsonObject c = Rpc.db.byId("categories", Store.num(p, "categoryId", 0));
			if (c != null)
				p.addProperty("shopId", Store.num(c, "shopId", 0));
			return Rpc.db.add("products", p);
		});
		Rpc.on("shopApi.updateProduct", b -> {
			JsonObject sent = b.getAsJsonObject().deepCopy();
			if (sent.has("attributes")) {
				JsonObject stored = byId("products", sent.get("id"));
				stored.add("attributes", sent.get("attributes"));
				stored.add("deleteAttributes", sent.remove("deleteAttributes"));
				product(stored);
				sent.remove("attributes");
			}
			return update("products", sent);
		});
		Rpc.on("shopApi.deleteProduct", b -> delete("products", b));
		Rpc.on("shopApi.getShopProductObj", b -> byId("products", b));
		// a product with its set-meal dishes and materials (tables productPacks, materials by productId)
		Rpc.on("shopApi.getProduct", b -> {
			JsonObject p = byId("products", b).deepCopy();
			p.add("productPacks", Rpc.db.where("productPacks", "productId", b.getAsInt()));
			p.add("materials", Rpc.db.where("materials", "productId", b.getAsInt()));
			return p;
		});
		Rpc.on("shopApi.getProductPacks", b -> Rpc.db.where("productPacks", "productId", b.getAsInt()));
		// the shop's open orders with their rows ({shopId, isTakeaway}: 1 takeaway orders only)
		Rpc.on("shopApi.getOtherMemberOrder", b -> {
			JsonArray list = new JsonArray();
			for (JsonObject o : Rpc.db.table("orders"))
				if (Store.num(o, "shopId", 0) == Store.num(b, "shopId", -1) && OrderCalls.open(o) && (Store.num(b, "isTakeaway", -1) != 1 || Store.num(o, "orderType", 0) == 2)) {
					JsonObject v = o.deepCopy();
					v.add("details", Rpc.db.where("orderDetails", "orderId", Store.num(o, "id", 0)));
					list.add(v);
				}
			return list;
		});
		Rpc.on("shopApi.addTable", b -> Rpc.db.add("tables", b.getAsJsonObject().deepCopy()));
		Rpc.on("shopApi.updateTable", b -> update("tables", b));
		Rpc.on("shopApi.deleteTable", b -> delete("tables", b));
		Rpc.on("shopApi.getTables", b -> Rpc.db.where("tables", "shopId", b.getAsInt()));
		Rpc.on("shopApi.getShopTableObj", b -> byId("tables", b));
		// open, reservable tables with their open orders ({id=shopId, isValid, allowReserve, getTableOrder})
		Rpc.on("shopApi.getTablesByIsValid", b -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : Rpc.db.where("tables", "shopId", Store.num(b, "id", -1))) {
				JsonObject t = e.getAsJsonObject().deepCopy();
				if (!MapCalls.flag(t, "isValid", b, "isValid") || !MapCalls.flag(t, "allowReserve", b, "allowReserve"))
					continue;
				JsonArray orders = new JsonArray();
				for (JsonObject o : Rpc.db.table("orders"))
					if (Store.num(o, "tableId", 0) == Store.num(t, "id", -1) && OrderCalls.open(o))
						orders.add(o);
				t.add("tableOrders", orders);
				list.add(t);
			}
			return list;
		});
	}
}
