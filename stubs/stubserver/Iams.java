// Stand-in for the IAMS account service the gallenix chat uses (config "push" URL): its form
// protocol, answered from the store's "iamsUsers" and "friends" tables.
//
// request: POST form IM_SRC=<operation code>, IM_OUT=JSN-V1.1, IM_KeyMW, IM_KeySR, IM_AppID,
//   IM_UsrID, IM_UsrPS, IM_PST, IM_HND=<step>, IM_Range and the operation's fields (not checked:
//   no keys are verified).
// answer: one line of JSON {"success":true|false,"total":<n>,"rows":[IamsUserObj...],"XHD":{"EX_MSG":<error or null>}}
//   IamsUserObj keys: userInfoJid, isFriend ("0" = not a friend), userInfoGroupName, userInfoNik, fileUrl.
//   An upload (multipart part "file" with IM_SRC=141218161502 in the query) is answered with the
//   same JSON URL-encoded on one line, rows[0].fileUrl = the stored file's URL.
// With -Dxmpp.prosody.config=<instance config written by xmpp/start-prosody.sh>, register (steps 20, 22)
// also sets the account's XMPP login (account@<config "chat" host>, same password) and the friend list
// makes each listed friend a mutual roster contact, both through prosodyctl.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Iams {
	static final String REGISTER = "150304142004", LIST_FRIENDS = "141121103201";
	static final String P = "f_iams_1406061302_";

	static String answer(boolean ok, JsonArray rows, String error) {
		JsonObject o = new JsonObject();
		o.addProperty("success", ok);
		o.addProperty("total", rows.size());
		o.add("rows", rows);
		JsonObject xhd = new JsonObject();
		xhd.addProperty("EX_MSG", error);
		o.add("XHD", xhd);
		return o.toString();
	}

	/** The value after "||" in IM_Range ("<field>||<value>"). */
	static String range(Map<String, String> f) {
		String r = f.get("IM_Range");
		return r == null || !r.contains("||") ? null : r.substring(r.indexOf("||") + 2);
	}

	/** Runs prosodyctl on the chat's Prosody when -Dxmpp.prosody.config names it; null when done or not set. */
	static String prosodyctl(String... args) {
		String cfg = System.getProperty("xmpp.prosody.config");
		if (cfg == null)
			return null;
		List<String> cmd = new ArrayList<String>(Arrays.asList("prosodyctl", "--config", cfg));
		cmd.addAll(Arrays.asList(args));
		try {
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
			return p.waitFor() == 0 ? null : "prosodyctl " + args[0] + ": " + out;
		} catch (Exception e) {
			return "prosodyctl: " + e;
		}
	}

	static String handle(Map<String, String> f) {
		Store db = Rpc.db;
		String op = f.get("IM_SRC"), hnd = f.get("IM_HND");
		synchronized (db) {
			if (REGISTER.equals(op) && "20".equals(hnd)) {
				String account = f.get(P + "P01");
				if (account == null || account.isEmpty())
					return answer(false, new JsonArray(), "缺少账号");
				if (db.first("iamsUsers", "account", account) != null)
					return answer(false, new JsonArray(), "用户已存在");
				String err = prosodyctl("register", account, Store.str(db.docs.get("config"), "chat"), f.get(P + "002"));
				if (err != null)
					return answer(false, new JsonArray(), err);
				JsonObject u = new JsonObject();
				u.addProperty("account", account);
				u.addProperty("password", f.get(P + "002"));
				u.addProperty("nick", f.get(P + "011"));
				db.add("iamsUsers", u);
				return answer(true, new JsonArray(), null);
			}
			if (REGISTER.equals(op) && "22".equals(hnd)) {
				JsonObject u = db.first("iamsUsers", "account", range(f));
				if (u == null)
					return answer(false, new JsonArray(), "用户不存在");
				String err = prosodyctl("register", range(f), Store.str(db.docs.get("config"), "chat"), f.get(P + "002"));
				if (err != null)
					return answer(false, new JsonArray(), err);
				u.addProperty("password", f.get(P + "002"));
				if (f.get(P + "011") != null)
					u.addProperty("nick", f.get(P + "011"));
				return answer(true, new JsonArray(), null);
			}
			if (LIST_FRIENDS.equals(op) && "11".equals(hnd)) {
				String jid = range(f);
				if (jid == null)
					return answer(false, new JsonArray(), "缺少账号");
				String account = jid.contains("@") ? jid.substring(0, jid.indexOf('@')) : jid;
				String domain = jid.contains("@") ? jid.substring(jid.indexOf('@')) : "";
				JsonArray rows = new JsonArray();
				for (JsonObject fr : db.table("friends")) {
					if (!account.equals(Store.str(fr, "account")))
						continue;
					String other = Store.str(fr, "friend");
					JsonObject m = db.first("members", "account", other);
					JsonObject row = new JsonObject();
					row.addProperty("userInfoJid", other + domain);
					row.addProperty("isFriend", Store.num(fr, "isFriend", 1) + "");
					row.addProperty("userInfoGroupName", Store.str(fr, "group"));
					row.addProperty("userInfoNik", m == null ? other : Store.str(m, "name"));
					rows.add(row);
					String err = "0".equals(row.get("isFriend").getAsString()) ? null
							: prosodyctl("shell", "roster", "friends", account + domain, other + domain);
					if (err != null)
						System.err.println(err);
				}
				return answer(true, rows, null);
			}
		}
		return answer(false, new JsonArray(), "不支持的操作: " + op + "/" + hnd);
	}

	static String uploaded(String url) {
		JsonArray rows = new JsonArray();
		JsonObject row = new JsonObject();
		row.addProperty("fileUrl", url);
		rows.add(row);
		return answer(true, rows, null);
	}
}
