/*
 * Tests the SDK's splash paths against the local ad service that TorchTestBase starts: native
 * splash loading, the linked-ad builder, offline storage, the maximum wait, and rendered splashes
 * from the inventory's own ads and from the CSJ source. Each test starts a loader or builder
 * through TorchAd and blocks in await until a listener is called. It then compares the callback
 * sequence recorded by Views, and the tracking hits the service received, with fixed expectations.
 * splash() wraps the native load, and skip() presses the control expected last in a splash view
 * group.
 */
package com.ak.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoader;
import com.ak.torch.core.loader.view.splash.TorchRenderSplashAdLoader;
import com.ak.torch.core.service.AdService;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashTest extends TorchTestBase {

    /**
     * Records every view-loader callback as a short string in arrival order, so one assertEquals
     * checks the whole sequence; a failure keeps its code, as in "failed 11090000".
     */
    static class Views implements TorchAdViewLoaderListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoadSuccess() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFailed(int errCode, String errMsg) {
            events.add("failed " + errCode);
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }
    }

    /**
     * Builds a fresh "splash" space with the given info types (none are added when infoTypes is
     * empty), loads with the given load type and returns once the listener has been called; ads is
     * set on success and code on failure.
     */
    private Got<TorchNativeSplashAd> splash(int loadType, int... infoTypes) throws InterruptedException {
        Got<TorchNativeSplashAd> got = new Got<>();
        TorchAdSpace space = new TorchAdSpace("splash");
        for (int type : infoTypes) space.addAdInfoType(type);
        TorchAd.getNativeSplashAd(app, space, got).setLoadType(loadType).loadAds();
        await(() -> got.calls > 0);
        return got;
    }

    /**
     * The cast fails for a view that is not a ViewGroup; the last child is taken to be the skip
     * control.
     */
    private static void skip(View splash) {
        ViewGroup group = (ViewGroup) splash;
        group.getChildAt(group.getChildCount() - 1).performClick();
    }

    @Test
    public void nativeSplashIsLinkedAndTheBuilderBuildsItsViewOnce() throws Exception {
        TorchNativeSplashAd ad = splash(TorchNativeSplashAdLoader.LOAD_TYPE_ALL).ads;
        assertTrue(ad.isLinked());
        assertTrue(ad.getLinkedImage().endsWith("/files/pic.png"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Views views = new Views();
        // The first build gives the linked view; the second build for the same space must give
        // null, so the linked ad is handed out only once.
        View linked = TorchAd.getRenderSplashLinkedAdBuilder(activity, new TorchAdSpace("splash"), views).build();
        assertNull(TorchAd.getRenderSplashLinkedAdBuilder(activity, new TorchAdSpace("splash"), views).build());
        activity.setContentView(linked);
        linked.performClick();
        // Skipping twice checks that the second skip adds no second "close" to the expected list.
        skip(linked);
        skip(linked);
        assertEquals(Arrays.asList("show", "click", "close"), views.events);
        assertEquals(2, track("close", "sp1").getInt("from"));

        // A plain load, then one limited to INFO_SINGLE_IMG whose ad is not linked; after them the
        // builder must give null again.
        splash(TorchNativeSplashAdLoader.LOAD_TYPE_ALL);
        assertFalse(splash(TorchNativeSplashAdLoader.LOAD_TYPE_ALL, TorchAdSpace.INFO_SINGLE_IMG).ads.isLinked());
        assertNull(TorchAd.getRenderSplashLinkedAdBuilder(activity, new TorchAdSpace("splash"), views).build());
    }

    @Test
    public void offlineSplashNeedsTheSettingAndStoredPictures() throws Exception {
        // Initialises again with the last argument true, which this test uses to turn on the
        // offline setting; with it on but nothing stored yet, an offline load must report
        // ERR_NO_AD.
        TorchAd.initSdk(app, "key-1", false, true);
        assertEquals(AdService.ERR_NO_AD, splash(TorchNativeSplashAdLoader.LOAD_TYPE_OFFLINE).code);
        File stored = new File(app.getFilesDir(), "torch_splash/splash.json");
        TorchAd.createOfflineSplashAdTask(app, new TorchAdSpace("splash")).startTask();
        // The task without mobile picture download still writes splash.json, yet the offline load
        // that follows still finds no ad.
        await(stored::isFile);
        assertEquals(AdService.ERR_NO_AD, splash(TorchNativeSplashAdLoader.LOAD_TYPE_OFFLINE).code);

        // sp2's picture is missing: sp1 is stored all the same
        TorchAd.createOfflineSplashAdTask(app, new TorchAdSpace("splash")).setMobileDownPic(true).startTask();
        // Polls until the stored JSON holds a "file:" address, a picture saved locally; a read
        // that throws, such as one of a file still being written, counts as not yet.
        await(() -> {
            try {
                return new String(Files.readAllBytes(stored.toPath())).contains("file:");
            } catch (Exception e) {
                return false;
            }
        });
        TorchNativeSplashAd ad = splash(TorchNativeSplashAdLoader.LOAD_TYPE_OFFLINE).ads;
        assertTrue(ad.getContent().getString("imgurl").startsWith("file:"));
        // With the setting off, the stored splash must no longer be served.
        GlobalConfig.useOfflineAd = false;
        assertEquals(AdService.ERR_NO_AD, splash(TorchNativeSplashAdLoader.LOAD_TYPE_OFFLINE).code);
    }

    @Test
    public void loadOutlastingTheMaxWaitFails() throws Exception {
        // A loopback socket with backlog 1 that never accepts, so the ad request gets no answer;
        // closing it ends the test.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            GlobalConfig.serviceUrl = "http://" + silent.getInetAddress().getHostName() + ":" + silent.getLocalPort();
            Got<TorchNativeSplashAd> got = new Got<>();
            TorchAd.getNativeSplashAd(app, new TorchAdSpace("splash"), got).setMaxWaitTime(500).loadAds();
            // Advances the paused main looper by 600 ms, past the 500 ms limit, so a timeout
            // scheduled there can fire before the wait for the listener.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            await(() -> got.calls > 0);
            assertEquals(AdService.ERR_TIMEOUT, got.code);
        }
    }

    @Test
    public void renderedSplashOfAnOwnAdShowsClicksAndClosesOnTimeOver() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Views views = new Views();
        TorchRenderSplashAdLoader loader = TorchAd.getRenderSplashAdLoader(activity, new TorchAdSpace("splash"), views)
                .setTitle("Welcome").setDesc("Today only").setSound(false);
        loader.loadAds();
        await(() -> !views.events.isEmpty());
        assertTrue(loader.isLinked());
        View splash = loader.getSplashView();
        // Child 1 of the splash must hold exactly two views, one for each of the title and
        // description set above.
        ViewGroup texts = (ViewGroup) ((ViewGroup) splash).getChildAt(1);
        assertEquals(2, texts.getChildCount());
        activity.setContentView(splash);
        splash.performClick();
        // Clicking the own ad must start an activity.
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // Three seconds of main-looper time pass before the skip; the expected list still holds a
        // single "close".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        skip(splash);
        assertEquals(Arrays.asList("loaded", "show", "click", "close"), views.events);
        assertEquals(3, track("close", "sp1").getInt("from"));
    }

    @Test
    public void renderedSplashOfTheCsjSourceReportsItsEvents() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Views views = new Views();
        // The first load of csj_splash must fail with 11090000; the wait for CSJConfig.isCSJInit
        // then lets the second load succeed.
        TorchAd.getRenderSplashAdLoader(activity, new TorchAdSpace("csj_splash"), views).loadAds();
        await(() -> !views.events.isEmpty());
        await(CSJConfig.isCSJInit::get);
        TorchAd.getRenderSplashAdLoader(activity, new TorchAdSpace("csj_splash"), views).loadAds();
        // More than two events means "loaded" and "show" have followed the first failure.
        await(() -> views.events.size() > 2);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The CSJ splash is not returned to the test; it is looked up as the last child the SDK
        // added to the activity's content.
        View splash = content.getChildAt(content.getChildCount() - 1);
        splash.performClick();
        skip(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(Arrays.asList("failed 11090000", "loaded", "show", "click", "close"), views.events);
        // Tracking hits of this source have no ad id, so they are found with "", which also
        // matches a missing id.
        assertEquals("csj_splash", track("close", "").getString("space"));
        assertEquals(0, track("click", "").getInt("from"));
    }
}
