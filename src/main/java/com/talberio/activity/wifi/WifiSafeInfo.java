/*
 * A static information screen whose only behaviour is a back button handled by
 * SafeInfoBackListener.
 */
package com.talberio.activity.wifi;

import android.os.Bundle;
import android.widget.ImageButton;

import com.talberio.R;
import com.talberio.framework.BaseActivity;

public class WifiSafeInfo extends BaseActivity {

    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wfisafeinfo);
        backButton = (ImageButton)findViewById(R.id.btn_back);
        // The listener receives this activity so it can act on the screen.
        backButton.setOnClickListener(new SafeInfoBackListener(this));

    }
}
