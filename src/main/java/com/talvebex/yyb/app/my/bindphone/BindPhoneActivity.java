/*
 * Hosts the phone-binding screen: start launches it with no extras, and onCreate adds a
 * BindPhoneFragment to the content container only when none is there yet.
 */
package com.talvebex.yyb.app.my.bindphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class BindPhoneActivity extends ToolbarActivity {


    public static final void start(Activity activity) {
        Intent i = new Intent(activity, BindPhoneActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定手机");

        // After the activity is recreated, the fragment manager may already hold the restored
        // fragment, so looking it up first avoids adding a second copy.
        BindPhoneFragment bindPhoneFragment = (BindPhoneFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (bindPhoneFragment == null) {
            bindPhoneFragment = BindPhoneFragment.newInstance();
            addFragment(bindPhoneFragment);
        }
    }

}
