/*
 * Draws an outlined rounded button whose label and fill depend on one float progress value.
 * setProgress stores the value and invalidates the view, and onDraw picks a branch. The negative
 * codes in Progress show the "安装" or "打开" label, and a value from 0 upward fills part of the
 * button and shows a percentage. The corner radius and text size come from the DownloadButton
 * styleable attributes.
 */
package com.talvebex.yyb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.talvebex.yyb.R;
import com.talvebex.yyb.utils.DensityUtils;

public class DownloadButton extends View {

    private Paint mPaint;
    /**
     * Both color fields hold resource ids, resolved with getResources().getColor() in the
     * constructor and on each draw.
     */
    private int mPrimaryColor = R.color.colorPrimary;
    private int mGreyColor = R.color.font_999999;
    private float mRadius = 0;
    private float mTextSize = 12;
    private TextPaint mTextPaint;
    /**
     * Starts at NOTHING, so a new button draws the grey "安装" label.
     */
    private float mProgress = Progress.NOTHING;
    private Paint mProgressPaint;

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DownloadButton);
        mRadius = ta.getDimension(R.styleable.DownloadButton_db_radius, 0);
        // getDimension returns pixels, so the fallback of 12 is 12 px, not 12 sp.
        mTextSize = ta.getDimension(R.styleable.DownloadButton_db_textSize, 12);
        ta.recycle();

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(getResources().getColor(mPrimaryColor));
        mTextPaint.setTextSize(mTextSize);

        mPaint = new Paint();
        // The outline stroke is 1 dp wide, converted to pixels with DensityUtils.
        mPaint.setStrokeWidth(DensityUtils.dp2px(context, 1));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(mGreyColor));

        mProgressPaint = new Paint();
        mProgressPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Insets the button 10 px on each side of the measured size, leaving room for the stroke.
        int padding = 10;
        RectF btnRect = new RectF();
        btnRect.left = padding;
        btnRect.top = padding;
        btnRect.right = width - padding;
        btnRect.bottom = height - padding;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // Centers the text vertically on the box. For example, with centerY 50, top -20 and bottom
        // 5, the baseline is 50 + 10 - 2.5 = 57.5, truncated to 57.
        int baseLineY = (int) (btnRect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        if (mProgress == Progress.NOTHING) {
            mPaint.setColor(getResources().getColor(mGreyColor));
            mTextPaint.setColor(mPaint.getColor());
            canvas.drawText("安装", btnRect.centerX(), baseLineY, mTextPaint);
        } else if (mProgress == Progress.DOWNLOAD_COMPLETE) {
            mPaint.setColor(getResources().getColor(mPrimaryColor));
            mTextPaint.setColor(mPaint.getColor());
            canvas.drawText("打开", btnRect.centerX(), baseLineY, mTextPaint);
        } else if (mProgress >= 0 && mProgress <= 100) {
            mPaint.setColor(getResources().getColor(mPrimaryColor));
            mTextPaint.setColor(getResources().getColor(mGreyColor));
            RectF progressRect = new RectF();
            progressRect.left = btnRect.left;
            progressRect.top = btnRect.top;
            // Scales the width from the left edge, so 0.5 on a 200 px button fills to 100.
            progressRect.right = btnRect.left + btnRect.width() * mProgress;
            progressRect.bottom = btnRect.bottom;
            canvas.drawRoundRect(progressRect, mRadius, mRadius, mProgressPaint);
            // Casting truncates, so 0.37 shows "37%" and 0.999 shows "99%".
            String percentage = ((int) (mProgress * 100)) + "%";
            canvas.drawText(percentage, btnRect.centerX(), baseLineY, mTextPaint);
        }
        // The border is drawn last so it sits on top of any fill. Values outside every branch,
        // such as DOWNLOAD_ERROR, draw only this border.
        canvas.drawRoundRect(btnRect, mRadius, mRadius, mPaint);

    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public static class Progress {
        /**
         * The codes are all negative, so none falls in the 0-and-above range that onDraw treats as
         * progress.
         */
        public static int DOWNLOAD_ERROR = -3;
        public static int DOWNLOAD_COMPLETE = -2;
        public static int NOTHING = -1;
    }
}
