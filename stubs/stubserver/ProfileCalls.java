// Stand-in for the backend's calls and pages of talberio's profile area, from the stored data:
//   shopApi.add: a member shares a shop (ShopObj {name, address, tel, ..., shareMemberId, photo "p1;p2", logo});
//     stored as a new shop, answered as the shop.
//   GET /medal/wifi_<main|share|food|active>?mid=<member id>: the member's medal pages (HTML): the
//     member's medals, and the stored medal logs of the page's kind (share 4.x, food 3.x, active 1.x
//     and 2.x, main all). The main page links the others through the app's page bridge,
//     window.ikit.action("share"|"food"|"active", "").
//   GET /download/speedtest.zip: the speed test's file, 1 MiB.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ProfileCalls {
	static final byte[] SPEED_FILE = new byte[1 << 20];

	static void register() {
		Rpc.on("shopApi.add", b -> {
			JsonObject s = b.getAsJsonObject().deepCopy();
			String name = Store.str(s, "name");
			if (name == null || name.trim().isEmpty())
				throw new Rpc.Fail(101, "店铺名称不能为空");
			s.remove("id");
			s.addProperty("status", 1);
			return Rpc.shop(Rpc.db.add("shops", s));
		});
	}

	static String esc(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;");
	}

	static String medalPage(String path, Map<String, String> f) {
		String kind = path.substring(path.lastIndexOf('_') + 1);
		String[] codes = kind.equals("share") ? new String[] { "4." } : kind.equals("food") ? new String[] { "3." }
				: kind.equals("active") ? new String[] { "1.", "2." } : new String[] { "" };
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		synchronized (Rpc.db) {
			JsonObject m = Rpc.db.byId("members", StubServer.num(f.get("mid")));
			if (m == null)
				return html.append("<p>会员不存在</p></body></html>").toString();
			html.append("<h3>").append(esc(Store.str(m, "name"))).append("的勋章</h3><ul>");
			if (m.has("medals"))
				for (JsonElement e : m.getAsJsonArray("medals"))
					html.append("<li>").append(esc(Store.str(e, "name"))).append(" ").append(Store.num(e, "point", 0)).append("分</li>");
			html.append("</ul><h4>勋章记录</h4><ul>");
			for (JsonObject l : Rpc.db.table("medalLogs"))
				for (String c : codes)
					if (Store.num(l, "memberId", 0) == Store.num(m, "id", -1) && String.valueOf(Store.str(l, "medalCode")).startsWith(c))
						html.append("<li>").append(esc(Store.str(l, "medalCode"))).append(" ×").append(Store.num(l, "count", 1)).append("</li>");
			html.append("</ul>");
		}
		if (kind.equals("main"))
			for (String[] a : new String[][] { { "share", "分享勋章" }, { "food", "美食勋章" }, { "active", "活跃勋章" } })
				html.append("<p><a href=\"javascript:ikit.action('").append(a[0]).append("','')\">").append(a[1]).append("</a></p>");
		return html.append("</body></html>").toString();
	}
}
