package com.ak.b.c;

/**
 * Keeps the listener that hears when an ad action takes the user out of the app.
 */
public class LeaveAppNotifier {
    private static volatile Listener sListener;

    public interface Listener {
        void onLeave();
    }

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    public static void notifyLeave() {
        Listener listener = sListener;
        if (listener != null) {
            listener.onLeave();
        }
    }
}
