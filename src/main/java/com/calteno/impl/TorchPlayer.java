/*
 * Adapts an SDK video ad player to the ITorchPlayer interface, so callers only deal with that
 * interface. The static factory asks the SDK for a player by activity and url. Status, UI, sound
 * and destroy calls go straight to the wrapped player. setCallback and setOnClickListener wrap the
 * caller's listeners in SDK listener types that pass on each event with the same arguments. The
 * wrapped player is fixed at construction.
 */
package com.calteno.impl;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.shell.player.TorchVideoAdPlayer;
import com.qihoo360.torch.player.ITorchPlayer;
import com.qihoo360.torch.player.ITorchPlayerCallback;
import com.qihoo360.torch.player.ITorchPlayerClickListener;

class TorchPlayer implements ITorchPlayer {

    private final TorchVideoAdPlayer mTorchPlayer;

    /**
     * Returns null instead of a wrapper when the SDK gives no player for this activity and url, so
     * callers must check for null before use.
     */
    public static TorchPlayer createTorchPlayer(Activity activity, String url) {
        TorchVideoAdPlayer player = com.ak.torch.shell.player.TorchPlayer.getVideoAdPlayer(activity, url);
        return player == null ? null : new TorchPlayer(player);
    }

    /**
     * The player is stored as given; if it were null, each forwarding method would throw
     * NullPointerException on its first call.
     */
    public TorchPlayer(final TorchVideoAdPlayer player) {
        mTorchPlayer = player;
    }

    @Override
    public int getStatus() {
        return mTorchPlayer.getStatus();
    }

    @Override
    public View getUI() {
        return mTorchPlayer.getUI();
    }

    @Override
    public void setSound(boolean isSound) {
        mTorchPlayer.setSound(isSound);
    }

    @Override
    public void setCallback(final ITorchPlayerCallback callback) {
        // Each call installs a new adapter that captures the given callback; a null callback would
        // only fail with NullPointerException once the first event arrives.
        mTorchPlayer.setCallback(new TorchVideoAdPlayer.Callback() {
            @Override
            public void onBufferReady(int status) {
                callback.onBufferReady(status);
            }

            @Override
            public void onVideoPlayed() {
                callback.onVideoPlayed();
            }

            @Override
            public void onVideoPaused(int currentPos) {
                callback.onVideoPaused(currentPos);
            }

            @Override
            public void onVideoContinue(int currentPos) {
                callback.onVideoContinue(currentPos);
            }

            @Override
            public void onVideoStopped(int currentPos) {
                callback.onVideoStopped(currentPos);
            }

            @Override
            public void onVideoCompleted() {
                callback.onVideoCompleted();
            }
        });
    }

    /**
     * One caller listener serves two SDK hooks, so ad clicks and skip-button clicks both reach the
     * same clickListener object.
     */
    @Override
    public void setOnClickListener(final ITorchPlayerClickListener clickListener) {
        //点击事件
        mTorchPlayer.setOnAdClickListener(new TorchVideoAdPlayer.OnAdClickListener() {
            @Override
            public void onAdClick(String clickUrl, Activity activity, View view, Point p, Point p2) {
                // The click URL, activity, view and both points are passed on unchanged.
                clickListener.onAdClick(clickUrl, activity, view, p, p2);
            }
        });

        //跳过按钮点击事件
        mTorchPlayer.setOnSkipClickListener(new TorchVideoAdPlayer.OnSkipClickListener() {
            @Override
            public void onSkipClick() {
                clickListener.onSkipClick();
            }
        });
    }

    @Override
    public void destroy() {
        mTorchPlayer.destroy();
    }
}
