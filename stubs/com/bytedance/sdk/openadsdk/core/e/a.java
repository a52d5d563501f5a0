/*
 * Stand-in for the CSJ ad SDK's feed ad (see TTAdSdk), built from one inventory entry:
 * {"title", "desc", "button", "mode", "interaction", "icon": {"url","w","h"}, "images": [...],
 * "video", "apk", "pricing"}. Field c carries the pricing where the SDK keeps it. A click on a
 * download ad (interaction 4) asks the host through TTCustomUI, then downloads the apk for real.
 */
package com.bytedance.sdk.openadsdk.core.e;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTCustomUI;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class a implements TTFeedAd {
    private final JSONObject ad;
    private final Context context;
    private final TTCustomUI customUI;
    private final Meta c;
    private TTAppDownloadListener downloadListener;
    private View adView;
    private boolean shown;

    static class Meta {
        final String p;

        Meta(String p) {
            this.p = p;
        }
    }

    public a(JSONObject ad, Context context, TTCustomUI customUI) throws Exception {
        this.ad = ad;
        this.context = context;
        this.customUI = customUI;
        JSONObject meta = new JSONObject();
        if (ad.has("pricing")) meta.put("pricing", ad.getInt("pricing"));
        c = new Meta(meta.toString());
    }

    private static TTImage image(JSONObject img) {
        return img == null ? null : new TTImage(img.optInt("w"), img.optInt("h"), img.optString("url"));
    }

    @Override
    public String getTitle() {
        return ad.optString("title");
    }

    @Override
    public String getDescription() {
        return ad.optString("desc");
    }

    @Override
    public String getButtonText() {
        return ad.optString("button");
    }

    @Override
    public TTImage getIcon() {
        return image(ad.optJSONObject("icon"));
    }

    @Override
    public List<TTImage> getImageList() {
        List<TTImage> list = new ArrayList<>();
        JSONArray images = ad.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            list.add(image(images.optJSONObject(i)));
        }
        return list;
    }

    @Override
    public int getInteractionType() {
        return ad.optInt("interaction");
    }

    @Override
    public int getImageMode() {
        return ad.optInt("mode");
    }

    @Override
    public View getAdView() {
        if (adView == null) {
            VideoView video = new VideoView(context);
            video.setVideoURI(Uri.parse(ad.optString("video")));
            adView = video;
        }
        return adView;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new com.bytedance.sdk.openadsdk.core.a.a(this, listener, creativeViews != null && creativeViews.contains(view)));
        }
        // This stub reports onAdShow once, the first time views are registered, whether or not the
        // ad is ever on screen; the SDK reports the show when the ad view is actually exposed.
        if (!shown) {
            shown = true;
            listener.onAdShow(this);
        }
    }

    public void download() {
        TTCustomUI.DialogInfo info = new TTCustomUI.DialogInfo();
        info.mTitle = getTitle();
        info.mMessage = getDescription();
        info.mCancelableOnTouchOutside = true;
        info.mDialogListener = new TTCustomUI.DialogListener() {
            @Override
            public void onPositive() {
                new Thread(() -> fetch(ad.optString("apk"))).start();
            }

            @Override
            public void onNegative() {
            }

            @Override
            public void onCancel() {
            }
        };
        if (customUI == null || !customUI.showDialog(info)) {
            info.mDialogListener.onPositive();
        }
    }

    private void fetch(String url) {
        TTAppDownloadListener listener = downloadListener;
        File file = new File(context.getCacheDir(), "csj_" + Integer.toHexString(url.hashCode()) + ".apk");
        long total = -1, done = 0;
        if (listener != null) listener.onIdle();
        try {
            URLConnection connection = new URL(url).openConnection();
            total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) listener.onDownloadActive(total, done, file.getName(), getTitle());
                }
            }
        } catch (Exception e) {
            if (listener != null) listener.onDownloadFailed(total, done, file.getName(), getTitle());
            return;
        }
        if (listener != null) listener.onDownloadFinished(total, file.getName(), getTitle());
        Uri uri = customUI == null ? null : customUI.getCustomUriForFile(context, context.getPackageName() + ".fileprovider", file);
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri != null ? uri : Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
