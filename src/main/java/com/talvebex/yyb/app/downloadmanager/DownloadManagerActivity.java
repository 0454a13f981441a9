/*
 * Lists the tasks of okserver's DownloadManager in a RecyclerView built in code. A Runnable that
 * re-posts itself redraws the whole list while the activity is resumed, so progress stays current.
 * Each row binds the task's state to a pause switch, a progress button and a delete link. Every
 * control acts on the task by its task key and then redraws at once.
 */
package com.talvebex.yyb.app.downloadmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.talvebex.yyb.R;
import com.talvebex.yyb.base.ToolbarActivity;
import com.talvebex.yyb.utils.AppsUtils;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.widget.DownloadButton;
import com.talvebex.yyb.widget.SpaceItemDecoration;
import com.talvebex.yyb.widget.SwitchButton;

import java.util.List;

/**
 * The okserver download tasks with their progress, redrawn twice a second while shown. An unfinished
 * task is paused and resumed (a failed one resumed) from its switch; a finished game is installed or
 * opened from its button; a task can be deleted with its file.
 */
public class DownloadManagerActivity extends ToolbarActivity {

    private Adapter mAdapter;
    /**
     * Created with the activity on the UI thread, so the refresh runs on the main looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Redraws every row, then schedules itself again 500 ms later, so it keeps running until it is
     * removed in onPause.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
            mHandler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("下载管理");
        // The list goes into ToolbarActivity's content container instead of a layout of its own.
        RecyclerView recyclerView = new RecyclerView(this);
        ((ViewGroup) findViewById(getFragmentContentId())).addView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 1)));
        // The adapter gets the manager's task list once; each redraw re-reads state and lengths
        // from those DownloadInfo objects.
        mAdapter = new Adapter(DownloadService.getDownloadManager().getAllTask());
        mAdapter.setEmptyView(R.layout.view_empty, recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting without a delay gives an immediate redraw each time the activity returns to the
        // foreground.
        mHandler.post(mRefresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop; without this the Runnable would keep re-posting itself while the
        // activity is off screen.
        mHandler.removeCallbacks(mRefresh);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DownloadManagerActivity.class);
        activity.startActivity(intent);
    }

    private class Adapter extends BaseQuickAdapter<DownloadInfo, BaseViewHolder> {

        public Adapter(List<DownloadInfo> data) {
            super(R.layout.recycler_item_download, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DownloadInfo item) {
            // DownloadClient names each task after its game.
            final String name = item.getTaskKey();
            DownloadButton button = helper.getView(R.id.db_download);
            SwitchButton switchButton = helper.getView(R.id.sb_download);
            // A finished task has nothing to pause, so its switch is hidden.
            switchButton.setVisibility(item.getState() == DownloadManager.FINISH ? View.GONE : View.VISIBLE);
            // A failed task shows as paused, so switching it on calls restartTask, the same as for
            // a paused task.
            switchButton.setPause(item.getState() == DownloadManager.PAUSE || item.getState() == DownloadManager.ERROR);
            switchButton.setOnSwitchChangeListener(new SwitchButton.OnSwitchChangeListener() {
                @Override
                public void onSwitch(boolean isPause) {
                    if (isPause) {
                        DownloadService.getDownloadManager().pauseTask(name);
                    } else {
                        DownloadService.getDownloadManager().restartTask(name);
                    }
                    // Redraws right away instead of waiting for the next 500 ms tick.
                    notifyDataSetChanged();
                }
            });
            helper.setText(R.id.tv_download_name, name);
            helper.setText(R.id.tv_download_status, Formatter.formatFileSize(mContext, item.getDownloadLength())
                    + "/" + Formatter.formatFileSize(mContext, item.getTotalLength()));
            // Rows are recycled, so a click listener left from a finished task must be cleared
            // before binding a state that sets none.
            button.setOnClickListener(null);
            if (item.getState() == DownloadManager.FINISH) {
                // The game counts as installed when AppsUtils returns the text 打开 (open) for its
                // name; this is recomputed on every redraw.
                final boolean installed = TextUtils.equals(AppsUtils.getApkStatesStr(name), "打开");
                button.setProgress(installed ? DownloadButton.Progress.DOWNLOAD_COMPLETE : DownloadButton.Progress.NOTHING);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (installed) {
                            AppsUtils.openApk(name);
                        } else {
                            AppsUtils.installApk(name);
                        }
                    }
                });
            } else if (item.getState() == DownloadManager.ERROR) {
                // Replaces the size text set above.
                helper.setText(R.id.tv_download_status, "下载失败");
                button.setProgress(DownloadButton.Progress.DOWNLOAD_ERROR);
            } else {
                // Every other state draws the task's numeric progress.
                button.setProgress(item.getProgress());
            }
            helper.setOnClickListener(R.id.tv_download_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the task by its key, then redraws so the row disappears at once.
                    DownloadService.getDownloadManager().removeTask(name, true);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
