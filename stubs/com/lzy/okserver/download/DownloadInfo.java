/* Stand-in for okserver 1.x's DownloadInfo: one download's settings and progress (DownloadTask fills in the rest). */
package com.lzy.okserver.download;

import com.lzy.okgo.request.BaseRequest;

import java.io.Serializable;

/**
 * This stub has no getters for the url, file name, target folder or data, and no database
 * conversion, unlike okserver's DownloadInfo; DownloadTask and DownloadManager read and write its
 * package-private fields directly.
 */
public class DownloadInfo {

    String url;
    String taskKey;
    String fileName;
    BaseRequest request;
    volatile int state;
    String targetFolder;
    String targetPath;
    Serializable data;
    DownloadTask task;
    float progress;
    long networkSpeed;
    long downloadLength;
    long totalLength;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    /** The downloaded file: target folder + file name, set once the download has started. */
    public String getTargetPath() {
        return targetPath;
    }

    public void setData(Serializable data) {
        this.data = data;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }

    /** 0..1 */
    public float getProgress() {
        return progress;
    }

    /** Bytes per second. */
    public long getNetworkSpeed() {
        return networkSpeed;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public long getTotalLength() {
        return totalLength;
    }
}
