/* Stand-in for okserver 1.x's DownloadManager: the task list (in memory) and the target folder. */
package com.lzy.okserver.download;

import android.os.Environment;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.download.db.DownloadDBManager;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    /**
     * The real manager also has WAITING = 1 for queued tasks; no task here is ever in that state.
     */
    public static final int NONE = 0;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private final List<DownloadInfo> allTask = new ArrayList<>();
    /** Unset: "download" in the external storage of the moment (Robolectric gives each test its own). */
    private String targetFolder;

    /**
     * The list starts empty here; the real manager restores saved tasks from its database.
     */
    DownloadManager() {
    }

    public List<DownloadInfo> getAllTask() {
        return allTask;
    }

    public DownloadInfo getDownloadInfo(String taskKey) {
        for (DownloadInfo info : allTask) {
            if (info.getTaskKey().equals(taskKey)) {
                return info;
            }
        }
        return null;
    }

    public String getTargetFolder() {
        return targetFolder != null ? targetFolder : Environment.getExternalStorageDirectory() + "/download/";
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    /** A new task gets the file name from the url; a finished one only reports onFinish; a running one is left alone. */
    public void addTask(String taskTag, BaseRequest request, DownloadListener listener) {
        DownloadInfo info = getDownloadInfo(taskTag);
        if (info == null) {
            info = new DownloadInfo();
            info.setUrl(request.getBaseUrl());
            info.setTaskKey(taskTag);
            info.setRequest(request);
            info.setState(NONE);
            info.setTargetFolder(getTargetFolder());
            DownloadDBManager.INSTANCE.replace(info);
            allTask.add(info);
        }
        if (info.state == NONE || info.state == PAUSE || info.state == ERROR) {
            info.setTask(new DownloadTask(info, false, listener));
        } else if (info.state == FINISH) {
            listener.onFinish(info);
        }
    }

    /** Stops a running task at its next read; what it has read stays. */
    public void pauseTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info != null && info.task != null && info.state == DOWNLOADING) {
            info.task.pause();
        }
    }

    /** Starts a paused or failed task again, with its listener; it continues from what it has. */
    public void restartTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info != null && info.task != null && (info.state == PAUSE || info.state == ERROR)) {
            info.setTask(new DownloadTask(info, false, info.task.listener));
        }
    }

    /** Stops the task if it runs, drops it from the list, and tells its listener (onRemove). */
    public void removeTask(String taskKey, boolean isDeleteFile) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            return;
        }
        allTask.remove(info);
        DownloadDBManager.INSTANCE.delete(taskKey);
        if (isDeleteFile && info.targetPath != null) {
            new File(info.targetPath).delete();
        }
        if (info.task != null) {
            info.task.remove();
        }
    }
}
