/*
 * Stand-in for okserver 1.x's DownloadService (com.lzy.okserver), which no registry serves: only the static
 * access to the one DownloadManager. It is no Service here, so it needs no manifest entry.
 */
package com.lzy.okserver.download;

public class DownloadService {

    private static DownloadManager manager;

    public static synchronized DownloadManager getDownloadManager() {
        if (manager == null) {
            manager = new DownloadManager();
        }
        return manager;
    }
}
