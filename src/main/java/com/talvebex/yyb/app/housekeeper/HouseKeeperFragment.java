/*
 * Page fragment with a fixed layout and no view setup. Its one action, chat, opens an external
 * chat screen for a given account number through an ACTION_VIEW intent.
 */
package com.talvebex.yyb.app.housekeeper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talvebex.yyb.R;
import com.talvebex.yyb.base.BaseFragment;

public class HouseKeeperFragment extends BaseFragment {

    /**
     * 创建fragment实例
     */
    public static HouseKeeperFragment newInstance() {
        // An empty arguments bundle, because this fragment takes no parameters.
        Bundle args = new Bundle();
        HouseKeeperFragment fragment = new HouseKeeperFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    public void chat(String qq) {
        // The given number is concatenated into the query string exactly as passed in.
        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
        // startActivity throws ActivityNotFoundException if no installed app handles this URI
        // scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_house_keeper;
    }
}
