/*
 * Tests start-up and the host hooks: what each ad request carries, that an empty key stops start,
 * that a host dialog and file provider serve CSJ downloads, and that the proxy URL listener
 * changes the address requested. Each test reads what AdServiceStub recorded: request bodies in
 * requests and request URIs in hits.
 */
package com.ak.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.listener.CustomDialog;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.service.AdService;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends TorchTestBase {

    @Test
    public void startedSdkSendsKeyChannelAndModulesWithEachRequest() throws Exception {
        // The channel is set after initSdk and must still appear in the first recorded request,
        // next to the trimmed key.
        TorchAd.setChannel(app, "store-7");
        assertEquals(5, load(new TorchAdSpace("feed")).ads.size());
        JSONObject request = service.requests.get(0);
        assertEquals("key-1", request.getString("key"));
        assertEquals("store-7", request.getString("channel"));
        String modules = request.getJSONArray("modules").toString();
        // Checks only that module entries with types 2, 4 and 512 appear somewhere in the array.
        for (String type : new String[]{"\"type\":2", "\"type\":4", "\"type\":512"}) {
            assertTrue(modules, modules.contains(type));
        }
        assertTrue(modules.contains("\"version\":\"4.7.30743\""));
    }

    @Test
    public void emptyKeyStopsStartAndStoresNothing() throws Exception {
        // Cleared first, so that assertNull proves the empty-key call stored nothing.
        GlobalConfig.appKey = null;
        TorchAd.initSdk(app, "", false, true);
        assertNull(GlobalConfig.appKey);
        // The last initSdk argument was true, yet the setting stays off.
        assertEquals(false, GlobalConfig.useOfflineAd);
        assertEquals(AdService.ERR_NOT_INIT, load(new TorchAdSpace("feed")).code);
        // No request reached the service at all.
        assertTrue(service.requests.isEmpty());
    }

    @Test
    public void hostDialogAndFileProviderServeTheCsjSdk() throws Exception {
        List<CustomDialog.DialogInfo> dialogs = new ArrayList<>();
        // Collects each dialog request instead of showing one; the file provider maps any file to
        // a content URI under host.files.
        TorchAd.setCustomDialog(info -> dialogs.add(info));
        TorchAd.setFileProviderAdapter(file -> Uri.parse("content://host.files/" + file.getName()));
        TorchNativeAd ad = loadCsj().get(0);
        FrameLayout view = new FrameLayout(app);
        ad.onAdShowed(view);
        view.performClick();

        assertEquals(1, dialogs.size());
        assertEquals("CSJ one", dialogs.get(0).mTitle);
        // No activity may start before the host answers the dialog.
        assertNull(shadowOf(app).getNextStartedActivity());
        dialogs.get(0).mDialogListener.onPositive();
        Intent[] install = new Intent[1];
        // The install intent arrives after onPositive on another path, so it is polled; the
        // one-element array lets the lambda keep the intent it found.
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Strips everything after the last slash, so only the provider's prefix is checked and the
        // file name the SDK chose does not matter.
        assertEquals("content://host.files/", install[0].getData().toString().replaceAll("[^/]*$", ""));
    }

    @Test
    public void hostProxyUrlIsTheOneOpened() throws Exception {
        TorchAd.setOnAdProxyUrlListener(url -> url + "?via=proxy");
        load(new TorchAdSpace("feed"));
        // hits holds full request URIs, so the query proves the ad request went to the rewritten
        // address.
        assertTrue(service.hits.toString(), service.hits.contains("/ads?via=proxy"));
    }
}
