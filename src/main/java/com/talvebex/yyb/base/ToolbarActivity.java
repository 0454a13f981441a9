package com.talvebex.yyb.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvebex.yyb.R;

/**
 * Activity with a toolbar (back arrow, centred title, a right-hand text or icon) above the
 * fragment container.
 */
public abstract class ToolbarActivity extends BaseActivity {

    /** Right-hand toolbar icon; it takes no room until a subclass gives it an image. */
    protected ImageView mIvSub;
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private TextView mTvSub;

    @Override
    protected int getContentViewId() {
        // Every toolbar activity uses this layout; a subclass's content goes into its fragment
        // container.
        return R.layout.activity_toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These run after BaseActivity has set the layout, so the toolbar views exist.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mTvSub = (TextView) findViewById(R.id.tv_toolbar_sub);
        mIvSub = (ImageView) findViewById(R.id.iv_toolbar_sub);
        // Subclasses may set their own listener after super.onCreate.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * setTitle lands here, so subclasses set the centred text through setTitle.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        mTvTitle.setText(title);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Makes the text visible on every call; nothing here hides it again.
     */
    public void setSub(String text) {
        mTvSub.setText(text);
        mTvSub.setVisibility(View.VISIBLE);
    }

    public void setSubOnClickListener(View.OnClickListener listener) {
        mTvSub.setOnClickListener(listener);
    }
}
