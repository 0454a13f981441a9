/*
 * Shows a pause icon or a play icon, and toggles between them on each tap. A click flips isPause,
 * swaps the icon and then reports the new state to the listener. setPause changes the state
 * without a callback.
 */
package com.talvebex.yyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talvebex.yyb.R;

public class SwitchButton extends ImageView implements View.OnClickListener {
    /**
     * When false, the view is not paused and shows the pause icon; true shows the play icon.
     */
    private boolean isPause = false;
    private OnSwitchChangeListener onSwitchChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER);
        setImageResource(R.drawable.ic_pause_black_24dp);
        // The view is its own click listener, so a later setOnClickListener call from outside
        // replaces the toggling.
        setOnClickListener(this);
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener onSwitchChangeListener) {
        this.onSwitchChangeListener = onSwitchChangeListener;
    }

    /** Shows the given state without calling the listener. */
    public void setPause(boolean pause) {
        isPause = pause;
        setImageResource(!isPause ? R.drawable.ic_pause_black_24dp : R.drawable.ic_play_arrow_black_24dp);
    }

    @Override
    public void onClick(View view) {
        // The state is flipped before the listener runs, so the listener receives the new value.
        setPause(!isPause);
        if (onSwitchChangeListener != null) {
            onSwitchChangeListener.onSwitch(isPause);
        }
    }

    public interface OnSwitchChangeListener {
        void onSwitch(boolean isPause);
    }
}
