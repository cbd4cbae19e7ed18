// Stand-in for the gallenix web pages (baseApiUrl() + "iweb/client/<name>.html?..." and the
// config's shopUrl): plain pages built from the store, which talk to the app through its "ikit"
// bridge (answers come back as hashMap.Get('<callback>')(<Response JSON>)), and the map marks a
// page opens a map with.
//   GET /iweb/client/<name>.html[?shopId=|id=|memberId=|shareMemberId=] -> the page: its title, the
//       shop or member named by the query, and the bridge calls it offers; 200 without a query too
//       (the browser probes the page so before loading it)
//   GET /iweb/client/marks.json[?shopId=] -> the shops (or the one) as map marks (MapMarkObj list:
//       id, name, lat, lng, markIcon, detailWindows)
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class WebCalls {
	static final String[] PAGES = { "index=首页", "shop=商家", "bindwifi=绑定WiFi", "linz=领赠", "orderDetail=订单详情",
			"selecttea=点餐", "selecttakeaway=外卖", "queue=排队", "selectreseve=预订", "myOrder=我的订单", "petition=呼叫服务",
			"pay=支付", "invite=邀请好友", "editShopData=推荐餐厅" };

	static String page(String path, Map<String, String> q) {
		if (!path.startsWith("/iweb/client/"))
			return null;
		String name = path.substring(13);
		synchronized (Rpc.db) {
			if (name.equals("marks.json"))
				return marks(q.get("shopId")).toString();
			for (String p : PAGES)
				if (name.equals(p.substring(0, p.indexOf('=')) + ".html"))
					return html(name.substring(0, name.length() - 5), p.substring(p.indexOf('=') + 1), q);
		}
		return null;
	}

	static JsonArray marks(String shopId) {
		JsonArray list = new JsonArray();
		for (JsonObject s : Rpc.db.table("shops")) {
			if (shopId != null && !shopId.equals(Store.str(s, "id")))
				continue;
			JsonObject m = new JsonObject();
			for (String k : new String[] { "id", "name", "lat", "lng" })
				m.add(k, s.get(k));
			m.addProperty("markIcon", StubServer.base + Store.str(s, "logo"));
			m.addProperty("detailWindows", "<b>" + Store.str(s, "name") + "</b><br>" + Store.str(s, "address"));
			list.add(m);
		}
		return list;
	}

	static String html(String name, String title, Map<String, String> q) {
		String shopId = q.containsKey("shopId") ? q.get("shopId") : "shop,bindwifi,myOrder".contains(name) ? q.get("id") : null;
		JsonObject shop = shopId == null ? null : Rpc.db.first("shops", "id", shopId);
		String memberId = q.containsKey("memberId") ? q.get("memberId") : q.get("shareMemberId");
		JsonObject member = memberId == null ? null : Rpc.db.first("members", "id", memberId);
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>");
		if (shop != null)
			b.append("<p>" + Store.str(shop, "name") + " " + Store.str(shop, "address") + " " + Store.str(shop, "tel") + "</p>");
		if (member != null)
			b.append("<p>" + Store.str(member, "name") + "</p>");
		if (name.equals("pay") || name.equals("orderDetail"))
			b.append("<p>订单 " + q.get("id") + "</p>");
		// the bridge calls of the page: label, ikit method, its arguments before the callback
		String upload = Rpc.GSON.toJson(Rpc.GSON.toJson(StubServer.base + "/iams"));
		String[][] calls = name.equals("pay") ? new String[][] { { "支付", "pay", Rpc.GSON.toJson("out_trade_no=\"" + q.get("id") + "\"&subject=\"订单" + q.get("id") + "\"") } }
				: shop != null ? new String[][] { { "详情", "openShopDetail", shopId }, { "地图", "openWindow", Rpc.GSON.toJson("{\"type\":2,\"data\":\"" + StubServer.base + "/iweb/client/marks.json?shopId=" + shopId + "\"}") },
						{ "拍照", "openCamera", upload }, { "相册", "openGallery", upload } }
				: new String[][] { { "登录", "isLoginNeedBind", "" }, { "附近商家", "openWindow", Rpc.GSON.toJson("{\"type\":2,\"data\":\"" + StubServer.base + "/iweb/client/marks.json\"}") } };
		for (String[] c : calls)
			b.append("<button onclick='call(\"" + c[1] + "\"" + (c[2].isEmpty() ? "" : "," + c[2].replace("'", "&#39;")) + ")'>" + c[0] + "</button>");
		b.append("<pre id=\"r\"></pre><script>var n=0,cbs={},hashMap={Get:function(k){return cbs[k]}};"
				+ "function call(m){var a=[].slice.call(arguments,1);if(m=='openShopDetail'){ikit[m](+a[0]);return}var k=''+(++n);"
				+ "cbs[k]=function(r){document.getElementById('r').textContent=JSON.stringify(r)};a.push(k);ikit[m].apply(ikit,a)}"
				+ "ikit.closeLoading();app.call('initOk')</script></body></html>");
		return b.toString();
	}
}
