/*
 * A numeric password input type and a length filter cap entry at six hidden digits. onTextChanged
 * fires the callback when the length is exactly six. onDraw replaces the normal text rendering
 * with a boxed grid and one filled dot per digit, counted from length().
 */
package com.talvebex.yyb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-digit pay password field: six boxes with a dot per digit typed. Once the sixth digit is in,
 * the callback gets all six.
 */
public class PayPwdView extends EditText {

    private static final int PWD_LENGTH = 6;

    private InputCallBack mInputCallBack;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface InputCallBack {
        void onInputFinish(String result);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter rejects a seventh character, so the text never grows past six and the check
        // in onTextChanged sees each time it reaches exactly six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // This fires on every change that leaves six characters. Deleting and retyping the last
        // digit therefore calls back again. With no callback set, nothing happens.
        if (text.length() == PWD_LENGTH && mInputCallBack != null) {
            mInputCallBack.onInputFinish(text.toString());
        }
    }

    /** Draws the boxes and dots instead of the text. */
    @Override
    protected void onDraw(Canvas canvas) {
        // On a 300px-wide view each cell is 50px, so dot i is centered at 50*i + 25 with a radius
        // of 6.25.
        float cell = getWidth() / (float) PWD_LENGTH;
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.STROKE);
        // Subtracting one keeps the right and bottom strokes inside the view's bounds.
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, mPaint);
        for (int i = 1; i < PWD_LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, getHeight(), mPaint);
        }
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < length(); i++) {
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, cell / 8, mPaint);
        }
    }
}
