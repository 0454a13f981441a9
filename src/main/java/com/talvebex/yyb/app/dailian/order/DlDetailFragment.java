/*
 * Loads one order by id and lets the user take it. initData reads the id from the arguments and
 * calls requestData, whose callback stores the parsed DlDetailBean in mDetailBean and fills the
 * views. A tap on confirm checks login, the user's leveling_grade and whether the bean has loaded,
 * shows a notice when the OS name contains "IOS", and then calls orderTips. orderTips asks for
 * confirmation and calls dlTake according to the order type: "1" opens DlOrderActivity with the
 * returned id, "2" opens DlOrderSuccessActivity, and "3" first collects a code in a PayFragment.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.publish.dialog.DlTextDialog;
import com.talvebex.yyb.app.dailian.publish.dialog.PayFragment;
import com.talvebex.yyb.app.gamedetail.GameScreenShotAdapter;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.DlDetailBean;
import com.talvebex.yyb.entity.response.IdResponseData;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.utils.MathUtils;
import com.talvebex.yyb.view.PayPwdView;

public class DlDetailFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.iv_dl_icon)
    ImageView mIvDlIcon;
    @BindView(R.id.tv_dl_title)
    TextView mTvDlTitle;
    @BindView(R.id.tv_dl_subtitle)
    TextView mTvDlSubtitle;
    @BindView(R.id.iv_dl_status)
    ImageView mIvDlStatus;
    @BindView(R.id.tv_order_os)
    TextView mTvOrderOs;
    @BindView(R.id.tv_order_type)
    TextView mTvOrderType;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_order_time_publish)
    TextView mTvOrderTimePublish;
    @BindView(R.id.tv_order_time_start)
    TextView mTvOrderTimeStart;
    @BindView(R.id.tv_order_time_end)
    TextView mTvOrderTimeEnd;
    @BindView(R.id.tv_order_time_go)
    TextView mTvOrderTimeGo;
    @BindView(R.id.tv_order_yongjin)
    TextView mTvOrderYongjin;
    @BindView(R.id.tv_order_beizhu)
    TextView mTvOrderBeizhu;
    @BindView(R.id.tv_order_amount)
    TextView mTvOrderAmount;
    @BindView(R.id.tv_order_confirm)
    TextView mTvOrderConfirm;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * A new adapter is built on each successful load from bean.pic_url and shown in the
     * sideways-scrolling RecyclerView.
     */
    private GameScreenShotAdapter mShotAdapter;

    //data
    private String id;
    /**
     * Starts as an empty bean, its id still null, until the load finishes; a tap on confirm before
     * then does nothing.
     */
    private DlDetailBean mDetailBean = new DlDetailBean();

    public static DlDetailFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        DlDetailFragment fragment = new DlDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        super.initData();

        // The layout manager is set before any data arrives, so the load callback only has to
        // attach the adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The id comes from the bundle built by newInstance; a fragment created any other way has
        // no arguments, and getArguments() returns null here.
        id = getArguments().getString("id");
        requestData();
    }

    private void requestData() {
        ApiService.getInstance().dlDetail(id, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The response is dropped if the view was destroyed while the request was in
                // flight, since unbind has nulled every bound view field.
                if (getView() == null) {
                    return;
                }
                DlDetailBean bean = JSON.parseObject(response, DlDetailBean.class);
                // Replacing the empty bean here is what lets onViewClicked get past its id null
                // check.
                mDetailBean = bean;

                // price is the whole part of bean.price, and youzhi is a fifth of bean.price
                // truncated, plus 1. For "50" that gives 50 and (int)10.0+1 = 11, a type "2" total
                // of 61. For "12.5" it gives 12 and (int)2.5+1 = 3, a total of 15. If parsing
                // throws, both stay 0, the stack trace is printed and binding still goes on.
                int price = 0, youzhi = 0;
                try {
                    price = (int) Float.parseFloat(bean.price);
                    youzhi = (int) (Float.parseFloat(bean.price) * 0.2) + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //数据绑定
                ImageUtils.bind(getContext(), mIvDlIcon, bean.icon);
                mTvDlTitle.setText(bean.game_name);
                mTvDlSubtitle.setText(bean.title);
                mTvOrderOs.setText(bean.os_type_name);
                mTvOrderType.setText(bean.type_text);
                mTvOrderNum.setText(bean.order_number);
                mTvOrderTimePublish.setText(MathUtils.timestamp2String(bean.create_time));
                mTvOrderTimeStart.setText(bean.start_time);
                mTvOrderTimeEnd.setText(bean.end_time);
                // A login_time of "0" is shown as a dash placeholder instead of being formatted as
                // a timestamp.
                if (bean.login_time.equals("0")) {
                    mTvOrderTimeGo.setText("---");
                } else {
                    mTvOrderTimeGo.setText(MathUtils.timestamp2String(bean.login_time));
                }
                mTvOrderBeizhu.setText("备注：" + bean.description);

                //游戏截图
                mShotAdapter = new GameScreenShotAdapter(getContext(), bean.pic_url);
                mRecyclerView.setAdapter(mShotAdapter);

                // The commission line and amount depend on type. "1" shows price with deposit and
                // asks for the deposit, "2" shows price plus youzhi as the total, and "3" shows
                // the price alone. Any other type leaves both views as laid out.
                if (bean.type.equals("1")) {
                    // Html.fromHtml renders the markup in the format resource after price and
                    // deposit are substituted into it.
                    mTvOrderYongjin.setText(Html.fromHtml(getString(R.string.dl_detail_price, bean.price, bean.deposit)));
                    mTvOrderAmount.setText("需支付押金： ￥" + bean.deposit);
                } else if (bean.type.equals("2")) {
                    mTvOrderYongjin.setText(Html.fromHtml(getString(R.string.dl_detail_youzhi, bean.price, String.valueOf(youzhi))));
                    mTvOrderAmount.setText("佣金合计： ￥" + String.valueOf(price + youzhi));
                } else if (bean.type.equals("3")) {
                    //私人
                    mTvOrderYongjin.setText(Html.fromHtml(getString(R.string.dl_detail_siren, bean.price)));
                    mTvOrderAmount.setText("佣金： ￥" + bean.price);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dl_detail;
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

    @OnClick(R.id.tv_order_confirm)
    public void onViewClicked() {
        // A user who is not logged in is sent to MainActivity and nothing further is checked.
        if (!isLogin()) {
            MainActivity.start(getActivity(), 3);
            return;
        }
        //申请成为代练
        if (MyApp.sUserBean.getLeveling_grade().equals("0")) {
            showToast("请先申请成为代练");
            BeDlActivity.start(getActivity());
            return;
        } else if (MyApp.sUserBean.getLeveling_grade().equals("11")) {
            showToast("审核通过之后才能接单");
            return;
        }

        // This stops a tap that comes before requestData has stored a loaded bean.
        if (mDetailBean.id == null) {
            return;
        }
        //IOS账号提示
        String osName = mDetailBean.os_type_name;
        // Matching is case-sensitive.
        if (osName.contains("IOS")) {
            // Only the positive button goes on to orderTips; cancelling just dismisses, so no
            // order is taken.
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage(Html.fromHtml(getString(R.string.dl_os_tip, osName)))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            orderTips();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).create().show();
        } else {
            orderTips();
        }


    }

    private void orderTips() {
        // The take request runs only from this dialog's confirm listener, so nothing is sent
        // unless the user confirms the tips text.
        new DlTextDialog(getContext(), "提示", getString(R.string.dl_detail_tips2), 0, new DlTextDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                showToast("正在检测你的代练等级");
                //提示完成，开始接单
                if (mDetailBean.type.equals("1")) {
                    // Type "1" sends an empty code. The response's id is passed to DlOrderActivity
                    // together with the loaded detail bean.
                    ApiService.getInstance().dlTake(getUserID(), mDetailBean.id, "", new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            IdResponseData data = JSON.parseObject(response, IdResponseData.class);
                            DlOrderActivity.start(getActivity(), mDetailBean, data.getId());
                        }

                        @Override
                        protected void onFailure(String msg) {
                            super.onFailure(msg);
                            showToast(msg);
                        }
                    });
                } else if (mDetailBean.type.equals("2")) {
                    ApiService.getInstance().dlTake(getUserID(), mDetailBean.id, "", new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // Type "2" uses nothing from the response and just opens the success
                            // screen.
                            DlOrderSuccessActivity.start(getActivity());
                        }

                        @Override
                        protected void onFailure(String msg) {
                            super.onFailure(msg);
                            showToast(msg);
                        }
                    });
                } else if (mDetailBean.type.equals("3")) {
                    //私人
                    PayFragment fragment = new PayFragment();
                    fragment.setTitle("请输入私人代练口令");
                    fragment.setPaySuccessCallBack(new PayPwdView.InputCallBack() {
                        @Override
                        public void onInputFinish(String command) {
                            fragment.dismiss();
                            ApiService.getInstance().dlTake(getUserID(), mDetailBean.id, command, new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    DlOrderSuccessActivity.start(getActivity());
                                }

                                @Override
                                protected void onFailure(String msg) {
                                    super.onFailure(msg);
                                    showToast(msg);
                                }
                            });
                        }
                    });
                    // Showing the fragment ends this branch; the request is sent later, from
                    // onInputFinish.
                    fragment.show(getFragmentManager(), "Pay");
                }
            }
        }).show();
    }

}
