// Stand-in for the backend's account calls (memberApi: SMS codes, quick login and register, phone
// binding, profile and password changes, third-party login), computed from the stored members.
// An SMS code "sent" to a mobile is kept in the table smsCodes {mobile, code} (six digits, the last
// one sent counts) and is what the calls taking a code check; smsCode(mobile) reads it back, as the
// phone would receive it. Third-party accounts are linked in thirdLinks {key: "<thirdType>:<thirdAccount>", memberId}.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

public class AccountCalls {
	static final Random RANDOM = new Random();

	/** The code last sent to the mobile, or null. */
	public static String smsCode(String mobile) {
		return Store.str(Rpc.db.first("smsCodes", "mobile", mobile), "code");
	}

	static boolean codeOk(JsonElement b) {
		String code = smsCode(Store.str(b, "mobile"));
		return code != null && code.equals(Store.str(b, "code"));
	}

	static void checkCode(JsonElement b) {
		if (!codeOk(b))
			throw new Rpc.Fail(103, "验证码错误");
	}

	static JsonObject byMobile(String mobile) {
		JsonObject m = Rpc.db.first("members", "mobile", mobile);
		return m != null ? m : Rpc.db.first("members", "account", mobile);
	}

	static JsonObject byId(JsonElement b, String field) {
		JsonObject m = Rpc.db.byId("members", Store.num(b, field, 0));
		if (m == null)
			throw new Rpc.Fail(404, "会员不存在");
		return m;
	}

	static boolean hasPassword(JsonObject m) {
		String pw = Store.str(m, "password");
		return pw != null && !pw.isEmpty() && !pw.equals("-");
	}

	static void register() {
		Rpc.on("memberApi.sendMobileVal", b -> {
			String mobile = Store.str(b, "mobile");
			if (mobile == null || !mobile.matches("1[3-9]\\d{9}"))
				throw new Rpc.Fail(101, "手机号格式不正确");
			JsonObject sms = Rpc.db.first("smsCodes", "mobile", mobile);
			if (sms == null)
				sms = Rpc.db.add("smsCodes", new JsonObject());
			sms.addProperty("mobile", mobile);
			sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
			return true;
		});
		Rpc.on("memberApi.checkMobileVal", b -> codeOk(b));
		// the member of the mobile; a new one gets it: the current (anonymous) member, else a new account
		Rpc.on("memberApi.quickLogin", b -> {
			checkCode(b);
			String mobile = Store.str(b, "mobile");
			JsonObject m = byMobile(mobile);
			if (m == null) {
				m = Rpc.db.byId("members", Store.num(b, "memberId", 0));
				if (m == null) {
					m = Rpc.db.add("members", new JsonObject());
					m.addProperty("account", mobile);
					m.addProperty("name", mobile);
					m.addProperty("password", "-");
				}
				m.addProperty("mobile", mobile);
			}
			return Rpc.member(m);
		});
		// {account: mobile, password, code, id?}: the current member (id) becomes the mobile's account
		Rpc.on("memberApi.quickRegister", b -> {
			String mobile = Store.str(b, "account");
			JsonObject sent = b.getAsJsonObject().deepCopy();
			sent.addProperty("mobile", mobile);
			checkCode(sent);
			if (byMobile(mobile) != null)
				throw new Rpc.Fail(101, "该手机号已注册");
			JsonObject m = Rpc.db.byId("members", Store.num(b, "id", 0));
			if (m == null) {
				m = Rpc.db.add("members", new JsonObject());
				m.addProperty("name", mobile);
			}
			m.addProperty("account", mobile);
			m.addProperty("mobile", mobile);
			m.addProperty("password", Store.str(b, "password"));
			return Rpc.member(m);
		});
		Rpc.on("memberApi.resetPasswordByMobile", b -> {
			checkCode(b);
			JsonObject m = byMobile(Store.str(b, "mobile"));
			if (m == null)
				throw new Rpc.Fail(404, "该手机号未注册");
			m.addProperty("password", Store.str(b, "password"));
			return Rpc.member(m);
		});
		Rpc.on("memberApi.bindMobile", b -> {
			checkCode(b);
			String mobile = Store.str(b, "mobile");
			JsonObject m = byId(b, "memberId"), owner = byMobile(mobile);
			if (owner != null && owner != m)
				throw new Rpc.Fail(101, "该手机号已被其他账号绑定");
			m.addProperty("mobile", mobile);
			return Rpc.member(m);
		});
		// a member object: the fields sent replace the stored ones
		Rpc.on("memberApi.update", b -> {
			JsonObject m = byId(b, "id");
			for (Map.Entry<String, JsonElement> e : Rpc.sent(b).entrySet())
				m.add(e.getKey(), e.getValue());
			return Rpc.member(m);
		});
		// a wrong old password answers 501; a member without a password needs none
		Rpc.on("memberApi.updatePassword", b -> {
			JsonObject m = byId(b, "id");
			if (hasPassword(m) && !Store.str(m, "password").equalsIgnoreCase(Store.str(b, "oldPassword")))
				throw new Rpc.Fail(501, "原密码错误");
			m.addProperty("password", Store.str(b, "newPassword"));
			return true;
		});
		// the first password of a member who has none
		Rpc.on("memberApi.resetPassword", b -> {
			JsonObject m = byId(b, "id");
			if (hasPassword(m))
				throw new Rpc.Fail(501, "已设置密码，请输入原密码修改");
			m.addProperty("password", Store.str(b, "password"));
			return true;
		});
		// {thirdType, thirdAccount, name, memberId?, sex}: the linked member, else the current one or a new one gets linked
		Rpc.on("memberApi.authorizedLogin", b -> {
			String key = Store.str(b, "thirdType") + ":" + Store.str(b, "thirdAccount");
			JsonObject link = Rpc.db.first("thirdLinks", "key", key);
			JsonObject m = link == null ? Rpc.db.byId("members", Store.num(b, "memberId", 0)) : Rpc.db.byId("members", Store.num(link, "memberId", 0));
			if (m == null) {
				m = Rpc.db.add("members", new JsonObject());
				m.addProperty("account", key);
				m.addProperty("name", Store.str(b, "name"));
				m.addProperty("sex", Store.num(b, "sex", 0));
				m.addProperty("password", "-");
			}
			if (link == null) {
				link = Rpc.db.add("thirdLinks", new JsonObject());
				link.addProperty("key", key);
				link.addProperty("memberId", Store.num(m, "id", 0));
			}
			return Rpc.member(m);
		});
	}
}
