/*
 * Wraps an SDK feed ad and adds volume control and a video-completion callback. getAdView records
 * the view it returns, and setIsQuiet, setVolume and the completion hook all act on that recorded
 * view, so they take effect only after getAdView has been called. When the video loads or starts
 * playing, the listener installed by setVideoAdListener uses reflection to reach the MediaPlayer
 * inside the video view. It chains a completion listener onto that player and applies any volume
 * stored earlier by setVolume.
 */
package com.selrevan.impl;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.qihoo360.csj.TTFeedAdProxy;

import java.lang.reflect.Field;

public class TTFeedAdImpl extends TTNativeAdImpl implements TTFeedAdProxy {

    private static final String TAG = "TTFeedAdImpl";

    private final TTFeedAd mTTFeedAd;

    /**
     * Null until getAdView runs; each later getAdView call replaces it.
     */
    private View mAdView=null;

    /**
     * Always this instance; it is handed to VideoAdListener as the completed ad.
     */
    private TTFeedAdProxy mTTFeedAdProxy;

    /**
     * Set by the video listener once the player is found. Until then setVolume only records the
     * value.
     */
    private MediaPlayer mMediaPlayer=null;

    /**
     * -1 means no volume has been requested yet. Any other value is the last one given to
     * setVolume and is applied again once the player is found.
     */
    private float currentVolume=-1;

    public TTFeedAdImpl(TTFeedAd ttFeedAd) {
        super(ttFeedAd);
        mTTFeedAd = ttFeedAd;
        mTTFeedAdProxy=this;
    }

    @Override
    public View getAdView() {
        mAdView = mTTFeedAd.getAdView();
        return mAdView;
    }


    @Override
    public void setIsQuiet(Boolean isQuiet){
        // Has no effect unless getAdView has returned a NativeVideoTsView.
        if (mAdView instanceof NativeVideoTsView) {

            ((NativeVideoTsView) mAdView).setIsQuiet(isQuiet);
        }
    }


    /**
     * 设置声音大小，范围0~1
     */
    @Override
    public void setVolume(float volume) {

        // The value is stored first so that a volume set before the player is found is still
        // applied by the video listener. The player itself is changed only while the view has a
        // parent; setVolume(0.5f) on a detached view just records 0.5.
        currentVolume=volume;
        if(mMediaPlayer!=null&&mAdView!=null&&mAdView.getParent()!=null){
            try {

                mMediaPlayer.setVolume(currentVolume, currentVolume);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setVideoAdListener(final VideoAdListener listener) {

        TTFeedAd.VideoAdListener videoAdListener=new TTFeedAd.VideoAdListener() {


            // Stops the player lookup and rebinding from running more than once for this listener.
            // It is set only when a player was actually found, so a failed lookup is tried again
            // on the next load or start event.
            private volatile boolean proxy=false;
            @Override
            public void onVideoLoad(TTFeedAd ttFeedAd) {


                // Each callback passes a new TTFeedAdImpl around the SDK ad, so listeners get a
                // different proxy instance every time and its view is not yet recorded.
                listener.onVideoLoad(new TTFeedAdImpl(ttFeedAd));
                if(!proxy&&mTTFeedAd!=null){
                    // Uses the view recorded by getAdView; if getAdView has not been called,
                    // mAdView is null and the lookup returns null.
                    mMediaPlayer = bindVideoPlayerEndListener(mAdView, listener);
                    proxy=mMediaPlayer!=null;

                    if(currentVolume!=-1&&mMediaPlayer!=null){
                        mMediaPlayer.setVolume(currentVolume,currentVolume);
                    }
                }
            }

            @Override
            public void onVideoError(int i, int i1) {
                listener.onVideoError(i,i1);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                // Same lookup as in onVideoLoad, so whichever of the two events first finds a
                // ready player does the binding.
                listener.onVideoAdStartPlay(new TTFeedAdImpl(ttFeedAd));
                if(!proxy&&mTTFeedAd!=null){
                    mMediaPlayer = bindVideoPlayerEndListener(mAdView, listener);
                    proxy=mMediaPlayer!=null;

                    if(currentVolume!=-1&&mMediaPlayer!=null){
                        mMediaPlayer.setVolume(currentVolume,currentVolume);
                    }
                }
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                listener.onVideoAdPaused(new TTFeedAdImpl(ttFeedAd));
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                listener.onVideoAdContinuePlay(new TTFeedAdImpl(ttFeedAd));
            }

            @Override
            public void onProgressUpdate(long l, long l1) {
                listener.onProgressUpdate(l,l1);
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ttFeedAd) {
            }
        };
        if(mTTFeedAd!=null){
            mTTFeedAd.setVideoAdListener(videoAdListener);
        }

    }

    /**
     * Returns the MediaPlayer behind a video feed view, or null when the ad is not in that image
     * mode, the view is not a NativeVideoTsView, or any reflective step throws; failures are only
     * printed. The player is reached through the view's controller. Its completion listener is
     * then replaced by one that first calls the previous listener and then reports completion to
     * the VideoAdListener with this wrapper and the player.
     */
    public MediaPlayer bindVideoPlayerEndListener(View view, final VideoAdListener videoAdListener) {
        // image mode 5 is the video mode
        if (mTTFeedAd != null && mTTFeedAd.getImageMode() == 5 && view instanceof NativeVideoTsView) {


            final NativeVideoTsView nativeVideoTsView = (NativeVideoTsView) view;

            try {

                Class<?> videoClass = Class.forName("com.bytedance.sdk.openadsdk.core.video.nativevideo.f");

                Field field = videoClass.getDeclaredField("g");
                field.setAccessible(true);

                final MediaPlayer mediaPlayer = nativeVideoTsView.getNativeVideoController().v().a();

                // keep the SDK's own completion listener so it still gets called
                Field completionField = mediaPlayer.getClass().getDeclaredField("mOnCompletionListener");
                completionField.setAccessible(true);
                // Read by reflection because MediaPlayer offers no getter for its current
                // completion listener; the value is null if none was set.
                final MediaPlayer.OnCompletionListener onCompletionListener = (MediaPlayer.OnCompletionListener) completionField.get(mediaPlayer);

                // setOnCompletionListener replaces the earlier listener, which is why the captured
                // one is called by hand first.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer0) {

                        Log.i(TAG, "proxy csj ad video onCompletion");
                        if(onCompletionListener!=null) {
                            onCompletionListener.onCompletion(mediaPlayer0);
                        }
                        if(videoAdListener!=null) {
                            videoAdListener.onVideoAdCompleted(mTTFeedAdProxy, mediaPlayer);
                        }

                    }
                });

                return mediaPlayer;

            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e){
                e.printStackTrace();
            }
        }
        else{
            Log.i(TAG, "mTTFeedAd is null, ImageMode not Video, NativeVideoTsView is null");
        }

        return null;
    }
}
