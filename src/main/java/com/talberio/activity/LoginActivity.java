/*
 * Signs a member in. initView wires the sign-in and register buttons and, when the stored signout
 * flag is 0 and an account is saved, logs in again at once with the account and password from the
 * app preferences. login keeps the password in loginPassword and starts a LoginTask. On success,
 * onLoginResult puts the member in Session, saves the account and that password back to
 * preferences, and starts a MemberInfoTask; on failure it marks a field or shows a toast.
 */
package com.talberio.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;
import com.talberio.util.Argument;
import com.talberio.util.FormatUtil;
import com.talberio.util.JsonUtil;
import com.talberio.util.Response;

/**
 * 登录类
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	SharedPreferences preferences;
	EditText accountInput;
	EditText passwordInput;
	/**
	 * Password exactly as passed to the last login call (already encrypted, or "-"); onLoginResult
	 * saves it only after the server accepts it.
	 */
	String loginPassword;

	@Override
	protected void initView() {
		setContentView(R.layout.login);
		preferences = getSharedPreferences(getString(R.string.setting_app), MODE_PRIVATE);

		accountInput = (EditText) findViewById(R.id.edt_account);
		passwordInput = (EditText) findViewById(R.id.edt_password);

		this.findViewById(R.id.btn_signin).setOnClickListener(this);; //点击登陆事件
		this.findViewById(R.id.btn_register).setOnClickListener(this);; // 点击注册事件

		// signout defaults to 0 when it was never written, so a first login followed by a restart
		// logs in automatically; a missing stored password is sent as "-".
		Integer signOut = preferences.getInt("signout", 0);
		String account = preferences.getString("memberAcc", "");
		if (signOut == 0 && !TextUtils.isEmpty(account)) {
			login(account, preferences.getString("memberPass", "-"));
		}

		super.initView();
	}

	/**
	 * 登陆结果处理
	 * 
	 * @param response
	 */
	void onLoginResult(Response response) {
		if (response.isSuccess()) {//验证通过
			MemberObj member = JsonUtil.fromJson(response.getResultJson(), MemberObj.class);
			Session.setMember(member);
			Session.addMedal("1.1");
			String pwd = loginPassword;
			SharedPreferences.Editor editor = preferences.edit();
			// Writing the account and password together with signout 0 is what makes the next
			// initView log in without input.
			editor.putString("memberAcc", member.getAccount());
			editor.putString("memberPass", pwd);
			editor.putInt("signout", 0);
			editor.commit();

			//查询用户信息
			MemberInfoTask memberInfoTask = new MemberInfoTask(this);
			memberInfoTask.execute(member.getId());

		} else {//验证失败，给出应对措施
			Integer code = response.getCode();
			String message = response.getMessage();
			// Codes 101 and 404 put the server message on the account field and 102 puts it on the
			// password field; any other code shows it as a long toast.
			switch (code) {
			case 101:
				accountInput.setError(message);
				accountInput.requestFocus();
				break;
			case 102:
				passwordInput.setError(message);
				passwordInput.requestFocus();
				break;
			case 404:
				accountInput.setError(message);
				accountInput.requestFocus();
				break;
			default:
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 点击登陆触发事件
	 * @param account
	 * @param password
	 */
	void login(String account, String password) {
		loginPassword = password;
		ApiTask task = new LoginTask(this, this, "memberApi", "login");
		task.setArguments(new Argument("account", account), new Argument("password", password)); //设置任务执行参数
		task.execute();
	}

	/**
	 * 验证功能，密码输入不做验证
	 * @return
	 */
	Boolean validateInput() {
		Boolean valid = true;
		accountInput.setError(null);
		passwordInput.setError(null);

		// Only the account is checked here; an empty password passes and is turned into "-" in
		// onClick.
		if (TextUtils.isEmpty(accountInput.getText().toString())) {
			accountInput.setError(getString(R.string.err_empty_account));
			accountInput.requestFocus();
			valid = false;
		}
		return valid;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_signin:
			if (validateInput()) {
				// An empty password field is sent as the literal "-" without encryption; otherwise
				// the FormatUtil.encrypt result is sent. The stored password therefore always has
				// the same form that login sent.
				login(accountInput.getText().toString(),
						passwordInput.getText().toString().equals("") ? "-" : FormatUtil.encrypt(passwordInput.getText().toString()));
			}
			break;

		case R.id.btn_register:
			// This screen is finished right after RegisterActivity starts, so returning from
			// registration does not come back here.
			startActivity(new Intent(this, RegisterActivity.class));
			finish();
			break;

		default:
			break;
		}

	}

}
