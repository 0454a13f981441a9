/*
 * Hosts MyOrderFragment under a toolbar and adds a customer-service button that opens a QQ chat.
 * Both the toolbar's back arrow and the system back key start MainActivity with argument 3 and
 * then finish this screen.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talvebex.yyb.R;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.base.ToolbarActivity;

public class MyOrderActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的接单");
        // After recreation the fragment manager already holds the fragment, so a new one is added
        // only when none is found, which avoids adding a duplicate.
        MyOrderFragment fragment = (MyOrderFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = MyOrderFragment.newInstance();
            addFragment(fragment);
        }

        mIvSub.setImageResource(R.drawable.ic_service_white);
        mIvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //客服qq
                String qq = "1000000001";
                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
                // If no installed app handles the mqqwpa scheme, startActivity throws; the catch
                // shows a toast asking the user to install QQ instead of crashing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "请安装手机QQ", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as onBackPressed, so both exits land on MainActivity rather than on
                // the previous screen.
                MainActivity.start(getActivity(), 3);
                finish();
            }
        });

    }

    public static void start(Activity activity) {
        Intent i = new Intent(activity, MyOrderActivity.class);
        activity.startActivity(i);
    }

    @Override
    public void onBackPressed() {
        MainActivity.start(getActivity(), 3);
        finish();
    }
}
