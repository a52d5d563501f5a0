/*
 * Robolectric tests run against the test service from TorchTestBase. They cover pausing, resuming
 * and cancelling downloads, installing through the host's file provider, and downloads started by
 * ad clicks together with their tracks. They also cover how landing-page URLs are handled and how
 * TorchActivity shows a page and handles back. Async work is awaited by polling, and Apk records
 * each listener event and progress value.
 */
package com.ak.torch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.landingpage.LandingPageBridge;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.download.DownloadUtils;
import com.ak.torch.shell.landingpage.LandingpageUtils;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadLandingTest extends TorchTestBase {

    private String apkUrl() {
        // The test service serves the apk bytes at this path; other tests add a query to get a
        // different URL for the same file.
        return service.url() + "/files/app.apk";
    }

    @Test
    public void pausedDownloadGoesOnFromItsPartAndCancelDeletesIt() throws Exception {
        String url = apkUrl();
        AtomicBoolean paused = new AtomicBoolean();
        Apk apk = new Apk() {
            @Override
            public void onApkDownloadProgress(Set<String> keys, int progress) {
                super.onApkDownloadProgress(keys, progress);
                // compareAndSet issues the pause only once, though progress events keep arriving
                // after it.
                if (progress >= 30 && paused.compareAndSet(false, true)) DownloadUtils.pauseDownload(app, "t", url);
            }
        };
        DownloadUtils.setAPKListener(app, "t", apk);
        DownloadUtils.startDownload(app, "t", url);
        await(() -> apk.events.contains("paused []"));
        // The last progress reported before the restart is the value the resumed download must go
        // beyond.
        int pausedAt = apk.progress.get(apk.progress.size() - 1);
        int before = apk.progress.size();
        DownloadUtils.startDownload(app, "t", url);
        await(() -> apk.events.contains("completed []"));

        // The first progress after the restart is higher than the paused value, which shows the
        // download did not start again from zero.
        assertTrue(apk.progress.get(before) > pausedAt);
        // The file name is the URL's hashCode in hex; a hashCode of 255 would give
        // torch_download/ff.apk.
        File file = new File(app.getFilesDir(), "torch_download/" + Integer.toHexString(url.hashCode()) + ".apk");
        assertArrayEquals(this.apk, Files.readAllBytes(file.toPath()));
        DownloadUtils.cancelDownload(app, "t", url);
        assertFalse(file.exists());
    }

    @Test
    public void installNeedsTheHostsFileProvider() throws Exception {
        File file = folder.newFile("x.apk");
        assertFalse(DownloadUtils.installApk(app, "t", file));
        TorchAd.setFileProviderAdapter(f -> Uri.parse("content://host.files/" + f.getName()));
        assertFalse(DownloadUtils.installApk(app, "t", new File(folder.getRoot(), "missing.apk")));
        assertTrue(DownloadUtils.installApk(app, "t", file));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content://host.files/x.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void downloadAdIsDownloadedAndHostReportsCarryItsTracks() throws Exception {
        Apk apk = new Apk();
        DownloadUtils.setAPKListener(app, "t", apk);
        TorchNativeAd ad = load(new TorchAdSpace("feed")).ads.get(2);
        assertEquals(0, ad.getAPPStatus());
        ad.onAdClick(null, null, null, null);
        // The listener event lists the ad's key, because the click started the download.
        await(() -> apk.events.contains("completed [" + ad.getKey() + "]"));
        assertEquals(3, ad.getAPPStatus());

        String url = apkUrl();
        DownloadUtils.onDownloadProgress(app, "t", url, 40);
        DownloadUtils.onDownloadError(app, "t", url, 50, "disk full");
        DownloadUtils.onApkActived(app, "t", url);
        assertEquals(40, track("download_progress", "ad3").getInt("progress"));
        assertEquals("disk full", track("download_error", "ad3").getString("reason"));
        assertEquals(ad.getKey(), track("active", "ad3").getString("key"));
        JSONObject tracks = DownloadUtils.getDLTracks(app, "t", url);
        assertEquals(ad.getKey(), tracks.getString("key"));
        // A different URL, here only a query added, has no tracks and gives an empty object.
        assertEquals(0, DownloadUtils.getDLTracks(app, "t", url + "?other").length());
    }

    @Test
    public void landingPageUrlsTheSdkTakesOnItself() throws Exception {
        Apk apk = new Apk();
        DownloadUtils.setAPKListener(app, "t", apk);
        assertFalse(LandingpageUtils.overrideUrlHandler(app, "ad", "https://landing.test/page", "640x100"));
        assertTrue(LandingpageUtils.overrideUrlHandler(app, "ad", "demo://item/3", "640x100"));
        assertEquals("demo://item/3", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(LandingpageUtils.overrideUrlHandler(app, "ad", apkUrl(), "640x100"));
        await(() -> apk.events.contains("completed []"));

        String other = apkUrl() + "?from=page";
        assertTrue(LandingpageUtils.downloadAction(app, "ad", "1", other, "b7", "{\"name\":\"Three\"}"));
        assertEquals("b7", DownloadUtils.getDLTracks(app, "t", other).getString("bid"));
        assertFalse(LandingpageUtils.downloadAction(app, "ad", "1", "", "b7", "{}"));
    }

    @Test
    public void torchActivityShowsThePageAndGoesBackInIt() throws Exception {
        Intent intent = new Intent(app, TorchActivity.class).putExtra("url", "https://landing.test/p1")
                .putExtra("key", "k1").putExtra(LandingPageBridge.WINDOW_FLAGS, 1024);
        ActivityController<TorchActivity> controller = Robolectric.buildActivity(TorchActivity.class, intent).setup();
        TorchActivity activity = controller.get();
        assertEquals(1024, activity.getWindow().getAttributes().flags & 1024);
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://landing.test/p1", shadowOf(page).getLastLoadedUrl());
        controller.newIntent(new Intent().putExtra("url", "https://landing.test/p2"));
        assertEquals("https://landing.test/p2", shadowOf(page).getLastLoadedUrl());

        Apk apk = new Apk();
        DownloadUtils.setAPKListener(app, "t", apk);
        shadowOf(page).getDownloadListener().onDownloadStart(apkUrl(), "", "", "", 0);
        await(() -> apk.events.contains("completed [k1]"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "demo://x"));

        shadowOf(page).setCanGoBack(true);
        // The back key reaches LandingPageView.back through the Activity's key handling.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(page).setCanGoBack(false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
