/*
 * Builds a horizontal bottom bar of equal-width tabs, each an icon above a label. addItem puts
 * each tab's container view and its Item at the same index in two parallel lists. A tap finds that
 * index and passes it to setPosition, which applies the selected or normal image and color to
 * every tab and then notifies the listener. addCenter adds a tappable image that is not in these
 * lists, so positions count only the tabs added with addItem.
 */
package com.talvebex.yyb.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvebex.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class BottomNav extends LinearLayout {
    /**
     * mViews and mItems must stay the same length and order; setPosition does nothing when their
     * sizes differ.
     */
    private List<View> mViews = new ArrayList<>();
    private List<Item> mItems = new ArrayList<>();
    /**
     * One pair of ids is shared by every tab. Each tab's container holds just one view with each
     * id, so findViewById on a container finds that tab's own icon and label.
     */
    private int imageId = generateViewId();
    private int textId = generateViewId();
    private int mPosition = -1;
    private OnItemClickListener onItemClickListener;

    public BottomNav(Context context) {
        this(context, null);
    }

    public BottomNav(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
    }

    public void addItem(final Item item) {
        final LinearLayout itemContainer = new LinearLayout(getContext());
        itemContainer.setGravity(Gravity.CENTER);
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final TextView textView = new TextView(getContext());
        itemContainer.setOrientation(VERTICAL);
        itemContainer.setGravity(Gravity.CENTER);
        imageView.setImageResource(item.normalImage);
        imageView.setId(imageId);
        textView.setText(item.text);
        textView.setId(textId);
        textView.setTextSize(10);
        textView.setGravity(Gravity.CENTER);
        // Item color fields are color resource ids, resolved here through getResources(), not
        // color values.
        textView.setTextColor(getResources().getColor(item.normalTextColor));
        itemContainer.addView(imageView);
        itemContainer.addView(textView);
        mViews.add(itemContainer);
        mItems.add(item);
        itemContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is looked up on each click, so it counts only tabs, not the center
                // button. For example, tabs A and B with a center button between them report 0 and
                // 1.
                int position = mViews.indexOf(itemContainer);
                // Taps always notify the listener; code can call setPosition with false to change
                // the highlight without a callback.
                setPosition(position, true);
            }
        });
        // Each child gets MATCH_PARENT width and weight 1 in a horizontal layout, so n children
        // split the width equally. With four children on 400 px, each gets 100 px.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        addView(itemContainer, layoutParams);
    }

    /**
     * The center button uses its own click listener and never changes the selected tab.
     */
    public void addCenter(OnClickListener onClickListener) {
        final LinearLayout itemContainer = new LinearLayout(getContext());
        itemContainer.setGravity(Gravity.CENTER);
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.ic_publish);
        imageView.setPadding(10, 10, 10, 10);
        itemContainer.addView(imageView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        itemContainer.setOnClickListener(onClickListener);
        addView(itemContainer, layoutParams);
    }

    public void setPosition(int position, boolean isCallback) {
        // Returns early when there are no tabs, when the two lists differ in size, or when the
        // position equals mPosition.
        if (mViews.isEmpty() || mItems.isEmpty() || mViews.size() != mItems.size() || mPosition == position)
            return;
        // Restyles every tab, not just the old and new one. For example, with three tabs,
        // setPosition(1, true) gives tab 1 its select image and color, gives tabs 0 and 2 their
        // normal ones, and then calls the listener with 1.
        for (int i = 0; i < mViews.size(); i++) {
            View containerView = mViews.get(i);
            ImageView imageView = containerView.findViewById(imageId);
            TextView textView = containerView.findViewById(textId);
            Item item = mItems.get(i);
            int imageRes;
            // A position outside the tab range matches no index, so all tabs show their normal
            // state, yet the listener is still called with that position.
            if (position == i) {
                imageRes = item.selectImage;
            } else {
                imageRes = item.normalImage;
            }
            @ColorRes int textColor;
            if (position == i) {
                textColor = item.selectTextColor;
            } else {
                textColor = item.normalTextColor;
            }
            imageView.setImageResource(imageRes);
            textView.setTextColor(getResources().getColor(textColor));
        }
        if (isCallback) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds a tab's two drawable resources, two color resources and label text, used by addItem
     * and setPosition.
     */
    public static class Item {
        public int selectImage;
        public int normalImage;
        public int selectTextColor;
        public int normalTextColor;
        public String text;

        public Item(@DrawableRes int selectImage, @DrawableRes int normalImage, @ColorRes int selectTextColor, @ColorRes int normalTextColor, String text) {
            this.selectImage = selectImage;
            this.normalImage = normalImage;
            this.selectTextColor = selectTextColor;
            this.normalTextColor = normalTextColor;
            this.text = text;
        }
    }
}
