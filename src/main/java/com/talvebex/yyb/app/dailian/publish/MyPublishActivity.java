/*
 * Hosts MyPublishFragment under a titled toolbar and adds a toolbar icon that opens an external
 * chat through a custom URI. Both the toolbar's navigation button and the back key open
 * MainActivity with argument 3 and then finish this screen.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talvebex.yyb.R;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.base.ToolbarActivity;

public class MyPublishActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的代练");

        // Reuses the fragment that the system restores after recreation, so a second copy is not
        // added on top of it.
        MyPublishFragment fragment = (MyPublishFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = MyPublishFragment.newInstance();
            addFragment(fragment);
        }

        mIvSub.setImageResource(R.drawable.ic_service_white);
        mIvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qq="10000000";
                String qqUrl="mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1";
                // If no installed app handles this URI scheme, startActivity throws. The user then
                // gets a toast asking them to install the app instead of a crash.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                } catch (Exception e) {
                    Toast.makeText(MyPublishActivity.this.getActivity(), "请安装手机QQ", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.start(MyPublishActivity.this.getActivity(), 3);
                MyPublishActivity.this.finish();
            }
        });

    }

    public static void start(Activity activity){
        Intent i = new Intent(activity,MyPublishActivity.class);
        activity.startActivity(i);
    }

    /**
     * Works like the toolbar navigation: going back opens MainActivity instead of returning to
     * whatever screen started this one.
     */
    @Override
    public void onBackPressed() {
        MainActivity.start(this.getActivity(), 3);
        this.finish();
    }
}
