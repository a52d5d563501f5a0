/*
 * Robolectric tests of native ad loading. They check that every space and loader option reaches
 * the /ads request body. They check that CSJ ads are mapped into content, keys and tracked prices,
 * and that failures reach the listener with a code. They also check that a destroyed loader
 * delivers nothing.
 */
package com.ak.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.nati.TorchNativeAdLoader;
import com.ak.torch.core.service.AdService;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class NativeLoadTest extends TorchTestBase {

    @Test
    public void everySpaceAndLoaderOptionReachesTheRequest() throws Exception {
        TorchAdSpace space = new TorchAdSpace("feed").setAdNum(2).setABTest(7).setKeyWords("car")
                .setPageChannel("news").addAdSize(640, 100).addAdInfoType(TorchAdSpace.INFO_SINGLE_IMG);
        Got<List<TorchNativeAd>> got = new Got<>();
        TorchAd.getNativeAdLoader(app, got, new TorchAdSpace("none"))
                .setRecomTagIds(new HashSet<>(Collections.singleton("tag")))
                .setKeyWords(new HashSet<>(Collections.singleton("word")))
                .setRecomApp("app1", "cat1")
                .setExtras(new HashMap<>(Collections.singletonMap("k", "v")))
                .updateSpace(new TorchAdSpace[]{space})
                .loadAds(TorchNativeAdLoader.REFRESH_DOWN);
        await(() -> got.calls > 0);

        assertEquals("Ad one", got.ads.get(0).getContent().getString("title"));
        assertEquals("Ad three", got.ads.get(1).getContent().getString("title"));
        assertEquals(2, got.ads.size());
        JSONObject request = service.requests.get(0);
        // The exact string follows the order in which fetch puts the space's fields.
        assertEquals("{\"id\":\"feed\",\"num\":2,\"test_ids\":[7],\"keywords\":[\"car\"],\"page_channel\":\"news\","
                + "\"sizes\":[{\"w\":640,\"h\":100}],\"info_types\":[1]}", request.getJSONObject("space").toString());
        // REFRESH_DOWN is sent as pull_type 2.
        assertEquals(2, request.getInt("pull_type"));
        assertEquals("[\"tag\"]", request.getJSONArray("recom_tag_ids").toString());
        assertEquals("[\"word\"]", request.getJSONArray("keywords").toString());
        assertEquals("app1", request.getString("recom_app_ids"));
        assertEquals("cat1", request.getString("recom_category_ids"));
        assertEquals("v", request.getJSONObject("extras").getString("k"));
    }

    @Test
    public void csjAdsAreMappedByImageModeInteractionAndPrice() throws Exception {
        assertEquals(11090000, load(new TorchAdSpace("csj")).code);
        List<TorchNativeAd> ads = loadCsj();
        TorchNativeAd video = ads.get(0), images = ads.get(1), single = ads.get(2);

        // The adapter's default count is three, though the code has four ads.
        assertEquals(3, ads.size()); // the adapter's default count, of the code's four ads
        assertEquals("CSJ one", video.getContent().getString("title"));
        assertEquals(9, video.getContent().getInt("source_type"));
        assertEquals("csj", video.getAdSpaceId());
        assertNotNull(video.getNativeAdVideoView());
        assertTrue(video.getContent().has("videohint"));
        assertTrue(video.getContent().getString("icon").endsWith("/files/icon.png"));
        assertEquals(2, images.getContent().getJSONArray("imgs").length());
        assertNull(images.getNativeAdVideoView());
        assertEquals(640, single.getContent().getInt("imgw"));
        assertTrue(single.getContent().getString("imgurl").endsWith("/files/p4.png"));

        assertTrue(video.getKey().endsWith("_1"));
        assertTrue(images.getKey().endsWith("_2"));
        assertTrue(single.getKey().endsWith("_-1"));
        assertEquals(TorchAd.TYPE_DOWNLOAD, video.getActionType());

        video.onAdShowed(new FrameLayout(app));
        single.onAdShowed(new FrameLayout(app));
        await(() -> service.tracks.size() >= 2);
        for (JSONObject hit : service.tracks) {
            assertEquals(hit.getString("key").endsWith("_1") ? 1200 : -1, hit.getInt("price"));
            assertEquals("s9", hit.getString("source_id"));
        }
    }

    @Test
    public void failuresReachTheListenerWithACode() throws Exception {
        assertEquals(40400, load(new TorchAdSpace("unknown")).code);
        assertEquals(AdService.ERR_NO_AD, load(new TorchAdSpace("feed").addAdInfoType(TorchAdSpace.INFO_VIDEO)).code);
        // The config points at the service before it stops, so the next fetch fails on the
        // connection rather than on missing setup.
        GlobalConfig.serviceUrl = service.url();
        service.stop();
        assertEquals(AdService.ERR_NETWORK, load(new TorchAdSpace("feed")).code);
    }

    @Test
    public void destroyedLoaderDeliversNothing() throws Exception {
        Got<List<TorchNativeAd>> got = new Got<>();
        TorchNativeAdLoader loader = TorchAd.getNativeAdLoader(app, got, new TorchAdSpace("feed"));
        loader.loadAds();
        loader.destroy();
        await(() -> !service.requests.isEmpty());
        // The sleep and the idle main looper give any pending delivery time to run before checking
        // that none arrived.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(got.calls > 0);
    }
}
