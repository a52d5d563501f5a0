/*
 * Count-down timer that animates a download progress notification. Each tick raises a counter and
 * posts the notification with the counter times ten. On finish it finalizes the notification and
 * then calls the listener.
 */
package com.ak.torch.download.extend;

import android.app.NotificationManager;
import android.os.CountDownTimer;

class ApkDownloadManagerClosure4 extends CountDownTimer {
    int percent;
    final b downloadManager;
    final com.ak.torch.base.notify.a downloadNotification;
    final o downloadListener;
    final NotificationManager notificationManager;
    
    ApkDownloadManagerClosure4(b manager, long millisInFuture, long countDownInterval, com.ak.torch.base.notify.a notification, NotificationManager notificationManager, o listener) {
        super(millisInFuture, countDownInterval);
        this.downloadManager = manager;
        this.percent = 0;
        this.downloadNotification = notification;
        this.notificationManager = notificationManager;
        this.downloadListener = listener;
    }
    
    @Override
    public void onFinish() {
        // Failures while posting the final notification are only printed, so downloadListener.a()
        // still runs.
        try {
            downloadNotification.e();
            notificationManager.notify(downloadNotification.a(), downloadNotification.b().build());
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        downloadListener.a();
    }
    
    @Override
    public void onTick(long millisUntilFinished) {
        // The value is not capped: after the fifth tick it is 50, and more than ten ticks pass
        // values above 100. Unlike onFinish, a failure here is not caught.
        ++percent;
        downloadNotification.a(this.percent * 10);
        notificationManager.notify(downloadNotification.a(), downloadNotification.b().build());
    }
}
