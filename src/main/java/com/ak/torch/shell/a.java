package com.ak.torch.shell;

import com.ak.b.c.d;
import com.ak.torch.shell.leave.LeaveAppListener;

/**
 * The host's LeaveAppListener as the core's leave listener.
 */
class a implements d.Listener {
    private final LeaveAppListener listener;

    a(LeaveAppListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLeave() {
        if (listener != null) {
            listener.onLeaveApp();
        }
    }
}
