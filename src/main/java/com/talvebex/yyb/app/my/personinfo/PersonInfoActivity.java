/*
 * Hosts the account-management screen, attaching a PersonInfoFragment to the toolbar activity's
 * content container on first creation, while start launches it from another activity.
 */
package com.talvebex.yyb.app.my.personinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class PersonInfoActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账号管理");

        // Reusing a fragment that is already present avoids stacking a second copy when the
        // activity is recreated.
        PersonInfoFragment personInfoFragment = (PersonInfoFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if(personInfoFragment == null){
            personInfoFragment = new PersonInfoFragment();
            addFragment(personInfoFragment);
        }
    }
    public static final void start(Activity activity){
        Intent intent = new Intent(activity,PersonInfoActivity.class);
        activity.startActivity(intent);
    }
}
