/*
 * Lets a host's LeaveAppListener receive the core's leave-app notices.
 */
package com.ak.torch.shell;

import com.ak.b.c.LeaveAppNotifier;
import com.ak.torch.shell.leave.LeaveAppListener;

/**
 * The host's LeaveAppListener as the core's leave listener.
 */
class LeaveAppListenerAdapter implements LeaveAppNotifier.Listener {
    private final LeaveAppListener listener;

    LeaveAppListenerAdapter(LeaveAppListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLeave() {
        // The host may register null; the notice is then dropped instead of throwing.
        if (listener != null) {
            listener.onLeaveApp();
        }
    }
}
