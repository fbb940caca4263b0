/*
 * Plays a sound each time this receiver gets a broadcast, using a URI built from the app's package
 * name and a fixed number.
 */
package com.norlalio.parent.fcm;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class NotificationReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
                /*
         *calling the method to play the notification sound
         */
        playNotificationSound(context);
    }

    // Playing notification sound
    private void playNotificationSound(Context context) {
        // Any failure in looking up or playing the ringtone, including getRingtone returning null,
        // is caught and printed, so onReceive does not throw.
        try {
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"+context.getPackageName()+"/2131820546"));
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
