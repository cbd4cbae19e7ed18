/*
 * Exercises the request layer against the stub server. Response reads success from its code and
 * keeps the result as raw JSON. GenericApi sends objects and named arguments so that they come
 * back unchanged.
 */
package com.gallenix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gallenix.obj.MemberObj;
import com.gallenix.util.Argument;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {
	static final String URL = "http://api.example/iapi/api";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void answersAreReadByTheirCode() {
		Response ok = JsonUtil.fromJson("{\"code\":0,\"message\":\"成功\",\"result\":12}", Response.class);
		assertTrue(ok.isSuccess());
		// The result stays JSON text, here 12, for the caller to parse; an answer without a result
		// gives null.
		assertEquals(12, Integer.parseInt(ok.getResultJson()));
		Response error = JsonUtil.fromJson("{\"code\":404,\"message\":\"账号不存在\"}", Response.class);
		assertFalse(error.isSuccess());
		assertEquals(Integer.valueOf(404), error.getCode());
		assertNull(error.getResultJson());
	}

	@Test
	public void objectsAndArgumentsReachTheServerAsSent() {
		GenericApi api = new GenericApi();
		MemberObj member = new MemberObj();
		// A fresh account each run, so autoRegister never meets one left from before.
		member.setAccount("enc" + System.nanoTime());
		// Spaces, &, =, % and + all need escaping in a request, and the login below must return
		// the name unchanged.
		member.setName("张三 & 李四=1%+");
		assertTrue(api.exec(URL, "memberApi", "autoRegister", member).isSuccess());

		Response login = api.call(URL, "memberApi", "login", new Argument("account", member.getAccount()), new Argument("password", "-"));
		assertEquals("张三 & 李四=1%+", JsonUtil.fromJson(login.getResultJson(), MemberObj.class).getName());
		// A known account with a wrong password answers 102; an unknown account answers 404.
		assertEquals(Integer.valueOf(102), api.call(URL, "memberApi", "login", new Argument("account", member.getAccount()), new Argument("password", "x")).getCode());
		assertEquals(Integer.valueOf(404), api.call(URL, "memberApi", "login", new Argument("account", "nobody" + System.nanoTime())).getCode());
	}
}
