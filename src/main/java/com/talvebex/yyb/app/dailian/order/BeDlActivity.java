/*
 * Shows BeDlFragment below a toolbar with a fixed title. start opens it with a plain intent that
 * carries no extras.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class BeDlActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请成为代练");
        // After recreation the fragment manager has already put the old fragment back in the
        // container, so a new one is added only when this lookup finds none, and two copies never
        // stack.
        BeDlFragment fragment = (BeDlFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = BeDlFragment.newInstance();
            addFragment(fragment);
        }
    }

    public static final void start(Activity activity) {
        Intent i = new Intent(activity, BeDlActivity.class);
        activity.startActivity(i);
    }
}
