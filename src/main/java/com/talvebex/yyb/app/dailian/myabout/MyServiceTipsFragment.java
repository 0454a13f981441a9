/*
 * Shows an order number and handles three buttons: one opens MyDlServiceActivity for the id, one
 * copies the order number to the clipboard, and one opens a chat through an mqqwpa URL. The id,
 * status and order values arrive as arguments from newInstance and are copied into fields in
 * initData, which has to run before any click so that the fields are filled. Views are bound in
 * onCreateView and released in onDestroyView.
 */
package com.talvebex.yyb.app.dailian.myabout;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvebex.yyb.R;
import com.talvebex.yyb.app.dailian.publish.MyDlServiceActivity;
import com.talvebex.yyb.base.BaseFragment;

/**
 * 温馨提示界面
 */
public class MyServiceTipsFragment extends BaseFragment {

    @BindView(R.id.tv_order)
    TextView mTvOrder;
    private String id;
    private String status;
    private String order;

    public static MyServiceTipsFragment newInstance(String id, String status, String order) {
        Bundle args = new Bundle();
        args.putString("id",id);
        args.putString("status",status);
        args.putString("order",order);

        MyServiceTipsFragment fragment = new MyServiceTipsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        super.initData();
        // These keys match the ones newInstance writes.
        id = getArguments().getString("id");
        status = getArguments().getString("status");
        order = getArguments().getString("order");
        // The order is concatenated after a label prefix, so a null order would show as the text
        // "null".
        mTvOrder.setText("订单号： " + order);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_service_tips;
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btn_confirm, R.id.btn_copy_account, R.id.iv_qq_chat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Opens the service screen for the id that was passed to newInstance.
                MyDlServiceActivity.start(getActivity(),id);
                break;
            case R.id.btn_copy_account:
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the bare order value, without the label prefix shown in mTvOrder.
                cm.setText(order);
                showToast("已经将订单号复制到剪贴板");
                break;

            case R.id.iv_qq_chat:

                // A fixed number placed in the uin parameter of the chat URL.
                String qq = "1234567890";
                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";

                // If no installed app handles the mqqwpa scheme, startActivity throws, and the
                // catch turns that into a toast asking the user to install QQ.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "请安装手机QQ", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
    }
}
