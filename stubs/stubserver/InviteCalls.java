// Stand-in for the backend's invite and reward calls (activeApi) of gallenix, from the stored data:
//   invites {memberId, sourceType "5" (phone contact) | "1" (friend through the share link), mobile, reward}:
//     addMemberShareData {type 1, dataValue "m1,m2", memberId} keeps each number nobody invited before,
//     1 yuan each until the member's contact rewards reach 200; answers {count: numbers kept, reward: yuan earned}.
//   recommends {memberId, name, tel, address, businessType, ceo, photo, realName, mobile, status, active, product, time}:
//     addMemberShareDataShop keeps a recommended restaurant (status -1: not active yet; photo: the upload's
//     path) and answers its id; shareShopBindMobile {memberId, shopId, name[, mobile, code]} names its
//     recommender and, with a mobile, binds it to the member after checking the code; answers the member.
//   inviteLogList {memberId, sourceType "5"|"1"|"6"}: contact/friend rows {name, register, consume, sum}
//     (register 1 once a member has the number, consume 1 once that member has an order), restaurant
//     rows {shopName, status, active, product, time}.
//   staticInviteNum, staticInviteNum2 {memberId}: {bookNum, bookAccount, friendsNum, friendsAccount, shopNum,
//     shopAccount, sumAccount}; getNumMoney {memberId}: {count: people invited, sumMoney: all rewards}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class InviteCalls {
	static final int CONTACT_CAP = 200;

	static JsonArray invites(JsonElement b, String sourceType) {
		JsonArray rows = new JsonArray();
		for (JsonObject i : Rpc.db.table("invites"))
			if (Store.num(i, "memberId", 0) == Store.num(b, "memberId", -1) && sourceType.equals(Store.str(i, "sourceType"))) {
				JsonObject m = AccountCalls.byMobile(Store.str(i, "mobile")), row = new JsonObject();
				boolean spent = false;
				for (JsonObject o : Rpc.db.table("orders"))
					spent |= m != null && Store.num(o, "memberId", 0) == Store.num(m, "id", -1);
				row.addProperty("name", m == null ? Store.str(i, "mobile") : Store.str(m, "name"));
				row.addProperty("register", m == null ? 0 : 1);
				row.addProperty("consume", spent ? 1 : 0);
				row.addProperty("sum", i.get("reward").getAsDouble());
				rows.add(row);
			}
		return rows;
	}

	static JsonArray recommends(JsonElement b) {
		JsonArray rows = new JsonArray();
		for (JsonObject r : Rpc.db.table("recommends"))
			if (Store.num(r, "memberId", 0) == Store.num(b, "memberId", -1)) {
				JsonObject row = r.deepCopy();
				row.addProperty("shopName", Store.str(r, "name"));
				rows.add(row);
			}
		return rows;
	}

	static double sum(JsonArray rows, String... fields) {
		double s = 0;
		for (JsonElement r : rows)
			for (String f : fields)
				s += r.getAsJsonObject().get(f).getAsDouble();
		return s;
	}

	static JsonObject stats(JsonElement b) {
		JsonArray book = invites(b, "5"), friends = invites(b, "1"), shops = recommends(b);
		JsonObject o = new JsonObject();
		o.addProperty("bookNum", book.size());
		o.addProperty("bookAccount", sum(book, "sum"));
		o.addProperty("friendsNum", friends.size());
		o.addProperty("friendsAccount", sum(friends, "sum"));
		o.addProperty("shopNum", shops.size());
		o.addProperty("shopAccount", sum(shops, "active", "product"));
		o.addProperty("sumAccount", sum(book, "sum") + sum(friends, "sum") + sum(shops, "active", "product"));
		return o;
	}

	static void register() {
		Rpc.on("activeApi.addMemberShareData", b -> {
			int member = AccountCalls.byId(b, "memberId").get("id").getAsInt();
			double earned = sum(invites(b, "5"), "sum");
			int count = 0, reward = 0;
			for (String mobile : Store.str(b, "dataValue").split(",")) {
				if (mobile.isEmpty() || Rpc.db.first("invites", "mobile", mobile) != null)
					continue;
				JsonObject i = new JsonObject();
				i.addProperty("memberId", member);
				i.addProperty("sourceType", "5");
				i.addProperty("mobile", mobile);
				i.addProperty("reward", earned + reward < CONTACT_CAP ? 1 : 0);
				reward += i.get("reward").getAsInt();
				Rpc.db.add("invites", i);
				count++;
			}
			JsonObject o = new JsonObject();
			o.addProperty("count", count);
			o.addProperty("reward", reward);
			return o;
		});
		Rpc.on("activeApi.addMemberShareDataShop", b -> {
			JsonObject r = b.getAsJsonObject().deepCopy();
			AccountCalls.byId(b, "memberId");
			String photo = Store.str(r, "photo");
			if (photo != null && photo.indexOf('|') != photo.lastIndexOf('|'))
				r.addProperty("photo", photo.substring(photo.indexOf('|') + 1, photo.lastIndexOf('|')));
			r.addProperty("status", -1);
			r.addProperty("active", 0);
			r.addProperty("product", 0);
			r.addProperty("time", 0);
			return Rpc.db.add("recommends", r).get("id").getAsInt();
		});
		Rpc.on("activeApi.shareShopBindMobile", b -> {
			JsonObject m = AccountCalls.byId(b, "memberId"), r = Rpc.db.byId("recommends", Store.num(b, "shopId", 0));
			if (r == null || Store.num(r, "memberId", 0) != m.get("id").getAsInt())
				throw new Rpc.Fail(404, "推荐的餐厅不存在");
			String mobile = Store.str(b, "mobile");
			if (mobile != null) {
				AccountCalls.checkCode(b);
				JsonObject owner = AccountCalls.byMobile(mobile);
				if (owner != null && owner != m)
					throw new Rpc.Fail(101, "该手机号已被其他账号绑定");
				m.addProperty("mobile", mobile);
			}
			r.addProperty("realName", Store.str(b, "name"));
			return Rpc.member(m);
		});
		Rpc.on("activeApi.inviteLogList", b -> "6".equals(Store.str(b, "sourceType")) ? recommends(b) : invites(b, Store.str(b, "sourceType")));
		Rpc.on("activeApi.staticInviteNum", InviteCalls::stats);
		Rpc.on("activeApi.staticInviteNum2", InviteCalls::stats);
		Rpc.on("activeApi.getNumMoney", b -> {
			JsonObject s = stats(b), o = new JsonObject();
			o.addProperty("count", s.get("bookNum").getAsInt() + s.get("friendsNum").getAsInt());
			o.addProperty("sumMoney", s.get("sumAccount").getAsDouble());
			return o;
		});
	}
}
