/*
 * Lets the user pick a rating of one to five stars in a full-screen dialog and reports it through
 * OnConfirmListener. ButterKnife binds the views and the click handler in onCreate, after which
 * the five star views are gathered into an array that updateStars repaints. Each star tap stores
 * its rank in star and repaints; either confirm view reports the current value and closes the
 * dialog.
 */
package com.talvebex.yyb.app.dailian.publish.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvebex.yyb.R;

public class DlStarDialog extends Dialog {

    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.iv_star1)
    ImageView mIvStar1;
    @BindView(R.id.iv_star2)
    ImageView mIvStar2;
    @BindView(R.id.iv_star3)
    ImageView mIvStar3;
    @BindView(R.id.iv_star4)
    ImageView mIvStar4;
    @BindView(R.id.iv_star5)
    ImageView mIvStar5;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.btn_star_ok)
    Button mBtnStarOk;
    @BindView(R.id.iv_star_ok)
    ImageView mIvStarOk;
    @BindView(R.id.ll_publish)
    LinearLayout mLlPublish;

    private Activity mActivity;
    private OnConfirmListener mOnConfirmListener;
    /**
     * The current rating, always between 1 and 5; it starts at 1, so confirming without tapping a
     * star reports one star.
     */
    private int star = 1;
    private ImageView[] mIvStars;

    public DlStarDialog(Activity activity, OnConfirmListener listener) {
        // 设置Dialog主题
        super(activity, R.style.PublishDialogStyle);
        mActivity = activity;
        mOnConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dl_star);
        ButterKnife.bind(this);
        initLayoutParams();
        // Built only after ButterKnife.bind, because the star fields are still null before
        // binding; index 0 holds the first star.
        mIvStars = new ImageView[]{mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5};
        updateStars(star);
    }

    private void initLayoutParams() {
        // 一些基本属性的设置
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Both dimensions are set to fill the parent, so the dialog covers the whole window
        // instead of wrapping its content.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // 透明度
        layoutParams.alpha = 1f;
        getWindow().setAttributes(layoutParams);
    }

    @OnClick({R.id.iv_close, R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5, R.id
            .btn_star_ok, R.id.iv_star_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_star1:
                star = 1;
                updateStars(star);
                break;
            case R.id.iv_star2:
                star = 2;
                updateStars(star);
                break;
            case R.id.iv_star3:
                star = 3;
                updateStars(star);
                break;
            case R.id.iv_star4:
                star = 4;
                updateStars(star);
                break;
            case R.id.iv_star5:
                star = 5;
                updateStars(star);
                break;
            case R.id.btn_star_ok:
            case R.id.iv_star_ok:
                // The confirm button and the confirm image behave the same, and the dialog closes
                // even when no listener was given.
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm(star);
                }
                dismiss();
                break;
        }
    }

    /**
     * Stars 1 to count are drawn full and the rest empty: for count 3, positions 1 to 3 get
     * star_full and 4 and 5 get star_empty. The loop counts from 1, hence the i - 1 index.
     */
    private void updateStars(int count) {
        for (int i = 1; i <= mIvStars.length; i++) {
            if (i <= count) {
                mIvStars[i - 1].setImageResource(R.drawable.star_full);
            } else {
                mIvStars[i - 1].setImageResource(R.drawable.star_empty);
            }
        }
    }

    public interface OnConfirmListener {
        void onConfirm(int stars);
    }

}
