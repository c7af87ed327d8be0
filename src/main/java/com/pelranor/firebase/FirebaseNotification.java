/*
 * Receives Firebase Cloud Messaging pushes. Data messages that carry an img_only key get a
 * notification built here from custom layouts; all other messages are left to the superclass. The
 * data map is copied into the extras of an intent that opens MyCocos2dxActivity. When img_url is
 * given, the small and big images are loaded with Picasso on the main thread, and Picasso reposts
 * the notification under push_id once they arrive. Static helpers fetch the registration token,
 * optionally passing it to native code through AndroidApi, and subscribe to a named topic; both
 * only log on failure.
 */
package com.pelranor.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.neptune.texaspoker.R;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.Tools;
import com.pelranor.main.MyCocos2dxActivity;
import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.Map;

public class FirebaseNotification extends FirebaseMessagingService {
    private static String logTag = "FirebaseNotification";

    @Override
    public void onDeletedMessages() {
        Log.d(logTag, "onDeletedMessages()");
        super.onDeletedMessages();
    }

    /**
     * Asynchronous: the method returns at once and the token arrives in the listener. Only
     * callbackType 1 forwards the token to native code as a success result; any other value just
     * logs it. A failed fetch logs a warning and sends nothing back.
     */
    public static void getFirebaseToken(final int callbackType) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(logTag, "getFirebaseToken() Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        Log.d(logTag, "getFirebaseToken() firebase token="+token);
                        if (callbackType == 1) {
                            AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FireBaseResult, AndroidApi.ResultType_Suc, token);
                        }
                    }
                });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logging has its own try, so an exception while reading the message for the log cannot
        // stop the display step below.
        try {
            Log.d(logTag, "onMessageReceived() from: " + remoteMessage.getFrom());
            Log.d(logTag, "onMessageReceived() data: " + remoteMessage.getData());

            if (remoteMessage.getNotification() != null) {
                Log.d(logTag, "onMessageReceived() message notification body: " + remoteMessage.getNotification().getBody());
            }
        } catch (Exception ex) {
            Log.e(logTag, "onMessageReceived() exception: "+ex.getMessage(), ex);
        }

        // Only data messages with an img_only key get the custom notification; everything else,
        // such as a plain notification payload, goes to the superclass handling.
        if (remoteMessage.getData() != null && remoteMessage.getData().containsKey("img_only")) {
            showPushNotification(remoteMessage);
        } else {
            super.onMessageReceived(remoteMessage);
        }
    }

    private void showPushNotification(final RemoteMessage remoteMessage) {
        final NotificationManager notificationManager;
        final PendingIntent contentPendingIntent;
        final RemoteViews remoteViews;
        final RemoteViews bigRemoteViews;
        final Notification notification;

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every data pair becomes an intent extra, so the activity opened from the notification
        // receives the whole push payload.
        final Intent notifyIntent = new Intent(this, MyCocos2dxActivity.class);
        Map<String, String> serverMap = remoteMessage.getData();
        Iterator<String> it = serverMap.keySet().iterator();
        while (it.hasNext()) {
            final String key = it.next();
            notifyIntent.putExtra(key, serverMap.get(key));
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every push share one PendingIntent, so
        // tapping an older notification delivers the extras of the most recent push.
        contentPendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews = new RemoteViews(getPackageName(), R.layout.pushview);
        bigRemoteViews = new RemoteViews(getPackageName(), R.layout.pushview_big);

        // Posted on channel id normal_channel. The builder only sets the icon, vibration,
        // auto-cancel and tap target, because the visible content comes from the two RemoteViews
        // layouts assigned after build.
        notification = new NotificationCompat.Builder(this, "normal_channel")
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setAutoCancel(true).setContentIntent(contentPendingIntent)
                .build();

        // The expanded layout is attached only on API 16 and later, where the bigContentView field
        // exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = bigRemoteViews;
        }
        notification.contentView = remoteViews;

        // push_id must be present and a decimal integer, or parseInt throws and nothing is shown.
        // The same id is passed to notify, so a push that reuses an id replaces the earlier
        // notification.
        final int pushId = Integer.parseInt(remoteMessage.getData().get("push_id"));
        if (remoteMessage.getData().containsKey("img_url")) {
            final String imageUrl = remoteMessage.getData().get("img_url");
            // The big image URL replaces everything from the last '.' with _big.png, e.g.
            // banner.jpg becomes banner_big.png; a URL with no '.' makes substring throw.
            final String bigImageUrl = imageUrl.substring(0, imageUrl.lastIndexOf(".")) + "_big.png";

            try {
                // Picasso's RemoteViews targets must be started on the main thread, and this
                // service's callback runs on a background thread, so the loads are posted to the
                // main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!imageUrl.equals(null)) {
                            Picasso.get().load(imageUrl).into(remoteViews, R.id.push_bg, pushId, notification);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                Picasso.get().load(bigImageUrl).into(bigRemoteViews, R.id.push_bg_big, pushId, notification);
                            }
                        }
                        // Posts the notification at once without images; each Picasso load that
                        // succeeds sets its bitmap on the view and notifies again under pushId,
                        // updating the notification in place.
                        notificationManager.notify(pushId, notification);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Without img_url the layouts are shown as they are, with no image loaded.
            notificationManager.notify(pushId, notification);
        }
    }

    @Override
    public void onNewToken(String s) {
        // A refreshed token is only logged here; it reaches native code only through a
        // getFirebaseToken(1) call.
        Log.d(logTag, "onNewToken() refreshed token: " + s);
    }

    /**
     * Null or empty names return before any Firebase call. The result of the subscription is only
     * logged, never reported to the caller.
     */
    public static void firebaseSubscribeToTopic(final String topicName) {
        Log.d(logTag, "firebaseSubscribeToTopic() topicName="+topicName);
        if (Tools.strIsNullOrEmpty(topicName)) {
            return;
        }

        FirebaseMessaging.getInstance().subscribeToTopic(topicName)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!task.isSuccessful()) {
                            Log.d(logTag, "firebaseSubscribeToTopic() subscribe failed. " + topicName);
                        } else {
                            Log.d(logTag, "firebaseSubscribeToTopic() subscribe successfully. " + topicName);
                        }
                    }
                });
    }
}
