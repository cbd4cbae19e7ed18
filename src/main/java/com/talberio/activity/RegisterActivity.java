/*
 * Registers a member. onClick validates the form and builds a MemberObj whose account and mobile
 * both come from the mobile field and whose password is encrypted. It then starts a RegisterTask
 * with that member plus the account and the plain password. On success, onRegisterResult stores
 * the returned member in Session and writes the account and encrypted password under the
 * preference keys that LoginActivity reads for automatic login, then closes the screen.
 */
package com.talberio.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;
import com.talberio.util.FormatUtil;
import com.talberio.util.JsonUtil;
import com.talberio.util.Response;

/**
 * 注册会员Activity
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	
	EditText mobileInput;
	EditText nicknameInput;
	EditText passwordInput;
	String lastAccount;
	
	@Override
	protected void initView() {
		
		setContentView(R.layout.register);
		
		mobileInput = (EditText)findViewById(R.id.edt_mobile);
		nicknameInput = (EditText)findViewById(R.id.edt_nickname);
		passwordInput = (EditText)findViewById(R.id.edt_password);
		
		findViewById(R.id.btn_register).setOnClickListener(this);
		
		super.initView();
	}
	
	/**
	 * 注册结果处理
	 */
	void onRegisterResult(Response response){
		if(response.isSuccess()){//注册成功
			String json = response.getResultJson();
			MemberObj member = JsonUtil.fromJson(json, MemberObj.class);
			Session.setMember(member);
			SharedPreferences preferences = getSharedPreferences(getString(R.string.setting_app), MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("memberAcc", member.getAccount());
			// The password is read from the field again when the result arrives, so the field must
			// still hold what was submitted. The signout flag is not written here.
			editor.putString("memberPass",FormatUtil.encrypt(passwordInput.getText().toString()));
			editor.commit();
			
			finish();
		}else{
			Integer code = response.getCode();
			String message = response.getMessage();
			// The switch has only a default branch, so every failure code shows the server message
			// as a long toast.
			switch (code) {
			default:
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	/**
	 * 表单验证
	 * @return
	 */
	Boolean validateForm(){
		Boolean valid=true;
		mobileInput.setError(null);
		passwordInput.setError(null);
		nicknameInput.setError(null);
		
		// Checks run in order and stop at the first failure, so at most one field shows an error:
		// empty mobile, empty password, password under 6 characters, empty nickname, nickname
		// under 2. For example, password "abc" with an empty nickname reports only the password.
		if(TextUtils.isEmpty(mobileInput.getText().toString())){
			mobileInput.setError(getString(R.string.err_empty_mobile));
			mobileInput.requestFocus();
			valid = false;
		}else if(TextUtils.isEmpty(passwordInput.getText().toString())){
			passwordInput.setError(getString(R.string.err_empty_password));
			passwordInput.requestFocus();
			valid = false;
		}else if(passwordInput.getText().length()<6){
			passwordInput.setError(getString(R.string.err_invalid_password));
			passwordInput.requestFocus();
			valid = false;
		}else if(TextUtils.isEmpty(nicknameInput.getText().toString())){
			nicknameInput.setError(getString(R.string.err_empty_nickname));
			nicknameInput.requestFocus();
			valid = false;
		}else if(nicknameInput.getText().length()<2){
			nicknameInput.setError(getString(R.string.err_invalid_nickname));
			nicknameInput.requestFocus();
			valid = false;
		}
		return valid;
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.btn_register:
			if(validateForm()){
				String account = mobileInput.getText().toString();
				String mobile = mobileInput.getText().toString();
				String name = nicknameInput.getText().toString();
				String password = passwordInput.getText().toString();
				
				MemberObj member = new MemberObj();
				
				member.setAccount(account);
				member.setName(name);
				member.setMobile(mobile);
				member.setPassword(FormatUtil.encrypt(password));
				
				// The task receives both the member, which carries the encrypted password, and the
				// plain password.
				RegisterTask task = new RegisterTask(this, this,
						"memberApi", "register",member,account, password);
				task.execute();
			}
			break;
		}
	}
}
