/*
 * Shows the game account details of one order and lets the user copy the account, password or
 * phone number to the clipboard. newInstance stores the order id in the arguments. initData reads
 * that id and requests the details through ApiService, and the success callback fills the text
 * views that ButterKnife bound in onCreateView. onDestroyView unbinds those views, so the callback
 * checks that the view still exists before writing to them. The copy buttons read the text back
 * from the views, so they copy whatever the last response set, or empty text before any response
 * arrives.
 */
package com.talvebex.yyb.app.dailian.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.MyOrderAccountBean;
import com.talvebex.yyb.utils.Base64;

public class MyOrderAccountFragment extends BaseFragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; it controls the
     * lifetime of the view fields below.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_order_account)
    TextView mTvOrderAccount;
    @BindView(R.id.tv_order_pwd)
    TextView mTvOrderPwd;
    @BindView(R.id.tv_order_area)
    TextView mTvOrderArea;
    @BindView(R.id.tv_order_ser)
    TextView mTvOrderSer;
    @BindView(R.id.tv_order_role)
    TextView mTvOrderRole;
    @BindView(R.id.btn_copy_account)
    Button mBtnCopyAccount;
    @BindView(R.id.btn_copy_pwd)
    Button mBtnCopyPwd;
    @BindView(R.id.tv_order_phone)
    TextView mTvOrderPhone;

    /**
     * Use this factory rather than the constructor, because initData reads the "id" argument and
     * getArguments() is null when no arguments were set.
     */
    public static MyOrderAccountFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        MyOrderAccountFragment fragment = new MyOrderAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        super.initData();
        String id = getArguments().getString("id");
        // The response arrives asynchronously, possibly after the user has already left this
        // screen.
        ApiService.getInstance().myOrderAccount(id, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Skips the update once the fragment's view is gone, because after unbind the view
                // fields are null and setText would fail.
                if (getView() == null) {
                    return;
                }
                MyOrderAccountBean bean = JSON.parseObject(response, MyOrderAccountBean.class);
                // The password arrives Base64-encoded; the decoded bytes become a String using the
                // platform's default charset.
                String pwd = new String(Base64.decode(bean.user_password));
                mTvOrderAccount.setText(bean.user_account);
                mTvOrderPwd.setText(pwd);
                mTvOrderArea.setText(bean.user_game_area);
                mTvOrderSer.setText(bean.user_game_server);
                mTvOrderRole.setText(bean.user_game_role);
                mTvOrderPhone.setText(bean.user_phone);
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                // super.onFailure runs first, then the message passed to the callback is shown as
                // a toast.
                showToast(msg);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order_account;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields and the click handler to the root view returned by the base class.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields, which is why the network callback checks getView()
        // before using them.
        unbinder.unbind();
    }


    /**
     * One handler serves all three buttons and the switch tells them apart by id; the copy-phone
     * button has no field of its own.
     */
    @OnClick({R.id.btn_copy_account, R.id.btn_copy_pwd, R.id.btn_copy_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_copy_account:
                ClipboardManager clipboardAccount = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);

                // The text is trimmed before copying, so leading or trailing whitespace in the
                // displayed value is dropped.
                clipboardAccount.setText(mTvOrderAccount.getText().toString().trim());

                showToast("已经将账号复制到剪贴板");
                break;
            case R.id.btn_copy_pwd:
                ClipboardManager clipboardPwd = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);

                clipboardPwd.setText(mTvOrderPwd.getText().toString().trim());

                showToast("已经将密码复制到剪贴板");
                break;
            case R.id.btn_copy_phone:
                ClipboardManager clipboardPhone = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);

                clipboardPhone.setText(mTvOrderPhone.getText().toString().trim());

                showToast("已经将手机号码复制到剪贴板");
                break;
        }
    }
}
