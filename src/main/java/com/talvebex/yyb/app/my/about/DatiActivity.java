/*
 * Shows one game's question bank as a grid of tags above a paged list of question and answer rows.
 * onCreate reads the game id from the launching intent and wires the search button and each tag so
 * that both set mWord and reload page 1. It then loads the tags once and runs a first search
 * before anything is typed. search asks for one page for the current game and word. Its callback
 * records that page in mPageIndex, then replaces or appends rows and closes load-more on a short
 * page. mWord and mPageIndex are the state that each request and the load-more listener share.
 */
package com.talvebex.yyb.app.my.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.ToolbarActivity;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.utils.ToastUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.List;

/**
 * Question bank of one game: its tags, and the answers found by a typed word or a tapped tag.
 */
public class DatiActivity extends ToolbarActivity {

    /**
     * Set once from the "_game_id" extra; the tag request and every search are scoped by it.
     */
    private String mGameId;
    /**
     * Starts empty; the search button and tag taps overwrite it before asking for page 1, and
     * load-more reuses whatever it holds.
     */
    private String mWord = "";
    /**
     * Last page whose response arrived; it changes only in the search callback, never when a
     * request is sent.
     */
    private int mPageIndex = 1;
    private EditText mEtWord;
    private RecyclerView mRvTags;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("答题");
        getLayoutInflater().inflate(R.layout.activity_dati, (ViewGroup) findViewById(getFragmentContentId()));
        mGameId = getIntent().getStringExtra("_game_id");
        mEtWord = (EditText) findViewById(R.id.et_word);
        mRvTags = (RecyclerView) findViewById(R.id.rv_tags);
        // Tags are laid out four to a row.
        mRvTags.setLayoutManager(new GridLayoutManager(this, 4));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 1)));
        // Each answer row binds the "question" and "answer" fields of one JSON object from a
        // search page.
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_dati_answer) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tv_question, item.getString("question"));
                helper.setText(R.id.tv_answer, item.getString("answer"));
            }
        };
        // Asks for the page after the last one that arrived; e.g. once page 2 has arrived,
        // scrolling to the end requests page 3.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                search(mPageIndex + 1);
            }
        });
        // Shown while the answer list holds no rows, e.g. when page 1 comes back empty.
        mAdapter.setEmptyView(R.layout.view_empty, recyclerView);
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is captured only on a tap, so later load-more pages keep the
                // captured word even if the field is edited afterwards.
                mWord = mEtWord.getText().toString();
                search(1);
            }
        });
        // Tags are fetched once per creation, and the tag grid gets its adapter only when the
        // response arrives.
        ApiService.getInstance().datiTagList(mGameId, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                mRvTags.setAdapter(new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.recycler_item_abc, JSON.parseArray(response, JSONObject.class)) {
                    @Override
                    protected void convert(BaseViewHolder helper, final JSONObject item) {
                        helper.setText(R.id.tv_abc, item.getString("name"));
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tapped tag fills the field and becomes the word, so
                                // load-more pages and a later tap on search repeat it.
                                mEtWord.setText(item.getString("name"));
                                mWord = item.getString("name");
                                search(1);
                            }
                        });
                    }
                });
            }
        });
        // The first search goes out before any typing, with the initial word and page 1.
        search(1);
    }

    /** Page 1 replaces the answers, later pages are appended; a page of fewer than 10 is the last. */
    private void search(final int page) {
        // The page number travels into the callback as a final parameter, so each response is
        // applied under the page it asked for, whatever mPageIndex holds by then.
        ApiService.getInstance().datiSearchList(mGameId, mWord, page, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                List<JSONObject> list = JSON.parseArray(response, JSONObject.class);
                mPageIndex = page;
                if (page == 1) {
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                    mAdapter.loadMoreComplete();
                }
                // E.g. page 1 returning 3 rows calls setNewData and then loadMoreEnd, so the list
                // never asks for page 2.
                if (list.size() < 10) {
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            protected void onFailure(String msg) {
                ToastUtils.show(DatiActivity.this, msg);
            }
        });
    }

    /**
     * Puts the game id under the same "_game_id" key that onCreate reads back.
     */
    public static final void start(Activity activity, String gameId) {
        Intent intent = new Intent(activity, DatiActivity.class);
        intent.putExtra("_game_id", gameId);
        activity.startActivity(intent);
    }
}
