/*
 * Lets the logged-in member change the e-mail address. The field starts with the session value,
 * and Save validates it and then starts an EmailUpdateTask with the new address.
 */
package com.talberio.activity.member;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;
import com.talberio.util.EmailValidator;

public class ProfileEditEmailActivity extends BaseActivity implements View.OnClickListener {

	EditText emailInput;
	Button saveButton;

	MemberObj member;

	@Override
	protected void initContent() {
		this.setContentView(R.layout.profile_email);

		this.emailInput = (EditText) findViewById(R.id.edt_email);
		this.saveButton = (Button) findViewById(R.id.btn_save);
		
		// A member must already be in the session when this screen opens, since its e-mail is read
		// right away.
		this.member = session.getMember();

		this.emailInput.setText(member.getEmail());
		
		this.saveButton.setOnClickListener(this);

		super.initContent();
	}

	Boolean validateEmail() {
		// The error from a previous attempt is cleared first, so only the current result is shown.
		this.emailInput.setError(null);

		Boolean valid = true;

		// An empty e-mail is allowed; a non-empty one must be valid
		if (!TextUtils.isEmpty(this.emailInput.getText().toString())) {
			if (!EmailValidator.isValid(this.emailInput.getText().toString())) {
				this.emailInput.setError(getString(R.string.err_email));
				valid = false;
			}
		}

		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			if (this.validateEmail()) {
				String email = this.emailInput.getText().toString();
				
				// A fresh MemberObj is built that holds only the member id and the new e-mail. The
				// address is also passed to the task separately.
				MemberObj obj = new MemberObj();
				obj.setId(this.member.getId());
				obj.setEmail(email);
				
				EmailUpdateTask task = new EmailUpdateTask(this, this, "memberApi", "update", obj, email);
				task.execute();
			}
			break;
		}
	}

}
