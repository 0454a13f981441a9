/*
 * Shows the game account details for one order and lets the user copy the account, password or
 * phone to the clipboard. The details come from myOrderAccount by order id; the confirm button
 * then either ends the order with a star rating when status is OR_DLING or records the login time.
 * Either success posts an ACTION_SHOULD_REFRESH Intent on EventBus, the event
 * MyOrderFragment.onMessageEvent reacts to by reloading its list, and then, if this view still
 * exists, finishes the hosting activity.
 */
package com.talvebex.yyb.app.dailian.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.talvebex.yyb.app.dailian.DlStatus;
import com.talvebex.yyb.app.dailian.publish.dialog.DlStarDialog;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.MessageEvent;
import com.talvebex.yyb.entity.response.MyOrderAccountBean;
import com.talvebex.yyb.utils.Base64;

import org.greenrobot.eventbus.EventBus;

public class MyOrderLogFragment extends BaseFragment {

    /**
     * Released in onDestroyView; the callbacks check getView() because the bound views are cleared
     * after that.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_log_tip)
    TextView mTvLogTip;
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
    @BindView(R.id.tv_order_phone)
    TextView mTvOrderPhone;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.btn_copy_account)
    Button mBtnCopyAccount;
    @BindView(R.id.btn_copy_pwd)
    Button mBtnCopyPwd;

    /**
     * Copied from the arguments in initData and reused by the click handler: id is the leveling_id
     * that MyOrderFragment passes, and status is the order's status string.
     */
    private String id, status;

    public static MyOrderLogFragment newInstance(String id, String status) {

        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("status", status);
        MyOrderLogFragment fragment = new MyOrderLogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        super.initData();

        // The system hands recreated fragments the same arguments back, so these reads also work
        // after recreation.
        id = getArguments().getString("id");
        status = getArguments().getString("status");
        // Exact string comparison with the constant's decimal form; a status with spaces or
        // leading zeros would not match, and the button would keep its layout label.
        if (status.equals(String.valueOf(DlStatus.OR_DLING))) {
            mBtnConfirm.setText("结束");
        }
        // Html.fromHtml collapses plain newlines, so each "\n" in the resource becomes a <br />
        // tag to keep the line breaks.
        String tips = getString(R.string.dl_log_step).replace("\n", "<br />");
        mTvLogTip.setText(Html.fromHtml(tips));
        // Only onSuccess is overridden, so a failed fetch leaves the fields with their layout text
        // and gets only ResponseCallback's default handling.
        ApiService.getInstance().myOrderAccount(id, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (getView() == null) {
                    return;
                }
                MyOrderAccountBean bean = JSON.parseObject(response, MyOrderAccountBean.class);
                // The password arrives Base64-encoded; the decoded bytes become a String in the
                // platform default charset.
                String pwd = new String(Base64.decode(bean.user_password));
                mTvOrderAccount.setText(bean.user_account);
                mTvOrderPwd.setText(pwd);
                mTvOrderArea.setText(bean.user_game_area);
                mTvOrderSer.setText(bean.user_game_server);
                mTvOrderRole.setText(bean.user_game_role);
                mTvOrderPhone.setText(bean.user_phone);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order_log;
    }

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

    /**
     * One handler serves four views; btn_copy_phone has no bound field but is still wired by its
     * id.
     */
    @OnClick({R.id.btn_confirm, R.id.btn_copy_account, R.id.btn_copy_pwd, R.id.btn_copy_phone})
    public void onViewClicked(View view) {
        ClipboardManager cm;
        switch (view.getId()) {
            case R.id.btn_confirm://点击确定

                // Same comparison as in initData: in-progress orders end with a rating through
                // dlComplete, and every other status sets the login time through setLogTime.
                if (status.equals(String.valueOf(DlStatus.OR_DLING))) {
                    DlStarDialog dialog = new DlStarDialog(getActivity(), new DlStarDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(int star) {
                            ApiService.getInstance().dlComplete(getUserID(), id, star, new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    showToast("评价成功，标记代练完成");
                                    // The refresh event is posted before the getView() check, so
                                    // the order list reloads even if this view is already gone.
                                    EventBus.getDefault().post(new Intent(MessageEvent.ACTION_SHOULD_REFRESH));
                                    if (getView() == null) {
                                        return;
                                    }
                                    // Finishing the activity returns to the order list, which
                                    // reloads on the event.
                                    getActivity().finish();
                                }

                                @Override
                                protected void onFailure(String msg) {
                                    super.onFailure(msg);
                                    showToast(msg);
                                }
                            });
                        }
                    });
                    dialog.show();

                } else {
                    ApiService.getInstance().setLogTime(getUserID(), id, new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            showToast("设置上号时间成功，请尽快上号");
                            EventBus.getDefault().post(new Intent(MessageEvent.ACTION_SHOULD_REFRESH));
                            if (getView() == null) {
                                return;
                            }
                            getActivity().finish();
                        }

                        @Override
                        protected void onFailure(String msg) {
                            super.onFailure(msg);
                            showToast(msg);

                        }
                    });
                }

                break;
            case R.id.btn_copy_account://账号
                // Each copy case trims the shown text and writes it to the clipboard through the
                // android.content ClipboardManager; for the password that is the decoded text.
                cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(mTvOrderAccount.getText().toString().trim());
                showToast("已经将账号复制到剪贴板");
                break;
            case R.id.btn_copy_pwd://密码
                cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(mTvOrderPwd.getText().toString().trim());
                showToast("已经将密码复制到剪贴板");
                break;
            case R.id.btn_copy_phone:
                cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(mTvOrderPhone.getText().toString().trim());
                showToast("已经将手机号码复制到剪贴板");
                break;
        }
    }
}
