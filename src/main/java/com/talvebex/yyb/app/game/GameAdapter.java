/*
 * Binds each GameResponseData into a row: text fields, an icon loaded through ImageUtils, and a
 * click that opens GameDetailActivity with the game's id.
 */
package com.talvebex.yyb.app.game;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.R;
import com.talvebex.yyb.app.gamedetail.GameDetailActivity;
import com.talvebex.yyb.entity.response.GameResponseData;
import com.talvebex.yyb.utils.ImageUtils;

import java.util.List;

/**
 * One row per game: icon, name, type with discounts, size and downloads; a tap opens the game's
 * detail.
 */
public class GameAdapter extends BaseQuickAdapter<GameResponseData, BaseViewHolder> {

    /**
     * The context must be an Activity, because the row click casts mContext to one.
     */
    public GameAdapter(Context context, List<GameResponseData> data) {
        super(R.layout.recycler_item_game_g, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GameResponseData item) {
        // The no-discount text is the default. The discount text applies when first_discount is
        // anything but the exact string "0.0". For example, type RPG with 5.0 and 7.0 gives
        // RPG|首充5.0折|续充7.0折.
        String type = item.getType_name() + "|暂无优惠";
        if (!TextUtils.equals(item.getFirst_discount(), "0.0")) {
            type = item.getType_name() + "|首充" + item.getFirst_discount() + "折|续充" + item.getOther_discount() + "折";
        }
        helper.setText(R.id.game_name_text, item.getName());
        helper.setText(R.id.game_type_text, type);
        helper.setText(R.id.game_size_and_download_num_text, item.getSize() + "  下载" + item.getDown_num());
        ImageUtils.bind(mContext, helper.getView(R.id.image_game_icon), item.getIcon());
        // Set on every bind so a recycled row opens the game it now shows.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.start((Activity) mContext, item.getId());
            }
        });
    }
}
