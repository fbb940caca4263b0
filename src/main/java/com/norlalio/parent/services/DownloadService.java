package com.norlalio.parent.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Named by NotificationDetailActivity.startDownload (extras AttachmentType, AttachmentID), which nothing calls:
 * attachments are opened through AwsHandler. It only stops itself.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
