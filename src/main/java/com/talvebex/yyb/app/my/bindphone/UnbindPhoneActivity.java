/*
 * Hosts the phone-unbinding screen: start passes the user's current number as the "_user_phone"
 * extra, and onCreate hands it to a new UnbindPhoneFragment only when no fragment is in the
 * content container yet.
 */
package com.talvebex.yyb.app.my.bindphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class UnbindPhoneActivity extends ToolbarActivity {

    public static final void start(Activity activity,String userPhone) {
        Intent i = new Intent(activity, UnbindPhoneActivity.class);
        i.putExtra("_user_phone",userPhone);
        activity.startActivity(i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("解绑手机");

        UnbindPhoneFragment unbindPhoneFragment = (UnbindPhoneFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (unbindPhoneFragment == null) {
            // The extra is read only when a new fragment is created; a restored fragment keeps the
            // number from its own arguments.
            String phone = getIntent().getStringExtra("_user_phone");
            unbindPhoneFragment = UnbindPhoneFragment.newInstance(phone);
            addFragment(unbindPhoneFragment);
        }
    }
}
