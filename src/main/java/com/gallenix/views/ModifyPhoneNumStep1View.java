/*
 * Builds the first step of a phone-number change: it shows the member's mobile number masked and,
 * when the verify button is tapped, reports through the callback whether the typed number equals
 * the stored one.
 */
package com.gallenix.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallenix.framework.IActivity;
import com.gallenix.util.CommonCallBack;
import com.talberio.R;

/***
 * 手机号修改第一步验证原手机号码
 * 
 */
public class ModifyPhoneNumStep1View {

    private View mTab1View = null;

    public ModifyPhoneNumStep1View(final IActivity context, final CommonCallBack<Boolean> cCBack) {

        mTab1View = LayoutInflater.from(context).inflate(R.layout.view_modifyphone_step1, null);

        final TextView verify_tv = (TextView) mTab1View.findViewById(R.id.modifyphone_step1_default_phonenum_tv);
        final EditText verify_et = (EditText) mTab1View.findViewById(R.id.modifyphone_step1_verify_old_phonenum_et);
        final String phoneNum = context.app.getMember().getMobile();
        // Keeps the first three and last four of eleven characters, e.g. 12345678901 becomes
        // 123****8901; a stored number shorter than eleven characters throws here.
        verify_tv.setText(phoneNum.subSequence(0, 3) + "****" + phoneNum.subSequence(7, 11));

        mTab1View.findViewById(R.id.modifyphone_step1_phonenum_verify_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cCBack != null) {
                    // The comparison is exact after trimming the input.
                    cCBack.callback(phoneNum.equals(verify_et.getText().toString().trim()));
                }
            }
        });

    }

    public View getView() {
        return mTab1View;
    }

}
