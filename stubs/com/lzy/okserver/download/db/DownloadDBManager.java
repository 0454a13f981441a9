/* Stand-in for okserver 1.x's DownloadDBManager: the task records kept in memory (the real one uses SQLite). */
package com.lzy.okserver.download.db;

import com.lzy.okserver.download.DownloadInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public enum DownloadDBManager {
    INSTANCE;

    private final Map<String, DownloadInfo> records = new LinkedHashMap<>();

    public synchronized void replace(DownloadInfo info) {
        records.put(info.getTaskKey(), info);
    }

    public synchronized void delete(String taskKey) {
        records.remove(taskKey);
    }
}
