/*
 * Wraps an inflated label and progress bar into a button that can switch to a loading state.
 * showLoading shows the spinner and blanks the label. setText hides the spinner and sets the text.
 * restore reapplies the last text stored in mText, which starts from the pb_text attribute.
 */
package com.talvebex.yyb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvebex.yyb.R;

public class ProgressButton extends FrameLayout {

    private TextView mTextView;
    private String mText;
    private ProgressBar mProgress;

    public ProgressButton(Context context) {
        this(context,null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ProgressButton);
        // An absent attribute leaves the text unset.
        mText = typedArray.getString(R.styleable.ProgressButton_pb_text);
        typedArray.recycle();

        // The layout is attached to this frame, so it must contain the views with ids text and
        // progressBar that are looked up next.
        LayoutInflater.from(context).inflate(R.layout.container_progress_button,this);

        mTextView = findViewById(R.id.text);
        mProgress = findViewById(R.id.progressBar);

        mTextView.setTextColor(getResources().getColor(android.R.color.white));
        mTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mTextView.setTextSize(16);
        // The drawable background set here replaces the plain color set just above.
        mTextView.setBackgroundResource(R.drawable.bg_shape_btn_ok);
        if(!TextUtils.isEmpty(mText)){
            mTextView.setText(mText);
        }
        mProgress.setVisibility(GONE);
    }

    public void enabled(boolean isEnable){
        setEnabled(isEnable);
        // Sets a plain primary color when enabled and a grey one when disabled. Either way this
        // replaces the drawable background from the constructor.
        mTextView.setBackgroundColor(isEnable?getResources().getColor(R.color.colorPrimary):getResources().getColor(R.color.font_999999));
    }

    public void setText(String text){
        if(mProgress.getVisibility() != GONE){
            mProgress.setVisibility(GONE);
        }
        // Remembers the text so restore() can bring it back after showLoading().
        mText = text;
        mTextView.setText(text);
    }
    public void showLoading(){
        if(mProgress.getVisibility() != VISIBLE){
            mProgress.setVisibility(VISIBLE);
        }
        // Only the visible label is cleared; mText is kept so restore() still has the text.
        mTextView.setText("");
    }

    public void restore(){
        setText(mText);
    }
}
