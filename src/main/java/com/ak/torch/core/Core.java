package com.ak.torch.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ak.b.c.LeaveAppNotifier;
import com.ak.base.app.AppGlobal;
import com.ak.base.log.Logger;
import com.ak.base.utils.JsonUtils;
import com.ak.torch.base.module.BaseModule;
import com.ak.torch.common.bridge.ActivityBridge;
import com.ak.torch.core.download.ApkDownloader;
import com.ak.torch.landingpage.LandingPageBridge;

import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's core: the registered modules, the channel, the services that plug-ins look up, the
 * download manager, and the calls of the shell's DownloadUtils and LandingpageUtils.
 */
public class Core {
    private static final Core INSTANCE = new Core();
    private static final String[] MODULES = {
            "com.ak.torch.plak.AKApiModule", "com.ak.torch.plgdtapi.GDTApiModule", "com.ak.torch.plcsjsdk.CSJConfig"};
    /**
     * 101: the host's ApkListener.
     */
    private static final Map<Integer, Object> SERVICES = new ConcurrentHashMap<>();
    private final Map<Integer, BaseModule> modules = new ConcurrentHashMap<>();
    private final ApkDownloader downloader = new ApkDownloader();
    private volatile boolean started;
    private volatile String channel;

    public static Core getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the core: keeps the application context and registers the module descriptors present.
     */
    public void init(Context context) {
        AppGlobal.init(context);
        for (String name : MODULES) {
            try {
                BaseModule module = (BaseModule) Class.forName(name).getDeclaredConstructor().newInstance();
                modules.put(module.getModuleType(), module);
            } catch (Throwable e) {
                Logger.debug("模块不存在：" + name);
            }
        }
        started = true;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public boolean hasModule(int moduleType) {
        return modules.containsKey(moduleType);
    }

    public Collection<BaseModule> getModules() {
        return modules.values();
    }

    public ApkDownloader getDownloader() {
        return downloader;
    }

    /**
     * Starts the core with the context it knows, if it was not started.
     */
    public static void ensureInitialized() {
        if (!INSTANCE.started && AppGlobal.getContext() != null) {
            INSTANCE.init(AppGlobal.getContext());
        }
    }

    public static Object getService(int id) {
        return SERVICES.get(id);
    }

    /**
     * DownloadUtils' actions: 100 the host's ApkListener; 21 start (10000, url); 22 pause (url);
     * 23 cancel (url).
     */
    public void invokeAction(Object... params) {
        switch ((Integer) params[0]) {
            case 100:
                if (params[1] == null) SERVICES.remove(101);
                else SERVICES.put(101, params[1]);
                break;
            case 21:
                downloader.start((String) params[2], null, null);
                break;
            case 22:
                downloader.pause((String) params[1]);
                break;
            case 23:
                downloader.cancel((String) params[1]);
                break;
        }
    }

    /**
     * DownloadUtils' operations: 1 to 6 the host's download reports (10000, url, extras); 24 install
     * (file), answering whether the installer started; 200 the download tracks kept for url.
     */
    public Object invokeOperation(Object... params) {
        int code = (Integer) params[0];
        if (code >= 1 && code <= 6) {
            downloader.report(code, (String) params[2], Arrays.copyOfRange(params, 3, params.length));
        } else if (code == 24) {
            return downloader.install((File) params[1]);
        } else if (code == 200) {
            return downloader.tracks((String) params[1]);
        }
        return null;
    }

    /**
     * A landing page's URL: true when the SDK takes it on itself.
     */
    public boolean overrideUrlHandler(String url, String adSize) {
        return handleUrl(url, null);
    }

    /**
     * Starts the download of url for the host's landing page, with the app info in extra.
     */
    public boolean downloadAction(String method, String url, String bid, String extra) {
        JSONObject info = new JSONObject();
        JsonUtils.put(info, "method", method);
        JsonUtils.put(info, "bid", bid);
        JsonUtils.put(info, "app", extra);
        return downloader.start(url, null, info);
    }

    public ActivityBridge createActivityBridge() {
        return new LandingPageBridge();
    }

    /**
     * A download link (an http(s) URL of an .apk) starts a download and an app link opens; for both
     * the answer is whether that started. Any other web URL is left to the page: false.
     */
    public boolean handleUrl(String url, String adKey) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath() != null && uri.getPath().endsWith(".apk") && downloader.start(url, adKey, null);
        }
        return open(null, new Intent(Intent.ACTION_VIEW, uri), true);
    }

    /**
     * Starts an Activity from context (the app's when null); tells the host's leave listener when
     * it takes the user out of the app.
     */
    public static boolean open(Context context, Intent intent, boolean leavesApp) {
        Context from = context != null ? context : AppGlobal.getContext();
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            from.startActivity(intent);
        } catch (Exception e) {
            Logger.error("无法打开：" + intent + " " + e);
            return false;
        }
        if (leavesApp) {
            LeaveAppNotifier.notifyLeave();
        }
        return true;
    }
}
