/*
 * Lets the user build two three-part labels, a start and a target, by tapping grid buttons, then
 * fetches a price for that range and passes it on through static fields of PublishDlFragment.
 * mSection1 to mSection3 hold the parts being picked. isCurrent decides whether update writes them
 * into etCurrent or etGo, and setViewStatus enables only the second- and third-part buttons that
 * fit the chosen first part. Once the start label is complete, update moves the focus to the
 * target view by itself. The confirm tap sends both texts to ApiService and shows the Android or
 * iOS price, depending on which platform box is checked.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.talvebex.yyb.entity.response.SectionPriceResponseData;

    /**
     * 代练计价
     */
    public class PriceDlFragment extends BaseFragment {


        /**
         * These are looked up through findViewById in initView, not bound by ButterKnife like the
         * fields below.
         */
        private CheckBox cbAndroid, cbIOS;
        private TextView etCurrent, etGo;
        /**
         * These are the parts of the label being built, where "" means not yet picked. All three
         * are reset to "" whenever the active view changes, a label is completed, or clear is
         * tapped.
         */
        private String mSection1, mSection2, mSection3;
        private String mSectionResult;
        /**
         * Holds the platform chosen by the check boxes; it is read when a price response arrives
         * to pick the Android or iOS price.
         */
        private boolean isAndroid;
        /**
         * True while taps fill etCurrent (the start label), false while they fill etGo (the target
         * label).
         */
        private boolean isCurrent;
        /**
         * Built in initData in the order that setViewStatus walks. mS3Views starts with the star10
         * view, which writes "0星", so index i writes "i星".
         */
        private TextView[] mS2Views;
        private TextView[] mS3Views;
        @BindView(R.id.cb_android)
        CheckBox mCbAndroid;
        @BindView(R.id.cb_ios)
        CheckBox mCbIos;
        @BindView(R.id.tv_s1_qingtong)
        TextView mTvS1Qingtong;
        @BindView(R.id.tv_s1_baiyin)
        TextView mTvS1Baiyin;
        @BindView(R.id.tv_s1_huangjin)
        TextView mTvS1Huangjin;
        @BindView(R.id.tv_s1_bojin)
        TextView mTvS1Bojin;
        @BindView(R.id.tv_s1_zuanshi)
        TextView mTvS1Zuanshi;
        @BindView(R.id.tv_s1_heiyao)
        TextView mTvS1Heiyao;
        @BindView(R.id.tv_s1_wangzhe)
        TextView mTvS1Wangzhe;
        @BindView(R.id.tv_s2_yi)
        TextView mTvS2Yi;
        @BindView(R.id.tv_s2_er)
        TextView mTvS2Er;
        @BindView(R.id.tv_s2_san)
        TextView mTvS2San;
        @BindView(R.id.tv_s2_si)
        TextView mTvS2Si;
        @BindView(R.id.tv_s2_wu)
        TextView mTvS2Wu;
        @BindView(R.id.tv_s3_star10)
        TextView mTvS3Star10;
        @BindView(R.id.tv_s3_star1)
        TextView mTvS3Star1;
        @BindView(R.id.tv_s3_star2)
        TextView mTvS3Star2;
        @BindView(R.id.tv_s3_star3)
        TextView mTvS3Star3;
        @BindView(R.id.tv_s3_star4)
        TextView mTvS3Star4;
        @BindView(R.id.tv_s3_star5)
        TextView mTvS3Star5;
        @BindView(R.id.tv_s3_star6)
        TextView mTvS3Star6;
        @BindView(R.id.tv_s3_star7)
        TextView mTvS3Star7;
        @BindView(R.id.tv_s3_star8)
        TextView mTvS3Star8;
        @BindView(R.id.tv_s3_star9)
        TextView mTvS3Star9;
        @BindView(R.id.tv_s4_result)
        TextView mTvS4Result;
        @BindView(R.id.tv_s4_result_time)
        TextView mTvS4ResultTime;
        @BindView(R.id.tv_s4_clear)
        TextView mTvS4Clear;
        @BindView(R.id.tv_s4_confirm)
        TextView mTvS4Confirm;

        Unbinder unbinder;

        /**
         * The arguments bundle is empty; the fragment takes no input.
         */
        public static PriceDlFragment newInstance() {
            Bundle args = new Bundle();
            PriceDlFragment fragment = new PriceDlFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected void initView(View view, Bundle savedInstanceState) {
            // Starts by filling the start view, with the Android box checked.
            isCurrent = true;
            isAndroid = true;

            mSection1 = "";
            mSection2 = "";
            mSection3 = "";

            cbAndroid = findViewById(R.id.cb_android);
            cbIOS = findViewById(R.id.cb_ios);
            etCurrent = findViewById(R.id.et_current_s);
            etGo = findViewById(R.id.et_to_s);
            // The active view gets the my_wallet_tixian background and the inactive one gets
            // color_back_deep. The listeners and update swap these together with isCurrent.
            etCurrent.setBackgroundResource(R.color.my_wallet_tixian);
            // Tapping a view makes it the receiver of later picks and clears its text and the
            // partial parts, so a new label is built from scratch; the other view keeps its text.
            etCurrent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCurrent = true;
                    etCurrent.setBackgroundResource(R.color.my_wallet_tixian);
                    etGo.setBackgroundResource(R.color.color_back_deep);

                    etCurrent.setText("");
                    mSection1 = "";
                    mSection2 = "";
                    mSection3 = "";
                }
            });
            etGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCurrent = false;
                    etGo.setBackgroundResource(R.color.my_wallet_tixian);
                    etCurrent.setBackgroundResource(R.color.color_back_deep);

                    etGo.setText("");
                    mSection1 = "";
                    mSection2 = "";
                    mSection3 = "";
                }
            });
            // Applied before the listeners are set, so this first sync fires no callback.
            updateChecked(isAndroid);
            // Each listener calls updateChecked, which sets the other box to the opposite state.
            // That fires the other listener once; it writes the same isAndroid value, and
            // setChecked on an unchanged state fires nothing more, so exactly one box stays
            // checked. For example, unchecking Android sets isAndroid to false and checks iOS.
            cbAndroid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isAndroid = isChecked;
                    updateChecked(isAndroid);
                }
            });
            cbIOS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isAndroid = !isChecked;
                    updateChecked(isAndroid);
                }
            });
        }

        @Override
        protected void initData() {
            super.initData();
            // The arrays must exist before setViewStatus walks them. Passing (0, 0) disables every
            // second- and third-part button until a first part is chosen.
            mS2Views = new TextView[]{mTvS2Yi, mTvS2Er, mTvS2San, mTvS2Si, mTvS2Wu};
            mS3Views = new TextView[]{mTvS3Star10, mTvS3Star1, mTvS3Star2, mTvS3Star3,
                    mTvS3Star4, mTvS3Star5, mTvS3Star6, mTvS3Star7, mTvS3Star8, mTvS3Star9};
            mTvS4Result.setText("￥0.00");
            setViewStatus(0, 0);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_price_dl;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = super.onCreateView(inflater, container, savedInstanceState);
            // Binds the @BindView fields and the @OnClick handler to the inflated root; the
            // Unbinder is released in onDestroyView.
            unbinder = ButterKnife.bind(this, rootView);
            return rootView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
        }

        /**
         * Shows the joined parts in the active view; for example, "黄金" + "II" + "3星" gives
         * "黄金II3星". The isCurrent parameter is the value passed in, while this.isCurrent is the
         * field that gets switched.
         */
        private void update(boolean isCurrent, String s1, String s2, String s3) {
            if (isCurrent) {
                etCurrent.setText(s1 + s2 + s3);
                // A complete start label moves the focus to the target view and clears the parts,
                // so the next picks build the target.
                if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && !TextUtils.isEmpty(s3)) {
                    this.isCurrent = false;
                    etGo.setBackgroundResource(R.color.my_wallet_tixian);
                    etCurrent.setBackgroundResource(R.color.color_back_deep);
                    etGo.setText("");
                    mSection1 = "";
                    mSection2 = "";
                    mSection3 = "";
                }
                // With "王者", setViewStatus(0, 10) disables every second-part button, so mSection2
                // may stay "". This check lets the first and third parts alone complete the start
                // label.
                if (s1.equals("王者") && !TextUtils.isEmpty(s3)) {
                    this.isCurrent = false;
                    etGo.setBackgroundResource(R.color.my_wallet_tixian);
                    etCurrent.setBackgroundResource(R.color.color_back_deep);
                    etGo.setText("");
                    mSection1 = "";
                    mSection2 = "";
                    mSection3 = "";
                }

            } else {
                // Target labels are only displayed; nothing moves the focus back to the start view
                // by itself.
                etGo.setText(s1 + s2 + s3);
            }
        }

        /**
         * Sets cbAndroid to isAndroid and cbIOS to its opposite.
         */
        private void updateChecked(boolean isAndroid) {
            cbAndroid.setChecked(isAndroid);
            cbIOS.setChecked(!isAndroid);
        }

        /**
         * The two platform boxes and the result text are bound here too. The switch below only
         * acts on the ids it names, so taps on those are ignored.
         */
        @OnClick({R.id.cb_android, R.id.cb_ios, R.id.tv_s1_qingtong, R.id.tv_s1_baiyin, R.id.tv_s1_huangjin,
                R.id.tv_s1_bojin, R.id.tv_s1_zuanshi, R.id.tv_s1_heiyao, R.id.tv_s1_wangzhe, R.id.tv_s2_yi,
                R.id.tv_s2_er, R.id.tv_s2_san, R.id.tv_s2_si, R.id.tv_s2_wu, R.id.tv_s3_star10, R.id.tv_s3_star1,
                R.id.tv_s3_star2, R.id.tv_s3_star3, R.id.tv_s3_star4, R.id.tv_s3_star5, R.id.tv_s3_star6,
                R.id.tv_s3_star7, R.id.tv_s3_star8, R.id.tv_s3_star9, R.id.tv_s4_result, R.id.tv_s4_clear,
                R.id.tv_s4_confirm})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.tv_s1_qingtong:
                    mSection1 = "青铜";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    setViewStatus(3, 4);
                    break;
                case R.id.tv_s1_baiyin:
                    mSection1 = "白银";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    setViewStatus(3, 4);
                    break;
                case R.id.tv_s1_huangjin:
                    mSection1 = "黄金";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    setViewStatus(4, 5);
                    break;
                case R.id.tv_s1_bojin:
                    mSection1 = "铂金";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    setViewStatus(4, 5);
                    break;
                case R.id.tv_s1_zuanshi:
                    mSection1 = "钻石";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    setViewStatus(5, 6);
                    break;
                case R.id.tv_s1_heiyao:
                    mSection1 = "星耀";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    setViewStatus(5, 6);
                    break;
                case R.id.tv_s1_wangzhe:
                    mSection1 = "王者";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    // (0, 10) disables every second-part button and enables all ten third-part
                    // buttons.
                    setViewStatus(0, 10);
                    break;
                case R.id.tv_s2_yi:
                    // Second- and third-part taps only store their value and refresh the display;
                    // they do not change which buttons are enabled.
                    mSection2 = "I";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s2_er:
                    mSection2 = "II";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s2_san:
                    mSection2 = "III";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s2_si:
                    mSection2 = "IV";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s2_wu:
                    mSection2 = "V";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s3_star10:
                    mSection3 = "0星";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s3_star1:
                    mSection3 = "1星";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s3_star2:
                    mSection3 = "2星";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s3_star3:
                    mSection3 = "3星";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s3_star4:
                    mSection3 = "4星";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s3_star5:
                    mSection3 = "5星";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s3_star6:
                    mSection3 = "6星";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s3_star7:
                    mSection3 = "7星";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s3_star8:
                    mSection3 = "8星";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s3_star9:
                    mSection3 = "9星";
                    update(isCurrent, mSection1, mSection2, mSection3);
                    break;
                case R.id.tv_s4_clear:
                    // Clear empties only the active view, and the other view keeps its label. The
                    // result, the time and all part buttons are reset, so a first part must be
                    // picked again before any second or third part can be tapped.
                    if (isCurrent) {
                        etCurrent.setText("");
                    } else {
                        etGo.setText("");
                    }
                    mSection1 = "";
                    mSection2 = "";
                    mSection3 = "";
                    mTvS4Result.setText("￥0.00");
                    mTvS4ResultTime.setText("");
                    setViewStatus(0, 0);
                    break;
                case R.id.tv_s4_confirm:
                    // Both texts are read at tap time and kept as finals for the callback, which
                    // also uses them to build sBrief.
                    final String start = etCurrent.getText().toString().trim();
                    final String end = etGo.getText().toString().trim();
                    ApiService.getInstance().getSectionPrice(start, end, new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // The response can arrive after the view is destroyed and unbound;
                            // returning here avoids touching the released views.
                            if (getView() == null) {
                                return;
                            }
                            SectionPriceResponseData data = JSON.parseObject(response, SectionPriceResponseData.class);
                            String price;
                            // isAndroid is read when the response arrives, so switching the
                            // platform during the request changes which price is shown.
                            if (isAndroid) {
                                price = data.getPrice_android();
                            } else {
                                price = data.getPrice_ios();
                            }
                            mTvS4Result.setText(getString(R.string.dl_price_amount, price));
                            // Shares the result with PublishDlFragment through static fields.
                            // sBrief joins the two labels with "到", for example "黄金II3星到钻石I0星".
                            PublishDlFragment.sPrice = price;
                            PublishDlFragment.sBrief = start + "到" + end;
                            mTvS4ResultTime.setText(getString(R.string.dl_price_time, data.getTime()));
                        }

                        @Override
                        protected void onFailure(String msg) {
                            // Shows the failure message as a toast after the base handling.
                            super.onFailure(msg);
                            showToast(msg);
                        }
                    });
                    break;
            }
        }

        /**
         * Enables the first s2 buttons of mS2Views and the first s3 buttons of mS3Views in black,
         * and disables the rest in color_content. A count at or above an array's length enables
         * the whole array, and 0 disables it all. For (3, 4), indices 0 to 2 and 0 to 3 are
         * enabled.
         */
        private void setViewStatus(int s2, int s3) {
            for (int i = 0; i < mS2Views.length; i++) {
                TextView textView = mS2Views[i];
                if (i < s2) {
                    textView.setClickable(true);
                    textView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    textView.setClickable(false);
                    textView.setTextColor(getResources().getColor(R.color.color_content));
                }
            }
            for (int i = 0; i < mS3Views.length; i++) {
                TextView textView = mS3Views[i];
                if (i < s3) {
                    textView.setClickable(true);
                    textView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    textView.setClickable(false);
                    textView.setTextColor(getResources().getColor(R.color.color_content));
                }
            }
        }
    }
