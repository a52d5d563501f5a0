/*
 * Builds a splash ad screen in code. The constructor lays out a media layer, a text column at the
 * bottom and a skip label at the top end. onAttachedToWindow reports the show and arms the timer.
 * close turns both skip and time over into a single close report, and the closed flag keeps
 * repeated taps or a late timer from reporting again.
 */
package com.ak.torch.core.loader.view.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ak.base.app.AppGlobal;
import com.ak.base.log.Logger;
import com.ak.common.thread.TaskExecutor;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.adapter.BaseAdAdapter;
import com.ak.torch.core.service.AdService;

/**
 * A splash ad's view: its video (muted unless sound) or its picture, the given texts and a skip
 * button. Its show (once attached), click and close (skip, or time over after closeAfter ms when
 * that is above 0) reach the ad service and the listener; it closes once.
 */
public class SplashView extends FrameLayout {
    private final BaseAdAdapter adapter;
    private final TorchAdViewListener listener;
    private final long closeAfter;
    /**
     * A single shared Runnable, so close can cancel this same instance with removeCallbacks; 3 is
     * the close source passed for time over.
     */
    private final Runnable timeOver = () -> close(3);
    private boolean shown;
    private boolean closed;

    public SplashView(final Activity activity, BaseAdAdapter adapter, TorchAdViewListener listener, final boolean sound,
                      long closeAfter, String image, String video, String... texts) {
        super(activity);
        this.adapter = adapter;
        this.listener = listener;
        this.closeAfter = closeAfter;
        setBackgroundColor(Color.DKGRAY);
        if (!TextUtils.isEmpty(video)) {
            VideoView player = new VideoView(activity);
            // The video URI goes through GlobalConfig.proxyUrl, and playback starts only once the
            // player is prepared.
            player.setVideoURI(Uri.parse(GlobalConfig.proxyUrl(video)));
            player.setOnPreparedListener(mp -> {
                mp.setVolume(sound ? 1f : 0f, sound ? 1f : 0f);
                mp.start();
            });
            // In these LayoutParams, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
            addView(player, new LayoutParams(-1, -1, Gravity.CENTER));
        } else {
            ImageView picture = new ImageView(activity);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(picture, new LayoutParams(-1, -1));
            loadPicture(picture, image);
        }
        LinearLayout textBox = new LinearLayout(activity);
        textBox.setOrientation(LinearLayout.VERTICAL);
        for (String text : texts) {
            // Null or empty texts are skipped, so passing no texts leaves an empty text column.
            if (!TextUtils.isEmpty(text)) textBox.addView(label(activity, text));
        }
        addView(textBox, new LayoutParams(-1, -2, Gravity.BOTTOM));
        TextView skip = label(activity, "跳过");
        addView(skip, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        // 2 is the close source passed for skip.
        skip.setOnClickListener(v -> close(2));
        // A click anywhere outside the skip label reports on every tap; no once-only flag guards
        // it.
        setOnClickListener(v -> {
            adapter.onAdClick(activity, this);
            listener.onAdClick();
        });
    }

    private static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0x99000000);
        label.setPadding(24, 12, 24, 12);
        return label;
    }

    private static void loadPicture(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) return;
        // Reading and decoding run on the executor, and the bitmap is set back through
        // AppGlobal.post. A failed read is only logged, which leaves the dark gray background
        // showing.
        TaskExecutor.execute(() -> {
            try {
                byte[] data = AdService.read(AdService.open(url));
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                AppGlobal.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                Logger.error("图片加载失败：" + url + " " + e);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // shown keeps a detach and reattach from reporting a second show or arming a second timer.
        if (!shown) {
            shown = true;
            adapter.onAdShowed(this, true, 0);
            listener.onAdShow();
            if (closeAfter > 0) postDelayed(timeOver, closeAfter);
        }
    }

    private void close(int from) {
        if (!closed) {
            closed = true;
            // Removing the timer keeps a pending time over from running after a skip.
            removeCallbacks(timeOver);
            adapter.onAdClosed(from);
            listener.onAdClose();
        }
    }
}
