/*
 * Robolectric tests of loaded native ads: event tracking, with a show sent once however often it
 * is reported, and click actions by type with leave-app notices. They also check that dislikes
 * filter later loads and that clicks on CSJ ads reach both the host's click listener and the apk
 * listener.
 */
package com.ak.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.download.DownloadUtils;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeAdTest extends TorchTestBase {

    @Test
    public void eventsReachTheServiceAndAShowOnlyOnce() throws Exception {
        TorchNativeAd ad = load(new TorchAdSpace("feed")).ads.get(0);
        View view = new View(app);
        ad.onAdShowed(view);
        ad.onAdShowed(view, true);
        ad.onVideoChanged(TorchNativeAd.VIDEO_START, 0);
        ad.updateVideoProgress(3);
        ad.onComClick(new Point(5, 6));
        ad.onAdClosed();

        // The service gets 81 as the action for VIDEO_START.
        assertEquals(81, track("video", "ad1").getInt("action"));
        assertEquals(3, track("video_progress", "ad1").getInt("sec"));
        assertEquals("5,6", track("component_click", "ad1").getString("point"));
        JSONObject close = track("close", "ad1");
        assertEquals("t1", close.getString("tk"));
        assertEquals(ad.getKey(), close.getString("key"));
        track("show", "ad1");
        assertEquals(1, count("show", "ad1"));
        assertTrue(ad.hasVideo() && ad.hasComponent() && ad.isPreCache());
        assertEquals("One", ad.getAPPInfo().getString("name"));
        assertEquals(11, ad.getAdPlId());
    }

    @Test
    public void clickRunsTheActionOfItsTypeAndTellsWhenTheUserLeaves() throws Exception {
        List<TorchNativeAd> ads = load(new TorchAdSpace("feed")).ads;
        int[] left = {0};
        TorchAd.setLeaveAppListener(app, () -> left[0]++);
        List<String> done = new ArrayList<>();
        ActionCallBack callBack = (type, ok) -> done.add(type + ":" + ok);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ads.get(0).onAdClick(activity, null, 0, callBack, null, null);
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(TorchActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("https://landing.test/p1", landing.getStringExtra("url"));
        // The in-app landing page does not count as leaving the app.
        assertEquals(0, left[0]);
        ads.get(1).onAdClick(activity, null, 0, callBack, null, null);
        assertEquals("https://outer.test/p2", shadowOf(app).getNextStartedActivity().getDataString());
        ads.get(3).onAdClick(activity, null, 0, callBack, null, null);
        assertEquals("demo://open", shadowOf(app).getNextStartedActivity().getDataString());
        ads.get(4).onAdClick(activity, null, 0, callBack, null, null);
        installApp("com.test.five");
        ads.get(4).onAdClick(activity, null, 0, callBack, null, null);
        assertEquals("com.test.five", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        assertEquals(Arrays.asList("1:true", "4:true", "8:true", "16:false", "16:true"), done);
        // Three of the four later clicks counted as leaving the app.
        assertEquals(3, left[0]);
        assertEquals(1, track("click", "ad2").getInt("from"));
    }

    /**
     * Installs a package with a launcher activity, so that a launch intent for it resolves.
     */
    private void installApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher);
    }

    @Test
    public void dislikedAdsAndIndustriesAreLeftOutOfLaterLoads() throws Exception {
        List<TorchNativeAd> ads = load(new TorchAdSpace("dislike")).ads;
        ads.get(0).onAdClosed(TorchNativeAd.DISLIKE_ADID, "seen it");
        ads.get(1).onAdClosed(TorchNativeAd.DISLIKE_INDUSTRY, "not my field");

        List<TorchNativeAd> later = load(new TorchAdSpace("dislike")).ads;
        assertEquals(1, later.size());
        later.get(0).onAdShowed(new View(app));
        track("show", "d4");
        assertEquals("seen it", track("close", "d1").getString("reason"));
    }

    @Test
    public void csjClickReachesTheHostAndDownloadEventsItsApkListener() throws Exception {
        Apk apk = new Apk();
        DownloadUtils.setAPKListener(app, "task", apk);
        TorchNativeAd ad = loadCsj().get(0);
        FrameLayout view = new FrameLayout(app);
        int[] hostClicks = {0};
        view.setOnClickListener(v -> hostClicks[0]++);
        ad.onAdShowed(view);
        view.performClick();
        ad.onAdShowed(view);
        view.performClick();

        assertEquals(2, hostClicks[0]);
        // Two clicks each give a start and a completed event, so there are at least four events.
        await(() -> apk.events.size() >= 4);
        String keys = "[" + ad.getKey() + "]";
        assertEquals(2, Collections.frequency(apk.events, "start " + keys));
        assertEquals(2, Collections.frequency(apk.events, "completed " + keys));
        assertEquals(100, (int) apk.progress.get(apk.progress.size() - 1));
    }
}
