/*
 * Collects the game account details for an order, lets the user pick one of three order types, and
 * publishes the order. initData reads the id argument, prefills the form from the server when the
 * id is not "0", derives the price figures from the shared PublishDlFragment.sDlAccount, and wires
 * the three check boxes to act as a single choice tracked in mCheckNum. The deposit and passphrase
 * dialogs write their results straight into sDlAccount. On confirm, onViewClicked validates the
 * form, copies it into sDlAccount, uploads any images in PublishDlFragment.uploadImages and joins
 * their ids, then calls dlPublish and opens PublishOrderActivity when the server returns an order
 * id.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.dailian.publish.dialog.DlDialog;
import com.talvebex.yyb.app.dailian.publish.dialog.DlTextDialog;
import com.talvebex.yyb.app.dailian.publish.dialog.PayFragment;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.MessageEvent;
import com.talvebex.yyb.entity.response.DlPublishResponseData;
import com.talvebex.yyb.entity.response.MyOrderAccountBean;
import com.talvebex.yyb.entity.response.UploadImageResponseData;
import com.talvebex.yyb.utils.Base64;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.utils.MathUtils;
import com.talvebex.yyb.view.PayPwdView;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PublishAccountFragment extends BaseFragment {
    private static final int SDK_PAY_FLAG = 1;
    @BindView(R.id.et_dl_account)
    EditText mEtDlAccount;
    @BindView(R.id.et_dl_pwd)
    EditText mEtDlPwd;
    @BindView(R.id.et_dl_area)
    EditText mEtDlArea;
    @BindView(R.id.et_dl_server)
    EditText mEtDlServer;
    @BindView(R.id.et_dl_name)
    EditText mEtDlName;
    @BindView(R.id.et_dl_phone)
    EditText mEtDlPhone;
    @BindView(R.id.cb_yajin)
    CheckBox mCbYajin;
    @BindView(R.id.tv_yajin)
    TextView mTvYajin;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.cb_youzhi)
    CheckBox mCbYouzhi;
    @BindView(R.id.cb_siren)
    CheckBox mCbSiren;
    @BindView(R.id.tv_youzhi)
    TextView mTvYouzhi;
    @BindView(R.id.tv_siren)
    TextView mTvSiren;
    @BindView(R.id.et_yajin)
    TextView mEtYajin;

    @BindView(R.id.et_siren)
    TextView mEtSiren;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;

    /**
     * Id passed to newInstance; "0" means a new order with nothing to prefill, and it is echoed
     * back in the success event.
     */
    private String id;
    /**
     * Image ids returned by the server, filled in upload completion order and joined into
     * sDlAccount.pic_ids once every image has an id.
     */
    private ArrayList<String> picIds = new ArrayList<>();
    /**
     * Selected order type, kept in the range 1 to 3: 1 for the deposit box, 2 for the youzhi box
     * and 3 for the siren box. It is sent as the order type and indexes mCheckBoxes as mCheckNum -
     * 1.
     */
    private int mCheckNum = 1;
    /**
     * Whole-yuan figures: price is the order price truncated to an int, youzhi is the extra added
     * for type 2, and yajin is the last deposit typed that parsed as an integer.
     */
    int youzhi = 0;
    int price = 0;
    int yajin = 0;

    /**
     * Explanation shown in the dialog for order type 1.
     */
    private String mWhatYajin = "1.押金代练是指代练支付规定押金后才能接单的代练订单，押金金额由玩家自行设定。代练成功后，押金将返还到代练钱包中；代练失败，押金将赔偿给发单玩家。押金代练的成交价格为订单价格（即玩家发单时设定的价格）。\n \n " +
            "2.代练押金机制：代练佣金不超过20元，代练押金最低10元，最高40元，代练佣金超过20元，代练押金最低为佣金的50%，代练佣金百元以下最高押金为佣金的200%，代练佣金百元以上最高押金为佣金的150%。";
    /**
     * Explanation shown in the dialog for order type 2.
     */
    private String mWhatJinpai = "金牌代练是指平台官方认证的金牌代练才能接的代练订单。代练单的成交价格为基础价格与金牌代练佣金之和。基础价格是代练方发单时指定的价格；" +
            "金牌代练佣金指基础价格的20%；被代练方发单时填写的价格为基础价格。（金牌代练认证规则：在示例平台接10单以上，并且好评率超过90%的代练。）";
    /**
     * Explanation shown in the dialog for order type 3.
     */
    private String mWhatSiren = "私人代练是指发单方通过给订单添加提取码，只有某一个特定代练才知道发单方的提取码，才能接单。";

    /**
     * Holds the three type boxes in the same order as the values of mCheckNum, so updateCheck can
     * index them.
     */
    private CheckBox[] mCheckBoxes;

    Unbinder unbinder;

    /**
     * Stores the id in the arguments bundle, where initData reads it back.
     */
    public static PublishAccountFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        PublishAccountFragment fragment = new PublishAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Any id other than "0" fetches the saved account and fills the form, decoding the
        // password from Base64 before showing it.
        id = getArguments().getString("id");
        if (!id.equals("0")) {
            ApiService.getInstance().myOrderAccount(id, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    MyOrderAccountBean bean = JSON.parseObject(response, MyOrderAccountBean.class);
                    String pwd = new String(Base64.decode(bean.user_password));
                    mEtDlAccount.setText(bean.user_account);
                    mEtDlPwd.setText(pwd);
                    mEtDlArea.setText(bean.user_game_area);
                    mEtDlServer.setText(bean.user_game_server);
                    mEtDlName.setText(bean.user_game_role);
                    mEtDlPhone.setText(bean.user_phone);
                }
            });
        }
        // Clears any deposit or passphrase left in the shared sDlAccount from an earlier visit, so
        // validation on confirm asks for them again.
        PublishDlFragment.sDlAccount.deposit = "";
        PublishDlFragment.sDlAccount.command = "";
        // The price string may carry decimals and is truncated, so "49.9" gives 49. The extra is
        // 20% of that, truncated, plus one: a price of 50 gives 10 + 1 = 11. If parsing fails,
        // both keep their earlier values, which are 0 on a fresh fragment.
        try {
            price = (int) Float.parseFloat(PublishDlFragment.sDlAccount.price);
            youzhi = (int) (price * 0.2) + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvAmount.setText("佣金合计 ￥" + price);
        // The initial updateCheck runs before any listener is attached, so it only ticks the
        // deposit box without opening a dialog; the dialog below is therefore shown by hand.
        mCheckBoxes = new CheckBox[]{mCbYajin, mCbYouzhi, mCbSiren};
        updateCheck(mCheckNum);
        DlTextDialog mTextDialog = new DlTextDialog(getActivity(), "什么是押金代练", mWhatYajin, 1,
                new DlTextDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
        mTextDialog.show();

        // Each of the three listeners makes the boxes act as one choice. Unticking the box that is
        // currently selected ticks it again. Ticking a box first sets mCheckNum and then calls
        // updateCheck. That order matters: updateCheck unticks the other boxes, whose listeners
        // then see a different mCheckNum and leave them unticked. Ticking a box also updates the
        // total and opens that type's explanation dialog.
        mCbYajin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked && mCheckNum == 1) {
                    mCbYajin.setChecked(true);
                } else if (isChecked) {
                    mCheckNum = 1;
                    updateCheck(mCheckNum);
                    mTvAmount.setText("佣金合计 ￥" + String.valueOf(price));
                    DlTextDialog mTextDialog = new DlTextDialog(getActivity(), "什么是押金代练", mWhatYajin, 1,
                            new DlTextDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            });
                    mTextDialog.show();
                }
            }
        });
        mCbYouzhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked && mCheckNum == 2) {
                    mCbYouzhi.setChecked(true);
                } else if (isChecked) {
                    mCheckNum = 2;
                    updateCheck(mCheckNum);
                    // Only type 2 adds the extra to the total; for a price of 50 it shows 61.
                    mTvAmount.setText("佣金合计 ￥" + String.valueOf(price + youzhi));
                    DlTextDialog mTextDialog = new DlTextDialog(getActivity(), "什么是金牌代练", mWhatJinpai, 2,
                            new DlTextDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            });
                    mTextDialog.show();
                }
            }
        });
        mCbSiren.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked && mCheckNum == 3) {
                    mCbSiren.setChecked(true);
                } else if (isChecked) {
                    mCheckNum = 3;
                    updateCheck(mCheckNum);
                    mTvAmount.setText("佣金合计 ￥" + String.valueOf(price));
                    DlTextDialog mTextDialog = new DlTextDialog(getActivity(), "什么是私人代练", mWhatSiren, 3,
                            new DlTextDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            });
                    mTextDialog.show();
                }
            }
        });

        // Price labels beside each box, using the same figures as the total.
        mTvYajin.setText("￥ " + price);
        mTvSiren.setText("￥ " + price);
        mTvYouzhi.setText("￥ " + String.valueOf(price + youzhi));

        // Tapping the deposit field asks for an amount and stores the raw text as
        // sDlAccount.deposit. Text that is not an integer is still stored and shown, but yajin
        // keeps its previous value.
        mEtYajin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlDialog dlDialog = new DlDialog(getActivity(), "押金", new DlDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String content) {
                        mEtYajin.setText("￥ " + content);
                        PublishDlFragment.sDlAccount.deposit = content;
                        try {
                            yajin = Integer.parseInt(content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dlDialog.show();
            }
        });
        // Tapping the passphrase field opens a PayFragment. The finished input becomes
        // sDlAccount.command and is shown in the field, and then the dialog closes itself.
        mEtSiren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               final PayFragment fragment = new PayFragment();
                fragment.setTitle("请输入私人代练口令");
                fragment.setPaySuccessCallBack(new PayPwdView.InputCallBack() {
                    @Override
                    public void onInputFinish(String result) {
                        mEtSiren.setText(result);
                        PublishDlFragment.sDlAccount.command = result;
                        fragment.dismiss();
                    }
                });
                fragment.show(getFragmentManager(), "Pay");

            }
        });
    }

    /**
     * Ticks the box at index checkNum - 1 and unticks the other two. Each change fires that box's
     * listener, so mCheckNum must already hold checkNum when this is called from a listener.
     */
    private void updateCheck(int checkNum) {
        for (int i = 0; i < 3; i++) {
            if (i == (checkNum - 1)) {
                mCheckBoxes[i].setChecked(true);
            } else {
                mCheckBoxes[i].setChecked(false);
            }

        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_account;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound after the base class inflates the layout, and onDestroyView releases
        // them. The callbacks below check getView() before touching views, because a response may
        // arrive after that point.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        // Checks run in order and only the first failure is shown. The server field may be empty.
        // A deposit is required only for type 1 and a passphrase only for type 3.
        String account = mEtDlAccount.getText().toString().trim();
        String pwd = mEtDlPwd.getText().toString().trim();
        String area = mEtDlArea.getText().toString().trim();
        String server = mEtDlServer.getText().toString().trim();
        String role = mEtDlName.getText().toString().trim();
        String phone = mEtDlPhone.getText().toString().trim();

        String userID = getUserID();

        if (TextUtils.isEmpty(account)) {
            showToast("请输入账号密码");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入账号密码");
        } else if (TextUtils.isEmpty(area)) {
            showToast("请输入账号所在区");
        } else if (TextUtils.isEmpty(role)) {
            showToast("请输入您的角色名称");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入您的手机号码");
        } else if (!MathUtils.isPhoneNumber(phone)) {
            showToast("请输入正确的手机号码");
        } else if (mCheckNum == 1 && TextUtils.isEmpty(PublishDlFragment.sDlAccount.deposit)) {
            showToast("请设置押金");
        } else if (mCheckNum == 3 && TextUtils.isEmpty(PublishDlFragment.sDlAccount.command)) {
            showToast("请设置口令");

        } else {
            // Disabled so repeated taps cannot publish twice. Each failure path turns it back on;
            // a successful publish leaves it off.
            mTvConfirm.setClickable(false);
            PublishDlFragment.sDlAccount.user_account = account;
            PublishDlFragment.sDlAccount.user_password = pwd;
            PublishDlFragment.sDlAccount.user_game_area = area;
            PublishDlFragment.sDlAccount.user_game_server = server;
            PublishDlFragment.sDlAccount.user_game_role = role;
            PublishDlFragment.sDlAccount.user_phone = phone;
            PublishDlFragment.sDlAccount.user_id = userID;
            // The type is sent as "1", "2" or "3". The commission always carries the youzhi figure
            // with a fixed rate of 0.2, whichever type is selected.
            PublishDlFragment.sDlAccount.type = String.valueOf(mCheckNum);
            PublishDlFragment.sDlAccount.commission = String.valueOf(youzhi);
            PublishDlFragment.sDlAccount.commission_percent = "0.2";
            // With no images the order is published at once with empty pic_ids. Otherwise every
            // image is uploaded first and publishing waits for the last id.
            if (PublishDlFragment.uploadImages.isEmpty()) {
                PublishDlFragment.sDlAccount.pic_ids = "";
                ApiService.getInstance().dlPublish(PublishDlFragment.sDlAccount,
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                DlPublishResponseData data = JSON.parseObject(response, DlPublishResponseData.class);
                                if (!TextUtils.isEmpty(data.getId())) {
                                    PublishOrderActivity.start(getActivity(), data.getId(), PublishDlFragment.sDlAccount);
                                    // The success event carries the id this fragment was opened
                                    // with, which is "0" for a new order.
                                    Intent intent = new Intent(MessageEvent.ACTION_EDIT_DL_SUCCESS);
                                    intent.putExtra("id", id);
                                    EventBus.getDefault().post(intent);
                                }
                            }

                            @Override
                            protected void onFailure(String msg) {
                                super.onFailure(msg);
                                // Skips the toast and button reset when the fragment's view is
                                // already gone.
                                if (getView() == null) {
                                    return;
                                }
                                showToast(msg);
                                mTvConfirm.setClickable(true);
                            }
                        });
            } else {
                // ids from an earlier, failed attempt must not be counted again
                picIds.clear();
                // Each image is decoded from its file path, compressed to bytes and Base64
                // encoded. If reading fails, image64 stays empty and that empty payload is still
                // uploaded. The uploads run together without waiting for one another.
                for (ImageItem item : PublishDlFragment.uploadImages) {
                    String image64 = "";
                    try {
                        Bitmap bitmap = ImageUtils.getBitmapFormUri(getActivity(), Uri.fromFile(new File(item.path)));
                        image64 = Base64.encode(ImageUtils.getBitmapByte(bitmap));
                        LogUtils.d("image64:" + image64);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ApiService.getInstance().uploadImage(image64, "jpg", new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            UploadImageResponseData responseData = JSON.parseObject(response,
                                    UploadImageResponseData.class);
                            // Ids are added in the order responses arrive, which may differ from
                            // the order the images were picked in.
                            picIds.add(responseData.getId());

                            LogUtils.d("picId:" + responseData.getId());
                            // Publishing happens only when the id count reaches the image count.
                            // With three images the third success joins the ids into "a,b,c" and
                            // calls dlPublish; the first two successes only show a toast with the
                            // running count.
                            if (picIds.size() == PublishDlFragment.uploadImages.size()) {
                                if (picIds.size() == 0) {
                                    PublishDlFragment.sDlAccount.pic_ids = "";
                                } else if (picIds.size() == 1) {
                                    PublishDlFragment.sDlAccount.pic_ids = picIds.get(0);
                                } else {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(picIds.get(0));
                                    for (int i = 1; i < picIds.size(); i++) {
                                        sb.append(",").append(picIds.get(i));
                                    }
                                    PublishDlFragment.sDlAccount.pic_ids = sb.toString();
                                }
                                LogUtils.d("sDlAccount.pic_ids" + PublishDlFragment.sDlAccount.pic_ids);
                                ApiService.getInstance().dlPublish(PublishDlFragment.sDlAccount,
                                        new ResponseCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                DlPublishResponseData data = JSON.parseObject(response, DlPublishResponseData.class);
                                                if (!TextUtils.isEmpty(data.getId())) {
                                                    PublishOrderActivity.start(getActivity(), data.getId(), PublishDlFragment.sDlAccount);
                                                    Intent intent = new Intent(MessageEvent.ACTION_EDIT_DL_SUCCESS);
                                                    intent.putExtra("id", id);
                                                    EventBus.getDefault().post(intent);
                                                }
                                            }

                                            @Override
                                            protected void onFailure(String msg) {
                                                super.onFailure(msg);
                                                if (getView() == null) {
                                                    return;
                                                }
                                                showToast(msg);
                                                mTvConfirm.setClickable(true);
                                            }
                                        });
                            } else {
                                showToast("图片" + String.valueOf(picIds.size()) + "上传成功");
                            }
                        }

                        @Override
                        protected void onFailure(String msg) {
                            super.onFailure(msg);
                            if (getView() == null) {
                                return;
                            }
                            // A failed upload re-enables the button without a message. Its id
                            // never arrives, so the count cannot reach the image total and the
                            // order is not published; the next tap clears picIds and uploads
                            // everything again.
                            mTvConfirm.setClickable(true);
                        }
                    });
                }
            }
        }
    }


}
