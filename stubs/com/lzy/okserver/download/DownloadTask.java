/*
 * Stand-in for okserver 1.x's DownloadTask. Constructing it calls onAdd and starts the download on a thread of
 * its own, through the OkGo stand-in's request (so "okgo.redirect" applies), into the info's target folder.
 * Unless isRestart, a task whose file is partly there asks for the rest (Range) and appends it when the server
 * answers 206; otherwise it starts from the first byte. The other listener calls come on the main thread:
 * onProgress now and then, then onProgress and onFinish, onProgress and onError, or (paused) onProgress.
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
    final DownloadListener listener;
    private final boolean restart;
    private final Thread thread;
    private volatile boolean removed;
    private volatile boolean paused;

    public DownloadTask(DownloadInfo downloadInfo, boolean isRestart, DownloadListener downloadListener) {
        info = downloadInfo;
        listener = downloadListener;
        restart = isRestart;
        listener.onAdd(info);
        // The download starts at once on its own thread; the real task first waits in okserver's
        // thread pool with state WAITING.
        info.state = DownloadManager.DOWNLOADING;
        final DownloadTask previous = info.task;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A paused run stops at its next read; the file is this run's once it has.
                    if (previous != null) {
                        previous.thread.join();
                    }
                } catch (InterruptedException e) {
                    return;
                }
                download();
            }
        });
        thread.start();
    }

    /** Stops reading at the next read; what was read stays in the file (state PAUSE). */
    void pause() {
        paused = true;
        info.state = DownloadManager.PAUSE;
    }

    /** Stops the download (no more callbacks) and calls onRemove. */
    void remove() {
        removed = true;
        listener.onRemove(info);
    }

    private void download() {
        long have = restart || info.targetPath == null ? 0 : new File(info.targetPath).length();
        Response response = null;
        try {
            response = have == 0 ? info.request.execute() : OkGo.getOkHttpClient().newCall(info.request.generateRequest()
                    .newBuilder().header("Range", "bytes=" + have + "-").build()).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            boolean append = response.code() == 206;
            info.downloadLength = append ? have : 0;
            if (info.fileName == null || info.fileName.isEmpty()) {
                List<String> segments = response.request().url().pathSegments();
                String name = segments.get(segments.size() - 1);
                info.fileName = name.isEmpty() ? "nofilename" : name;
            }
            File folder = new File(info.targetFolder);
            folder.mkdirs();
            File file = new File(folder, info.fileName);
            info.targetPath = file.getAbsolutePath();
            info.totalLength = info.downloadLength + response.body().contentLength();
            updateProgress();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long lastTime = System.currentTimeMillis();
                long lastLength = info.downloadLength;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (removed) {
                        return;
                    }
                    if (paused) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    info.downloadLength += n;
                    updateProgress();
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 200) {
                        info.networkSpeed = (info.downloadLength - lastLength) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastLength = info.downloadLength;
                        post(null, null);
                    }
                }
            } finally {
                out.close();
            }
            if (paused) {
                info.networkSpeed = 0;
                post(null, null);
                return;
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

    private void updateProgress() {
        info.progress = info.totalLength > 0 ? (float) info.downloadLength / info.totalLength : 0;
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
