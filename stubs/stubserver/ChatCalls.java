// Stand-in for the apps' backend RPC service: the gallenix chat's calls (a member by account, for
// a friend's name and head photo), answered from the store. Wire format: Rpc.java.
package stubserver;

import com.google.gson.JsonObject;

public class ChatCalls {

	static void register() {
		Rpc.on("memberApi.getByAccount", b -> {
			JsonObject m = Rpc.db.first("members", "account", Store.str(b, "account"));
			if (m == null)
				throw new Rpc.Fail(404, "账号不存在");
			return Rpc.member(m);
		});
	}
}
