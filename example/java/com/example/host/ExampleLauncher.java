/*
 * Runs the host screen end to end against an AdServiceStub. The stub's URL goes both to the SDK
 * settings and to the csj.inventory system property, then HostActivity is built, and the main
 * looper is driven until two ad spaces report a successful load or twenty seconds pass. After that
 * it prints every text on screen, the Activity the first ad's click started, and each request and
 * tracking hit the stub recorded, and it fails unless two spaces loaded.
 */
package com.example.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.stub.AdServiceStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * Runs the example host app under Robolectric (the Android host here), with the ad service
 * stand-in and the CSJ SDK stand-in serving example/inventory.json, and prints what the screen
 * shows and what the ad service recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        AdServiceStub service = new AdServiceStub(new File("example/inventory.json"));
        // Both addresses must be in place before the Activity is built, because its onCreate
        // starts the loads.
        System.setProperty("csj.inventory", service.url() + "/inventory");
        GlobalConfig.serviceUrl = service.url();
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Robolectric's main looper runs posted work only when idled, so each turn advances it 100
        // ms (which also fires HostActivity's 500 ms retry) and then sleeps 20 ms of real time for
        // work on other threads.
        for (long end = System.currentTimeMillis() + 20_000; host.spacesShown < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Thread.sleep(500);

        System.out.println("== The screen");
        print(host.getWindow().getDecorView());
        System.out.println("== The first ad's click opened: " + shadowOf(host.getApplication()).getNextStartedActivity());
        System.out.println("== The ad service recorded");
        for (JSONObject request : service.requests) {
            System.out.println("ad request " + request.getJSONObject("space") + " key=" + request.getString("key")
                    + " channel=" + request.getString("channel"));
        }
        for (JSONObject hit : service.tracks) {
            System.out.println("tracking " + hit.getString("event") + " " + hit.getString("key") + " " + hit.optString("id"));
        }
        service.stop();
        assertEquals(2, host.spacesShown);
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
