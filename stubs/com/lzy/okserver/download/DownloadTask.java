/*
 * Stand-in for okserver 1.x's DownloadTask. Constructing it calls onAdd and starts the download on a thread of
 * its own, through the OkGo stand-in's request (so "okgo.redirect" applies), into the info's target folder.
 * Every run starts from the first byte (no resume, so isRestart changes nothing). The other listener calls come
 * on the main thread: onProgress now and then, then onProgress and onFinish, or onProgress and onError.
 */
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;

public class DownloadTask {

    private final DownloadInfo info;
    private final DownloadListener listener;
    private volatile boolean removed;

    public DownloadTask(DownloadInfo downloadInfo, boolean isRestart, DownloadListener downloadListener) {
        info = downloadInfo;
        listener = downloadListener;
        listener.onAdd(info);
        info.state = DownloadManager.DOWNLOADING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    /** Stops the download (no more callbacks) and calls onRemove. */
    void remove() {
        removed = true;
        listener.onRemove(info);
    }

    private void download() {
        info.downloadLength = 0;
        info.progress = 0;
        Response response = null;
        try {
            response = info.request.execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            if (info.fileName == null || info.fileName.isEmpty()) {
                List<String> segments = response.request().url().pathSegments();
                String name = segments.get(segments.size() - 1);
                info.fileName = name.isEmpty() ? "nofilename" : name;
            }
            File folder = new File(info.targetFolder);
            folder.mkdirs();
            File file = new File(folder, info.fileName);
            info.targetPath = file.getAbsolutePath();
            info.totalLength = response.body().contentLength();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long lastTime = System.currentTimeMillis();
                long lastLength = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (removed) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.downloadLength += n;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 200) {
                        info.networkSpeed = (info.downloadLength - lastLength) * 1000 / (now - lastTime);
                        info.progress = info.totalLength > 0 ? (float) info.downloadLength / info.totalLength : 0;
                        lastTime = now;
                        lastLength = info.downloadLength;
                        post(null, null);
                    }
                }
            } finally {
                out.close();
            }
            info.totalLength = info.downloadLength;
            info.progress = 1;
            info.networkSpeed = 0;
            info.state = DownloadManager.FINISH;
            post(null, null);
        } catch (Exception e) {
            info.networkSpeed = 0;
            info.state = DownloadManager.ERROR;
            post(e.getMessage(), e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void post(final String errorMsg, final Exception e) {
        final int state = info.state;
        OkGo.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (removed) {
                    return;
                }
                listener.onProgress(info);
                if (state == DownloadManager.FINISH) {
                    listener.onFinish(info);
                } else if (state == DownloadManager.ERROR) {
                    listener.onError(info, errorMsg, e);
                }
            }
        });
    }
}
