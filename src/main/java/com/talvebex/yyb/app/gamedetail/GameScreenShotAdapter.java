/*
 * Shows a list of screenshot URLs as images through ImageUtils. Tapping one opens
 * ImageZoomActivity with that URL.
 */
package com.talvebex.yyb.app.gamedetail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.R;
import com.talvebex.yyb.app.dailian.myabout.ImageZoomActivity;
import com.talvebex.yyb.utils.ImageUtils;

import java.util.List;

public class GameScreenShotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;

    public GameScreenShotAdapter(Context context, List<String> data) {
        super(R.layout.recycler_item_game_screen_shot, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        ImageView screenShotImage = helper.getView(R.id.image_screen_shot);
        ImageUtils.bind(mContext, screenShotImage, item);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the constructor's context to be an Activity; any other context
                // fails here on tap.
                ImageZoomActivity.start((Activity) mContext, item);
            }
        });
    }
}
