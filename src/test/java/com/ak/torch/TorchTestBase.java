/*
 * Shared setup for the SDK tests, run under Robolectric. Before each test it copies the
 * /inventory.json resource into a temporary folder and writes app.apk and pic.png beside it, which
 * AdServiceStub serves under /files/NAME. It then starts the stub on that inventory, resets the
 * static GlobalConfig hooks and CSJConfig.isCSJInit so no earlier test's settings leak in, and
 * initialises the SDK. The helpers await, load, loadCsj, track and count let tests block on
 * listener calls and read the recorded tracking hits.
 */
package com.ak.torch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.stub.AdServiceStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the ad service stand-in on the test inventory (with an APK and a picture beside it) and
 * the SDK with a key, as a host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TorchTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected AdServiceStub service;
    protected Application app;
    /**
     * 300,000 bytes filled with (byte) (i * 31), so a download has known, non-constant content:
     * byte 1 is 31 and byte 9 is 279 - 256 = 23.
     */
    protected byte[] apk = new byte[300_000];

    @Before
    public void startSdk() throws Exception {
        File inventory = folder.newFile("inventory.json");
        // A missing resource makes in null, and readAllBytes then fails the setup.
        try (InputStream in = getClass().getResourceAsStream("/inventory.json")) {
            Files.write(inventory.toPath(), in.readAllBytes());
        }
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
        Files.write(new File(folder.getRoot(), "app.apk").toPath(), apk);
        Files.write(new File(folder.getRoot(), "pic.png").toPath(), new byte[]{1, 2, 3});
        service = new AdServiceStub(inventory);
        // InventoryAdNative reads this address on every CSJ load, so both ad sources answer from
        // the same inventory file.
        System.setProperty("csj.inventory", service.url() + "/inventory");
        GlobalConfig.serviceUrl = service.url();
        GlobalConfig.appKey = null;
        GlobalConfig.proxyUrlListener = null;
        GlobalConfig.customDialog = null;
        GlobalConfig.fileUriProvider = null;
        CSJConfig.isCSJInit.set(false);
        app = RuntimeEnvironment.getApplication();
        // The padded key checks trimming: StartTest expects requests to carry "key-1".
        TorchAd.initSdk(app, " key-1 ", true, false);
    }

    @After
    public void stopService() {
        service.stop();
    }

    /**
     * Polls the condition for up to 10 seconds, checking it before the deadline so a condition
     * already true returns at once. Between checks it runs every due task on Robolectric's main
     * looper, so callbacks posted there can arrive, and it sleeps 5 ms to let background threads
     * progress. A miss fails with "timed out".
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Keeps the last result: ads stays null after a failure, and code stays 0 after a success;
     * calls counts both kinds of call.
     */
    protected static class Got<T> implements TorchAdLoaderListener<T> {
        public T ads;
        public int code;
        public int calls;

        @Override
        public void onAdLoadSuccess(T ads) {
            this.ads = ads;
            calls++;
        }

        @Override
        public void onAdLoadFailed(int errCode, String errMsg) {
            code = errCode;
            calls++;
        }
    }

    /**
     * Records the download events that reach the host, as "event keys".
     */
    protected static class Apk implements ApkListener {
        /**
         * Each event is stored with its key set, as in "start [k]"; progress values go to their
         * own list. Both lists are copy-on-write, so a test can read them while another thread
         * appends.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();
        public final List<Integer> progress = new CopyOnWriteArrayList<>();

        @Override
        public void onApkDownloadStart(Set<String> keys) {
            events.add("start " + keys);
        }

        @Override
        public void onApkDownloadProgress(Set<String> keys, int progress) {
            this.progress.add(progress);
        }

        @Override
        public void onApkDownloadPaused(Set<String> keys) {
            events.add("paused " + keys);
        }

        @Override
        public void onApkDownloadFailed(Set<String> keys) {
            events.add("failed " + keys);
        }

        @Override
        public void onApkDownloadCompleted(Set<String> keys) {
            events.add("completed " + keys);
        }

        @Override
        public void onApkInstallCompleted(Set<String> keys, String appName) {
            // appName is not recorded.
            events.add("installed " + keys);
        }
    }

    /**
     * All spaces go to one loader, and the helper returns after the listener's first call.
     */
    protected Got<List<TorchNativeAd>> load(TorchAdSpace... spaces) throws InterruptedException {
        Got<List<TorchNativeAd>> got = new Got<>();
        TorchAd.getNativeAdLoader(app, got, spaces).loadAds();
        await(() -> got.calls > 0);
        return got;
    }

    /**
     * The CSJ source's ads, after the first request has started the CSJ SDK.
     */
    protected List<TorchNativeAd> loadCsj() throws InterruptedException {
        // The first load's result is discarded; its ads come from the second load and stay null if
        // that load fails.
        load(new TorchAdSpace("csj"));
        await(CSJConfig.isCSJInit::get);
        return load(new TorchAdSpace("csj")).ads;
    }

    /**
     * The last tracking hit of the event for the ad, once it arrived.
     */
    protected JSONObject track(String event, String adId) throws InterruptedException {
        JSONObject[] hit = new JSONObject[1];
        await(() -> {
            // Scans all hits on every poll and keeps the last match; optString gives "" for a
            // missing field, so adId "" also matches hits without an id.
            for (JSONObject t : service.tracks) {
                if (t.optString("event").equals(event) && t.optString("id").equals(adId)) hit[0] = t;
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    protected long count(String event, String adId) {
        // Counts the hits received so far, without waiting.
        return service.tracks.stream().filter(t -> t.optString("event").equals(event) && t.optString("id").equals(adId)).count();
    }
}
