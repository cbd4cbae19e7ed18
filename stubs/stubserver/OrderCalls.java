// Stand-in for the backend's ordering calls (talberio's customer side): orders, their detail rows,
// the shop's products and tables they are made from, members' delivery addresses, and a shop deleted by its owner.
// Wire format as in Rpc.java. Orders: status -1 cart, 0 to confirm, 1 confirmed .. 25 awaiting
// checkout, 50 done, 99 cancelled; orderType 1 dine-in, 2 takeaway, 3 reservation; payStatus 2 paid.
// An order's amount is the sum over its rows of quanity x (unitPrice + makePrice + attrPrice +
// the row's materials' quantity x unitPrice), recomputed on every change.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class OrderCalls {
	static Store db() {
		return Rpc.db;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static JsonObject order(int id) {
		JsonObject o = db().byId("orders", id);
		if (o == null)
			throw new Rpc.Fail(404, "订单不存在");
		return o;
	}

	static List<JsonObject> rows(int orderId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject d : db().table("orderDetails"))
			if (Store.num(d, "orderId", 0) == orderId)
				list.add(d);
		return list;
	}

	static double price(JsonObject d, String field) {
		String s = Store.str(d, field);
		return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	/** Sets the order's amount from its rows. */
	static void total(JsonObject o) {
		double amount = 0;
		for (JsonObject d : rows(Store.num(o, "id", 0))) {
			double each = price(d, "unitPrice") + price(d, "makePrice") + price(d, "attrPrice");
			if (d.has("materials") && d.get("materials").isJsonArray())
				for (JsonElement m : d.getAsJsonArray("materials"))
					each += price(m.getAsJsonObject(), "quantity") * price(m.getAsJsonObject(), "unitPrice");
			amount += Store.num(d, "quanity", 0) * each;
		}
		o.addProperty("amount", Math.round(amount * 100) / 100.0);
	}

	/** An order as the app reads it: its shop and its rows, each with its product. */
	static JsonObject view(JsonObject o) {
		JsonObject v = o.deepCopy();
		JsonObject s = db().byId("shops", Store.num(o, "shopId", 0));
		if (s != null) {
			v.add("shop", Rpc.shop(s));
			v.addProperty("shopFreewifi", Store.str(s, "freewifi"));
		}
		JsonArray details = new JsonArray();
		for (JsonObject d : rows(Store.num(o, "id", 0))) {
			JsonObject r = d.deepCopy();
			JsonObject p = db().byId("products", Store.num(d, "productId", 0));
			if (p != null)
				r.add("product", p);
			details.add(r);
		}
		v.add("details", details);
		return v;
	}

	/** Copies the fields sent, except ids and rows, onto the stored record. */
	static void merge(JsonObject to, JsonElement from) {
		for (String k : from.getAsJsonObject().keySet())
			if (!k.equals("id") && !k.equals("details") && !k.equals("shop") && !from.getAsJsonObject().get(k).isJsonNull())
				to.add(k, from.getAsJsonObject().get(k));
	}

	/** Gives the order the name and code of the table with its tableId: a change sends only the id. */
	static void seat(JsonObject o) {
		JsonObject t = db().byId("tables", Store.num(o, "tableId", 0));
		if (t != null) {
			o.add("tableName", t.get("name"));
			o.add("tableCode", t.get("code"));
		}
	}

	static JsonObject addRow(JsonElement b, int orderId) {
		JsonObject d = b.getAsJsonObject().deepCopy();
		d.remove("id");
		d.remove("product");
		JsonObject p = db().byId("products", Store.num(d, "productId", 0));
		if (p == null)
			throw new Rpc.Fail(404, "菜品不存在");
		d.addProperty("orderId", orderId);
		if (!d.has("unitPrice"))
			d.add("unitPrice", p.get("unitPrice"));
		if (!d.has("oldPrice"))
			d.add("oldPrice", p.get("unitPrice"));
		d.addProperty("createTime", now());
		return db().add("orderDetails", d);
	}

	static boolean open(JsonObject o) {
		int s = Store.num(o, "status", -1);
		return s >= 0 && s < 50;
	}

	static int arg(JsonElement b, String name) {
		return b.isJsonPrimitive() ? b.getAsInt() : Store.num(b, name, 0);
	}

	static JsonArray addresses(int memberId) {
		return db().where("memberAddresses", "memberId", memberId);
	}

	/** The member's open orders at the shop (body: shopId, memberId). */
	static List<JsonObject> openOrders(JsonElement b) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : db().table("orders"))
			if (Store.num(o, "shopId", 0) == Store.num(b, "shopId", -1) && Store.num(o, "memberId", 0) == Store.num(b, "memberId", -1) && open(o))
				list.add(o);
		return list;
	}

	static void register() {
		Rpc.on("shopApi.addOrder", b -> {
			JsonObject o = b.getAsJsonObject().deepCopy();
			o.remove("id");
			o.remove("details");
			o.remove("shop");
			o.addProperty("createTime", now());
			db().add("orders", o);
			o.addProperty("orderNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Store.num(o, "id", 0)));
			total(o);
			return view(o);
		});
		Rpc.on("shopApi.getOrder", b -> view(order(arg(b, "id"))));
		Rpc.on("shopApi.getOrderDetail", b -> view(order(arg(b, "id"))));
		Rpc.on("shopApi.updateOrder", b -> {
			JsonObject o = order(Store.num(b, "id", 0));
			merge(o, b);
			seat(o);
			return view(o);
		});
		Rpc.on("shopApi.deleteOrder", b -> {
			JsonObject o = order(arg(b, "id"));
			db().table("orderDetails").removeAll(rows(Store.num(o, "id", 0)));
			db().table("orders").remove(o);
			return true;
		});
		Rpc.on("shopApi.addOrderDetail", b -> {
			JsonObject o = order(Store.num(b, "orderId", 0));
			JsonObject d = addRow(b, Store.num(o, "id", 0));
			total(o);
			return d;
		});
		Rpc.on("shopApi.deleteOrderDetail", b -> {
			JsonObject d = db().byId("orderDetails", arg(b, "id"));
			if (d == null)
				throw new Rpc.Fail(404, "明细不存在");
			db().table("orderDetails").remove(d);
			total(order(Store.num(d, "orderId", 0)));
			return true;
		});
		// the cart's rows sent with the order: they become its rows, and a cart becomes an order to confirm
		Rpc.on("shopApi.addOrderDetailsByOrder", b -> {
			JsonObject o = order(Store.num(b, "id", 0));
			int id = Store.num(o, "id", 0);
			for (JsonElement e : b.getAsJsonObject().getAsJsonArray("details"))
				if (Store.num(e, "orderId", 0) == id) {
					JsonObject d = addRow(e, id);
					d.addProperty("status", 0);
				}
			if (Store.str(b, "remark") != null)
				o.addProperty("remark", Store.str(b, "remark"));
			if (Store.num(o, "status", -1) < 0)
				o.addProperty("status", 0);
			total(o);
			return view(o);
		});
		// rows changed in place, rows listed in deleteDetails ("1,2") removed
		Rpc.on("shopApi.updateOrderAndDetail", b -> {
			JsonObject o = order(Store.num(b, "id", 0));
			merge(o, b);
			seat(o);
			o.remove("deleteDetails");
			String gone = Store.str(b, "deleteDetails");
			if (gone != null && !gone.isEmpty())
				for (String id : gone.split(","))
					db().table("orderDetails").remove(db().byId("orderDetails", Integer.parseInt(id.trim())));
			if (b.getAsJsonObject().has("details"))
				for (JsonElement e : b.getAsJsonObject().getAsJsonArray("details")) {
					JsonObject d = db().byId("orderDetails", Store.num(e, "id", 0));
					if (d != null && Store.num(d, "orderId", 0) == Store.num(o, "id", 0))
						for (String k : new String[] { "quanity", "remark", "subProductRemark" })
							if (e.getAsJsonObject().has(k))
								d.add(k, e.getAsJsonObject().get(k));
				}
			total(o);
			return view(o);
		});
		// only an order the shop has not confirmed yet can be cancelled
		Rpc.on("shopApi.cancelOrder", b -> {
			JsonObject o = order(arg(b, "orderId"));
			if (Store.num(o, "status", -1) > 0)
				throw new Rpc.Fail(403, "订单已确认，不能取消");
			o.addProperty("status", 99);
			return true;
		});
		Rpc.on("shopApi.updateOrderDinnerTime", b -> {
			JsonObject o = order(arg(b, "id"));
			o.addProperty("dinnerTime", now());
			return true;
		});
		Rpc.on("shopApi.payOrder", b -> {
			JsonObject o = order(Store.num(b, "id", 0));
			for (String k : new String[] { "payMethod", "payReceipts", "payTime" })
				if (b.getAsJsonObject().has(k))
					o.add(k, b.getAsJsonObject().get(k));
			o.addProperty("payStatus", 2);
			o.add("paidAmount", o.get("amount"));
			return view(o);
		});
		// the open orders at a shop's table (dine-in and reservations)
		Rpc.on("shopApi.getTempOrdersByTableCode", b -> {
			JsonArray list = new JsonArray();
			for (JsonObject o : db().table("orders"))
				if (Store.num(o, "shopId", 0) == Store.num(b, "shopId", -1) && String.valueOf(Store.str(b, "tableCode")).equals(Store.str(o, "tableCode")) && open(o))
					list.add(view(o));
			return list;
		});
		Rpc.on("shopApi.getProductsByType", b -> {
			JsonArray list = new JsonArray();
			for (JsonObject p : db().table("products"))
				if (Store.num(p, "shopId", 0) == Store.num(b, "shopId", -1) && Store.num(p, "type", 0) == Store.num(b, "type", 0))
					list.add(p);
			return list;
		});
		// the shop's dishes for its menu, those whose name holds k when k is given
		Rpc.on("shopApi.getProductsBySearch", b -> {
			String k = Store.str(b, "k");
			JsonArray list = new JsonArray();
			for (JsonObject p : db().table("products"))
				if (Store.num(p, "shopId", 0) == Store.num(b, "shopId", -1) && (k == null || String.valueOf(Store.str(p, "name")).contains(k)))
					list.add(p);
			return list;
		});
		// the owner deletes a shop (body: its id)
		Rpc.on("shopApi.delete", b -> db().table("shops").remove(db().byId("shops", arg(b, "id"))));
		Rpc.on("shopApi.getValidTable", b -> {
			for (JsonObject t : db().table("tables"))
				if (Store.num(t, "shopId", 0) == Store.num(b, "shopId", -1) && String.valueOf(Store.str(b, "code")).equalsIgnoreCase(Store.str(t, "code")) && Store.num(t, "isValid", 1) == 1)
					return t;
			throw new Rpc.Fail(404, "台号不存在");
		});
		// a confirmed reservation checked in by its ticket number
		Rpc.on("shopApi.reserveOrderToTicketNo", b -> {
			for (JsonObject o : db().table("orders"))
				if (Store.num(o, "shopId", 0) == Store.num(b, "shopId", -1) && Store.num(o, "orderType", 0) == 3 && String.valueOf(Store.str(b, "ticketNo")).equals(Store.str(o, "ticketNo")) && open(o)) {
					o.addProperty("status", 10);
					return view(o);
				}
			throw new Rpc.Fail(404, "预约码不正确");
		});
		Rpc.on("shopApi.getNewOrdersByOrderType", b -> {
			JsonArray list = new JsonArray();
			for (JsonObject o : openOrders(b))
				list.add(view(o));
			return list;
		});
		Rpc.on("shopApi.getOrderCountByShopId", b -> openOrders(b).size());
		Rpc.on("shopApi.getSubShopOrderDetails", b -> db().where("orderDetails", "packId", Store.num(b, "packId", -1)));
		// a member's orders, newest first, by orderType and state: 1 open, 3 to confirm, 4 confirmed,
		// 2 done, 99 cancelled, 0 all (carts never); k matches the order number or the shop's name
		Rpc.on("shopApi.getOrdersByMemberId", b -> {
			int state = Store.num(b, "status", 0), shop = Store.num(b, "shopId", 0);
			String k = Store.str(b, "k");
			JsonArray list = new JsonArray();
			List<JsonObject> all = new ArrayList<JsonObject>(db().table("orders"));
			java.util.Collections.reverse(all);
			for (JsonObject o : all) {
				int s = Store.num(o, "status", -1);
				boolean in = s >= 0 && (state == 0 || (state == 1 && open(o)) || (state == 3 && s == 0) || (state == 4 && s > 0 && s < 50) || (state == 2 && s == 50) || (state == 99 && s == 99));
				if (!in || Store.num(o, "memberId", 0) != Store.num(b, "memberId", -1) || Store.num(o, "orderType", 0) != Store.num(b, "orderType", 0)
						|| (shop != 0 && Store.num(o, "shopId", 0) != shop))
					continue;
				JsonObject v = view(o);
				if (k == null || k.isEmpty() || String.valueOf(Store.str(o, "orderNo")).contains(k) || (v.has("shop") && String.valueOf(Store.str(v.get("shop"), "name")).contains(k)))
					list.add(v);
			}
			return list;
		});
		Rpc.on("memberApi.getMemberAddress", b -> addresses(Store.num(b, "memberId", -1)));
		// the member's address with these receiver, tel and address, added when there is none
		Rpc.on("memberApi.getMemberAddressNotAdd", b -> {
			for (JsonObject a : db().table("memberAddresses"))
				if (Store.num(a, "memberId", 0) == Store.num(b, "memberId", -1) && String.valueOf(Store.str(a, "receiver")).equals(Store.str(b, "receiver"))
						&& String.valueOf(Store.str(a, "tel")).equals(Store.str(b, "tel")) && String.valueOf(Store.str(a, "address")).equals(Store.str(b, "address")))
					return a;
			JsonObject a = b.getAsJsonObject().deepCopy();
			a.addProperty("createTime", now());
			return db().add("memberAddresses", a);
		});
		Rpc.on("memberApi.getMemberAddressObj", b -> {
			JsonObject a = db().byId("memberAddresses", arg(b, "id"));
			if (a == null)
				throw new Rpc.Fail(404, "地址不存在");
			return a;
		});
		Rpc.on("memberApi.updateMemberAddress", b -> {
			JsonObject a = db().byId("memberAddresses", Store.num(b, "id", 0));
			if (a == null)
				throw new Rpc.Fail(404, "地址不存在");
			merge(a, b);
			return a;
		});
		Rpc.on("memberApi.deleteMemberAddress", b -> db().table("memberAddresses").remove(db().byId("memberAddresses", arg(b, "id"))));
	}
}
