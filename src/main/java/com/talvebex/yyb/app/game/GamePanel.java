/*
 * Shows a titled panel with a four-column grid of games, each cell holding an icon, a name, a
 * first top-up discount badge and a download button. The header title and icon come from the
 * gp_title and gp_icon XML attributes, and setTitle and setIcon can replace them later. A tap on
 * the refresh row is passed to the listener set through setOnRefreshClickListener. startLoading
 * and stopLoading spin and stop the refresh image. Each new list goes to resetData, which builds
 * the adapter once and afterwards refills the same backing list.
 */
package com.talvebex.yyb.app.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.R;
import com.talvebex.yyb.entity.response.GameResponseData;
import com.talvebex.yyb.net.http.download.DownloadClient;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.utils.PermissionUtils;
import com.talvebex.yyb.utils.ToastUtils;
import com.talvebex.yyb.widget.SpaceItemDecorationHorizontal;

import java.util.ArrayList;
import java.util.List;

public class GamePanel extends FrameLayout {


    /**
     * 主要的RecyclerView
     */
    private RecyclerView mRecyclerView;
    /**
     * Set by setOnRefreshClickListener; while it is null, taps on the refresh row do nothing.
     */
    private View.OnClickListener mOnRefreshClickListener;
    private Adapter mAdapter;
    private RotateAnimation mRotateAnimation;
    /**
     * After the first resetData the adapter holds this list, so later calls clear and refill this
     * same instance instead of replacing it.
     */
    private List<GameResponseData> mData;
    private Context mContext;
    private ImageView mRefreshImageView;
    private ImageView mIcon;
    private TextView mTitle;

    public GamePanel(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * Inflates the panel layout into this view, then reads gp_title (null if absent) and gp_icon,
     * which falls back to the launcher icon. Only these two values are kept, so the TypedArray can
     * be recycled before the child views are looked up.
     */
    public GamePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.content_game_panel, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GamePanel);
        String title = ta.getString(R.styleable.GamePanel_gp_title);
        int iconRes = ta.getResourceId(R.styleable.GamePanel_gp_icon, R.mipmap.ic_launcher);
        ta.recycle();

        mRefreshImageView = findViewById(R.id.refresh_image);
        mIcon = findViewById(R.id.icon_image);
        mTitle = findViewById(R.id.title_text);

        //noinspection ConstantConditions
        mRecyclerView = findViewById(R.id.recycler_view);
        // Four games per row, with a 1 dp gap from the horizontal spacing decoration.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerView.addItemDecoration(new SpaceItemDecorationHorizontal(DensityUtils.dp2px(getContext(), 1)));
        mIcon.setImageResource(iconRes);
        mTitle.setText(title);

        //设置刷新监听事件
        findViewById(R.id.refresh_linear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRefreshClickListener != null) {
                    mOnRefreshClickListener.onClick(v);
                }
            }
        });


        // One full turn about the image's centre every 300 ms, at constant speed, repeated until
        // stopLoading cancels it.
        mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(300);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mRotateAnimation.setInterpolator(new LinearInterpolator());


    }

    /**
     * 开始加载动画
     */
    public void startLoading() {
        // Every call restarts the same shared animation object, so it is one animation however
        // often it is called.
        mRefreshImageView.startAnimation(mRotateAnimation);
    }

    /**
     * 结束加载动画
     */
    public void stopLoading() {
        mRotateAnimation.cancel();
    }

    /**
     * 设置刷新点击事件
     *
     * @param onClickListener
     */
    public void setOnRefreshClickListener(OnClickListener onClickListener) {
        this.mOnRefreshClickListener = onClickListener;
    }


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setIcon(int iconRes) {
        mIcon.setImageResource(iconRes);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * The first call copies data into a new list and attaches an adapter with its load animation.
     * Every later call replaces the contents of that list in place and reports the whole set as
     * changed.
     */
    public void resetData(List<GameResponseData> data) {

        if (mAdapter == null) {
            mData = new ArrayList<>();
            mData.addAll(data);
            mAdapter = new Adapter(mData);
            mAdapter.openLoadAnimation();
            mRecyclerView.setAdapter(mAdapter);
        } else {

            mData.clear();
            mData.addAll(data);
            mAdapter.notifyDataSetChanged();
        }


    }

    private class Adapter extends BaseQuickAdapter<GameResponseData, BaseViewHolder> {

        public Adapter(List<GameResponseData> data) {
            super(R.layout.recycler_game_panel_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GameResponseData item) {
            ImageView gameIcon = helper.getView(R.id.game_icon_image);
            ImageUtils.bind(GamePanel.this.getContext(), gameIcon, item.getIcon());
            helper.setText(R.id.game_name_text, item.getName());

            // When first_discount is exactly the string "0.0", the badge icon and text are hidden.
            // Any other value, such as "8.5", shows the badge. The badge text below is set in both
            // cases.
            if (TextUtils.equals(item.getFirst_discount(), "0.0")) {
                helper.setVisible(R.id.iv_discount_icon, false);
                helper.setVisible(R.id.tv_first_discount, false);
            } else {
                helper.setVisible(R.id.iv_discount_icon, true);
                helper.setVisible(R.id.tv_first_discount, true);
            }
            helper.setText(R.id.tv_first_discount, "首充" + item.getFirst_discount() + "折");
            helper.setText(R.id.tv_panel_down, "下载");
            helper.setOnClickListener(R.id.tv_panel_down, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or missing download address stops here with a toast, before any
                    // permission request is made.
                    final String gameName = item.getName();
                    String downAddress = item.getAndroid_down_address();
                    if (TextUtils.isEmpty(downAddress)) {
                        ToastUtils.show(mContext, "下载地址错误");
                        return;

                    }

                    // The download is handed to the shared DownloadClient only when
                    // requestPermission returns true. Otherwise the tap ends here.
                    if (PermissionUtils.requestPermission((Activity) mContext)) {
                        DownloadClient.getInstance(mContext).get(downAddress, gameName, item);
                    }

                }
            });
            // A tap anywhere else on the cell reports the game to the item listener, if one is
            // set.
            helper.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });

        }
    }


    /**
     * Receives the GameResponseData of the tapped grid cell.
     */
    public interface OnItemClickListener {
        void onItemClick(GameResponseData item);
    }


}
