/*
 * Edits the member's sex with two radio buttons. The current value is preselected from the session
 * member, and Save always sends the chosen code through a SexUpdateTask, with no extra validation.
 */
package com.talberio.activity.member;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;

public class ProfileEditSexActivity extends BaseActivity implements View.OnClickListener {
	
	RadioButton maleButton;
	RadioButton femaleButton;
	Button saveButton;
	
	MemberObj member;
	
	@Override
	protected void initContent() {
		this.setContentView(R.layout.profile_sex);
		
		this.maleButton = (RadioButton)findViewById(R.id.rdo_male);
		this.femaleButton = (RadioButton)findViewById(R.id.rdo_female);
		this.saveButton = (Button)findViewById(R.id.btn_save);
		
		this.member = session.getMember();
		
		// A stored code of 1 checks male, and any other value checks female.
		if(this.member.getSex().equals(1)) {
			this.maleButton.setChecked(true);
		} else {
			this.femaleButton.setChecked(true);
		}
		
		this.saveButton.setOnClickListener(this);
		
		super.initContent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// 1 = male, 2 = female
			Integer sex = this.maleButton.isChecked() ? 1 : 2;
			
			// Only the id and the new sex code are set on the update object, and the code is also
			// passed to the task separately.
			MemberObj obj = new MemberObj();
			obj.setId(this.member.getId());
			obj.setSex(sex);
			
			SexUpdateTask task = new SexUpdateTask(this, this, "memberApi", "update", obj, sex);
			task.execute();
			break;
		}
	}
	
}
