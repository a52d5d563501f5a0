package com.ak.torch.core.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ak.base.app.AppGlobal;
import com.ak.common.thread.TaskExecutor;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.service.AdService;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads APKs into the app's storage, one task a URL. A pause keeps the part and the next start
 * goes on from it; a cancel deletes it. Events reach the host's ApkListener (Core service 101) with
 * the keys of the ads the download is for; the download tracking kept for a URL goes to the ad
 * service with each report.
 */
public class ApkDownloader {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_DOWNLOADED = 3;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_INSTALLED = 5;
    private static final String[] EVENTS = {"download_start", "download_progress", "download_complete", "download_error", "install", "active"};
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> tracks = new ConcurrentHashMap<>();

    private static class Task {
        final Set<String> keys = ConcurrentHashMap.newKeySet();
        final File file;
        volatile int state = STATUS_NONE;
        volatile boolean cancelled;
        boolean alive;

        Task(File file) {
            this.file = file;
        }
    }

    private static ApkListener listener() {
        return (ApkListener) Core.getService(101);
    }

    /**
     * Keeps the download tracking of an ad's download URL.
     */
    public void keep(String url, JSONObject track) {
        tracks.put(url, track);
    }

    public JSONObject tracks(String url) {
        JSONObject track = url == null ? null : tracks.get(url);
        return track != null ? track : new JSONObject();
    }

    public int status(String url) {
        Task task = tasks.get(url);
        return task != null ? task.state : STATUS_NONE;
    }

    /**
     * Starts (or goes on with) the download of url for the ad adKey; a finished one is installed.
     *
     * @param track the download tracking to keep for url, if none is kept yet
     * @return whether the download runs (or the installer started)
     */
    public synchronized boolean start(String url, String adKey, JSONObject track) {
        Context context = AppGlobal.getContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return false;
        }
        if (track != null) tracks.putIfAbsent(url, track);
        Task task = tasks.get(url);
        if (task == null) {
            task = new Task(new File(context.getFilesDir(), "torch_download/" + Integer.toHexString(url.hashCode()) + ".apk"));
            tasks.put(url, task);
        }
        String keptKey = tracks(url).optString("key");
        if (!keptKey.isEmpty()) task.keys.add(keptKey);
        if (adKey != null) task.keys.add(adKey);
        if (task.state == STATUS_DOWNLOADED && task.file.isFile()) {
            return install(task.file);
        }
        if (task.state != STATUS_DOWNLOADING) {
            task.state = STATUS_DOWNLOADING;
            if (!task.alive) {
                task.alive = true;
                final Task running = task;
                TaskExecutor.execute(() -> run(url, running, true));
            }
        }
        return true;
    }

    public synchronized void pause(String url) {
        Task task = tasks.get(url);
        if (task != null && task.state == STATUS_DOWNLOADING) task.state = STATUS_PAUSED;
    }

    /**
     * Stops the download and deletes its part; a run that is alive deletes it when it stops.
     */
    public synchronized void cancel(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            task.state = STATUS_NONE;
            if (task.alive) {
                task.cancelled = true;
            } else {
                tasks.remove(url);
                task.file.delete();
            }
        }
    }

    /**
     * Reads until the download is done, paused or cancelled, then decides under the lock how it
     * ends; a start that came meanwhile lets it go on in a new run, from zero after a cancel.
     */
    private void run(String url, Task task, boolean fresh) {
        ApkListener listener = listener();
        if (fresh) {
            if (listener != null) listener.onApkDownloadStart(task.keys);
            report(1, url);
        }
        boolean complete = false;
        IOException error = null;
        try {
            task.file.getParentFile().mkdirs();
            long have = task.file.length();
            URLConnection connection = AdService.open(url);
            if (have > 0) connection.setRequestProperty("Range", "bytes=" + have + "-");
            boolean resumed = have > 0 && connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            long done = resumed ? have : 0;
            long total = done + connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(task.file, resumed)) {
                byte[] buffer = new byte[8192];
                int last = -1;
                for (int n; task.state == STATUS_DOWNLOADING && !task.cancelled; ) {
                    if ((n = in.read(buffer)) < 0) {
                        complete = true;
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > done ? (int) (done * 100 / total) : 100;
                    if (progress != last && listener != null) listener.onApkDownloadProgress(task.keys, progress);
                    last = progress;
                }
            }
        } catch (IOException e) {
            error = e;
        }
        int end;
        synchronized (this) {
            boolean cancelled = task.cancelled;
            if (cancelled) {
                task.cancelled = false;
                task.file.delete();
            } else if (error != null) {
                task.state = STATUS_FAILED;
            } else if (complete) {
                task.state = STATUS_DOWNLOADED;
            }
            if (task.state == STATUS_DOWNLOADING) {
                TaskExecutor.execute(() -> run(url, task, cancelled));
                return;
            }
            task.alive = false;
            if (cancelled) tasks.remove(url, task);
            end = task.state;
        }
        if (end == STATUS_PAUSED) {
            if (listener != null) listener.onApkDownloadPaused(task.keys);
        } else if (end == STATUS_FAILED) {
            if (listener != null) listener.onApkDownloadFailed(task.keys);
            report(4, url, -1, String.valueOf(error));
        } else if (end == STATUS_DOWNLOADED) {
            if (listener != null) listener.onApkDownloadCompleted(task.keys);
            report(3, url);
            install(task.file);
        }
    }

    /**
     * Sends a download report (1 started, 2 progress, 3 completed, 4 error, 5 installed, 6
     * activated) with the tracking kept for url; extras are the progress and the error's reason.
     */
    public void report(int code, String url, Object... extras) {
        AdService.track(tracks(url), EVENTS[code - 1], "url", url, "progress", extras.length > 0 ? extras[0] : null, "reason", extras.length > 1 ? extras[1] : null);
    }

    /**
     * Opens the system installer for file; from Android N on the file's URI comes from the host's
     * file provider, and with none the installer can't be opened.
     */
    public boolean install(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = GlobalConfig.fileUriProvider == null ? null : GlobalConfig.fileUriProvider.getUriForFile(file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri != null && Core.open(null, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), false);
    }
}
