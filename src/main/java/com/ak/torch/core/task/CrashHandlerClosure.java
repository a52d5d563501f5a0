/*
 * Exception hook that reports each caught throwable with code 700001 and the current thread's
 * description.
 */
package com.ak.torch.core.task;

import com.ak.b.a.f;

final class CrashHandlerClosure implements f {
    
    CrashHandlerClosure() {
    }
    
    @Override
    public final void onExceptionCatched(Throwable e) {
        new com.ak.torch.core.j.d(700001, "thread:" + Thread.currentThread().toString()).a(e).a();
    }
}
