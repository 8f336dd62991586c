/*
 * On first use the shared instance starts three daemon workers, which all take Tasks from one
 * priority queue. A Task opens the URL and treats any answer other than 200 as code 12. Otherwise
 * it copies the body either into a ".part" file renamed onto savePath, or into memory. Any
 * exception, including one thrown by onDownloadRefresh, gives code 13. onDownloadOver runs once
 * the connection is closed, and it runs on the worker thread.
 */
package com.fentalix.controler.tools.download;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads requests over HTTP on worker threads, highest priority first. Each request reports
 * start, progress and over (0 done, 12 server error, 13 download error) to its callback.
 */
public final class DownloadManager {
    /**
     * At most three downloads run at the same time.
     */
    private static final int WORKERS = 3;
    private static DownloadManager instance;

    private final PriorityBlockingQueue<Task> queue = new PriorityBlockingQueue<Task>();
    /**
     * Gives each enqueued task a rising number, so that requests of equal priority run in arrival
     * order.
     */
    private final AtomicLong order = new AtomicLong();

    private DownloadManager() {
        for (int i = 0; i < WORKERS; i++) {
            Thread worker = new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        try {
                            // take blocks until a task is queued.
                            queue.take().run();
                        } catch (InterruptedException e) {
                            // Interrupting a worker ends it for good; a new one is started only if
                            // the instance is created again.
                            return;
                        } catch (RuntimeException e) {
                            // a failing callback must not stop the worker
                            e.printStackTrace();
                        }
                    }
                }
            }, "download-" + i);
            // Daemon threads do not keep the process alive.
            worker.setDaemon(true);
            worker.start();
        }
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void enqueue(DownloadRequest request, DownloadCallback callback) {
        queue.add(new Task(request, callback, order.getAndIncrement()));
    }

    /** Drops the requests that have not started yet. */
    public void clear() {
        // Requests already taken by a worker keep running and still get their callbacks.
        queue.clear();
    }

    private static final class Task implements Comparable<Task>, Runnable {
        final DownloadRequest request;
        final DownloadCallback callback;
        final long seq;

        Task(DownloadRequest request, DownloadCallback callback, long seq) {
            this.request = request;
            this.callback = callback;
            this.seq = seq;
        }

        public int compareTo(Task other) {
            if (request.priority != other.request.priority) {
                // The queue's head is its smallest element, so the higher priority must compare
                // lower. For example, priority 5 against 1 returns -1, so the request with
                // priority 5 is taken first.
                return request.priority > other.request.priority ? -1 : 1;
            }
            // For equal priority, the earlier seq comes first.
            return seq < other.seq ? -1 : (seq == other.seq ? 0 : 1);
        }

        public void run() {
            callback.onDownloadStart(request);
            int code;
            InputStream result = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setUseCaches(request.cacheable);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    code = 12;
                } else {
                    InputStream in = connection.getInputStream();
                    if (request.savePath != null) {
                        File target = new File(request.savePath);
                        // savePath needs a parent directory; otherwise getParentFile returns null
                        // and the request ends with code 13.
                        target.getParentFile().mkdirs();
                        // The body goes to the ".part" file first, so the old target is deleted
                        // only after a complete download.
                        File part = new File(request.savePath + ".part");
                        copy(in, new FileOutputStream(part), connection.getContentLength());
                        target.delete();
                        // A failed rename throws and turns the outcome into code 13, even though
                        // the body has already arrived.
                        if (!part.renameTo(target)) {
                            throw new IOException("cannot save " + target);
                        }
                        // Without saveToFile, a saved download hands the callback null.
                        result = request.saveToFile ? new FileInputStream(target) : null;
                    } else {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        copy(in, body, connection.getContentLength());
                        // The whole body is held in memory. The stream passed to the callback
                        // reads a byte array, so it stays readable after the disconnect below.
                        result = new ByteArrayInputStream(body.toByteArray());
                    }
                    code = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                code = 13;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            callback.onDownloadOver(code, request, result);
        }

        private void copy(InputStream in, OutputStream out, int length) throws IOException {
            try {
                byte[] buffer = new byte[8192];
                int done = 0;
                int shown = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // With no known length (-1), percent stays 0. Multiplying by 100L keeps done *
                    // 100 from overflowing int: 8192 of 200000 bytes gives 4.
                    int percent = length > 0 ? (int) (done * 100L / length) : 0;
                    // A refresh is sent only when the percent value changes, so each 8 KB read
                    // does not call the callback.
                    if (percent != shown) {
                        shown = percent;
                        callback.onDownloadRefresh(request, percent);
                    }
                }
            } finally {
                // Closes both streams even when reading or a callback fails, including the
                // FileOutputStream the caller opened.
                in.close();
                out.close();
            }
        }
    }
}
