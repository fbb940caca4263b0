/*
 * Turns a received Firebase message that carries a notification part into a status-bar
 * notification, and keeps the newest registration token in shared preferences. onMessageReceived
 * hands the message to sendNotificationWithChannelId, which copies the message's data pairs into
 * an intent for SplashScreen, wraps it in a one-shot pending intent and posts it through the
 * "com.norlalio.parent" channel on API 26+, or without a channel below that. The channelID field
 * is shared by both builder helpers and is set only on the API 26+ path. sendNotification instead
 * routes by the "tile" data value to HomeActivityNew or a TabMenuActivity tab, and records posted
 * notification ids under tile-and-student preference keys.
 */
package com.norlalio.parent.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.SplashScreen;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.application.MyApplication;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class MyFirebaseMassagingService extends FirebaseMessagingService {

private static final  String TAG = MyFirebaseMassagingService.class.getSimpleName();
    /**
     * Assigned on the API 26+ path before either builder reads it; on older devices it stays null,
     * which NotificationCompat ignores there because channels do not exist below API 26.
     */
    private String channelID;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        System.out.println("______________________ Calling onMessageReceived !");

        //send notification with channel id
        sendNotificationWithChannelId(remoteMessage);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("Calling onMessageReceived onCreate() !");
    }

    /**
     * A new FCM token: the splash waits for it under "fcm_token_of_user".
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Writing under the same key replaces any earlier token, so only the latest one is kept.
        MyApplication.getInstance().addToSharedPreference("fcm_token_of_user", token);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The tap target depends on the "tile" data value: "SchoolCalendar" opens HomeActivityNew with
     * the calendar flag and month, any other tile opens TabMenuActivity at the index looked up for
     * that tile, and no tile opens TabMenuActivity with no index. The posted id is saved when both
     * tile and toId are present.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        int index;
        int notificationId = 0;
        Intent intent;
        if (remoteMessage.getData()!=null)
        {
            String tilesName = remoteMessage.getData().get("tile");
            if (tilesName != null) {
                if (tilesName.equals("SchoolCalendar")) {
                    intent = new Intent(this, HomeActivityNew.class);
                    intent.putExtra("KEY_GO_TO_SCHOOL_CALENDAR", true);
                    String schoolCalendarMonth = remoteMessage.getData().get("month");
                    intent.putExtra("KEY_SCHOOL_CALENDAR_MONTH", schoolCalendarMonth);
                }else
                 {
                    intent = new Intent(this, TabMenuActivity.class);
                    index = getIndexForNotification(tilesName);
                    intent.putExtra("tab_selection_extra", index);
                }
            }else{
               intent = new Intent(this, TabMenuActivity.class);
            }

            String toId = remoteMessage.getData().get("toId");
            if (toId != null) {
                intent.putExtra("extras_for_student", toId);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("google.sent_time", remoteMessage.getSentTime());
            intent.putExtra("google.message_id", remoteMessage.getData().get("google.message_id"));
            intent.putExtra("from", remoteMessage.getData().get("from"));
            // A distinct action per call makes the intent differ under Intent.filterEquals, so
            // this PendingIntent does not match one made for an earlier message.
            intent.setAction(Long.toString(System.currentTimeMillis()));

            // The request code comes from getRandomNumber and is therefore 1 to 999; FLAG_ONE_SHOT
            // lets the pending intent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, getRandomNumber(), intent, PendingIntent.FLAG_ONE_SHOT);
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody()).setAutoCancel(true)
                    .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"+getApplicationContext().getPackageName()+"/2131820546"))
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The cast keeps the low 32 bits of the millisecond time, so the id may be negative;
            // for example 4294967301 ms (2^32 + 5) becomes 5. Messages posted in different
            // milliseconds less than 2^32 ms apart get different ids, so one does not replace
            // another.
            notificationId = (int) System.currentTimeMillis();
            notificationManager.notify(notificationId, notificationBuilder.build());

            // The preference key is built from the tile name and the student id, so ids are
            // recorded only when both are known.
            if (tilesName != null && toId != null)
                setupNotificationIds(tilesName, notificationId,toId);
        } else {
            printLog("Extras is null");
        }

    }

//send notification with channel id
    private void sendNotificationWithChannelId(RemoteMessage remoteMessage){
        int notificationId = 0;

        // a data-only message has no notification part to show
        if (remoteMessage.getNotification() == null) {
            // Returning here also keeps both builders below from reading a title and body that do
            // not exist.
            return;
        }
        // the splash reads the push's data (tile, toId, id, month) from its extras
        Intent intent = new Intent(this,SplashScreen.class);
        intent.setAction("My Call");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each data pair becomes a String extra under the same key; for example, a "tile" entry
        // arrives on the splash as getStringExtra("tile").
        for (Map.Entry<String, String> data : remoteMessage.getData().entrySet()) {
            intent.putExtra(data.getKey(), data.getValue());
        }

           // The same truncated millisecond time serves as both the notification id and the
           // PendingIntent request code.
           notificationId = (int) System.currentTimeMillis();

        // Because the request code differs per message, this PendingIntent does not replace an
        // earlier one even though action and target match. FLAG_ONE_SHOT lets it fire once, and a
        // mutability flag such as FLAG_IMMUTABLE is required when targeting API 31 or later.
        PendingIntent callIntent = PendingIntent.getActivity(this,notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


        // Used only on the API 26+ path, where the channel's sound setting governs playback and
        // the sound set on the builder is ignored.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and above send the notification through a channel
        if (Build.VERSION.SDK_INT >= 26 && notificationManager != null) {
            channelID = "com.norlalio.parent";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = null;
            // A new channel object is built on every message, but once a channel with this id
            // exists, later createNotificationChannel calls do not change its importance, so the
            // HIGH importance from first creation stays.
            notificationChannel = new NotificationChannel(channelID,
                    "Parent", importance);

            Notification notification = getNotificationBuilder(remoteMessage, callIntent, defaultSoundUri).setChannelId(channelID).build();

            // The channel must be registered before notify, since on API 26+ a notification posted
            // to a channel that does not exist is not shown.
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(notificationId, notification);

            // else send notification without channel and with the app's own sound
        } else if (notificationManager != null ) {
            // Below API 26 there is no channel, so the sound set by this builder is the one that
            // plays.
            NotificationCompat.Builder notificationCompat =
                    getNotificationBuilder(remoteMessage, callIntent);
            notificationManager.notify(notificationId, notificationCompat.build());
        }
    }


    /**
     * Reads channelID, so it must run after that field is set, and it relies on the caller having
     * checked that getNotification() is not null.
     */
    private NotificationCompat.Builder getNotificationBuilder(RemoteMessage remoteMessage,
                                                              PendingIntent callIntent,
                                                              Uri defaultSoundUri
    ) {
        return
                new NotificationCompat.Builder(this, channelID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setContentText(remoteMessage.getNotification().getBody()).setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(callIntent);

    }

    /**
     * Used below API 26, where channelID is still null and ignored; it sets a sound URI built from
     * the package name and a fixed number instead of the default sound.
     */
    private NotificationCompat.Builder  getNotificationBuilder(RemoteMessage remoteMessage,
                                                               PendingIntent callIntent
    ){
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(this, channelID);
        notificationCompat.setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"+getApplicationContext().getPackageName()+"/2131820546"))
                .setContentIntent(callIntent);

        return notificationCompat;
    }

    /**
     * nextInt(999) gives 0 to 998 and one is added, so the result is 1 to 999 and two calls can
     * return the same number.
     */
    private int getRandomNumber(){
        Random random = new Random();
        int m = random.nextInt(999) + 1;
        return m;
    }
    private void printLog(String masage){
    }

    /**
     * Looks up a tab index for a tile name in a JSON map stored under "pref_tile_index_map"; for
     * example, {"Assignment":2} with tile "assignment" gives 2, since keys match ignoring case. A
     * missing preference makes Gson return null, and an unmatched name finds nothing; both give 0.
     */
    private int getIndexForNotification(String tilesName) {
        String tilesIndexMapObj = MyApplication.getInstance().getFromSharedPreference("pref_tile_index_map");
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        HashMap<String, Integer> tilesIndexMap = new Gson().fromJson(tilesIndexMapObj, type);
        int tileIndex = 0;
        if (tilesIndexMap != null) {
            for (Map.Entry tileMap : tilesIndexMap.entrySet()) {
                if (tileMap.getKey().toString().equalsIgnoreCase(tilesName)) {
                    tileIndex = Integer.parseInt(tileMap.getValue().toString());
                    break;
                }
            }
        }
        return tileIndex;
    }

    /**
     * Turns a tile name into a preference key of the form tile_student, for example "Attendance"
     * with toId "S7" gives "Attendance_S7", then saves the notification id as a decimal string
     * under it. Tile names are matched exactly, case included.
     */
    private void setupNotificationIds(String tilesName, int notificationId, String toId){
        String studentId = toId;
        String notificationIdStr = notificationId + "";
        int replaceKey = -1;

        // The first switch maps the six known names to 0 to 5 and the second maps those numbers
        // back to key prefixes; for any other name replaceKey stays -1.
        switch (tilesName)
        {
            case "Notification":
                replaceKey = 0;
                break;
            case "Assignment":
                replaceKey = 1;
                break;
            case "Conversation":
                replaceKey = 2;
                break;
            case "Action":
                replaceKey = 3;
                break;
            case "Attendance":
                replaceKey = 4;
                break;
            case "Transport":
                replaceKey = 5;
                break;
        }
        String preferenceKey = null;

        switch (replaceKey)
        {
            case 0:
                //Notification
                preferenceKey = "Notification_" + studentId;
                break;
            case 1:
                //Assignment
                preferenceKey = "Assignment_" + studentId;
                break;
            case 2:
                //Conversation
                preferenceKey = "Conversation_" + studentId;
                break;


            case 3:
                //Action
                preferenceKey = "Action_" + studentId;
                break;

            case 4:
                //Attendance
                preferenceKey = "Attendance_" + studentId;
                break;
            case 5:
                //Transport
                preferenceKey = "Transport_" + studentId;
                break;

        }

        saveNotificationIdsToPreference(notificationIdStr,preferenceKey);
    }


/**
 * Reads the stored set for the key, adds the id and writes the set back; because it is a Set, an
 * id already present is kept only once. When nothing is stored yet, a new HashSet starts the
 * collection, so the first id for a tile and student is also saved.
 */
private  void  saveNotificationIdsToPreference(String notificationId,String preferenceKey){
        Set<String>notificationIds = MyApplication.getInstance().getListFromSharedPreference(preferenceKey);
        if (notificationIds != null)
        {
            notificationIds.add(notificationId);
            MyApplication.getInstance().addListToSharedPreference(preferenceKey,notificationIds);
        }else {
            notificationIds=new HashSet<>();
            notificationIds.add(notificationId);
            MyApplication.getInstance().addListToSharedPreference(preferenceKey,notificationIds);
        }

}




}
