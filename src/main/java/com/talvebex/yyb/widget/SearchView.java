/*
 * Shows a rounded search bar with a left-aligned search icon and a centered, non-editable label.
 * Because it intercepts every touch, its children never receive input, and the whole bar acts as
 * one tap target for listeners set on the view itself.
 */
package com.talvebex.yyb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvebex.yyb.R;
import com.talvebex.yyb.utils.DensityUtils;

public class SearchView extends FrameLayout {

    private EditText mTextView;
    private ImageView mImageView;
    /**
     * Default label, kept when the yyb_searchText attribute is absent.
     */
    private String mText = "搜索";

    public SearchView(Context context) {
        this(context,null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SearchView);
        // The typed array is never recycled, and an absent attribute keeps the default "搜索".
        if (typedArray.hasValue(R.styleable.SearchView_yyb_searchText)) {
            mText = typedArray.getString(R.styleable.SearchView_yyb_searchText);
        }

        setBackgroundResource(R.drawable.bg_search_view);
        FrameLayout.LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.LEFT;

        mImageView = new ImageView(context);
        mTextView = new EditText(context);
        mImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));
        addView(mImageView,iconParams);

        FrameLayout.LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        mTextView.setBackground(null);
        // Not focusable, so the EditText never takes focus, and the text cannot be edited by
        // typing.
        mTextView.setFocusable(false);
        mTextView.setText(mText);
        mTextView.setTextSize(16);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(getResources().getColor(R.color.white));
        // Adds 6 dp of horizontal padding, converted to pixels, around the label.
        mTextView.setPadding(DensityUtils.dp2px(context,6),0,DensityUtils.dp2px(context,6),0);
        addView(mTextView,textParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every event, including the first down, so touches always go to this view's own
        // onTouchEvent and never to the icon or the text field.
        return true;
    }
}
