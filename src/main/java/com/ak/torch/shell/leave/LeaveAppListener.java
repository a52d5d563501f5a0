package com.ak.torch.shell.leave;

/**
 * Hears when an ad click takes the user out of the app (browser, deep link, another app).
 */
public interface LeaveAppListener {
    void onLeaveApp();
}
