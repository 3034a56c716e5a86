/*
 * Turns each incoming Firebase message that carries a notification into a system notification.
 * onMessageReceived passes the notification body to sendNotification. sendNotification decides
 * whether a tap opens a web link or HomeActivity, then posts the notification.
 */
package com.jalririx.appvegan;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the notification payload is read; getNotification() is null for data-only messages,
        // which show nothing.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Log.e("OMEGALUL", "body " + remoteMessage.getNotification().getBody());
        sendNotification(remoteMessage.getNotification().getBody());
    }

    private void sendNotification(String messageBody) {
        // The limit of 3 keeps the rest of the text whole, so "SENDLINK <url> Read this now"
        // splits into "SENDLINK", "<url>" and "Read this now".
        String[] parts = messageBody.split(" ", 3);
        Intent intent;
        for (String part : parts) {
            Log.e("OMEGALUL", part);
        }

        // "SENDLINK <url> <text>" opens the link; any other body opens the app
        if (parts.length == 3 && parts[0].equals("SENDLINK")) {
            String link = parts[1];
            messageBody = parts[2];
            Uri linkUri = Uri.parse(link);
            intent = new Intent(Intent.ACTION_VIEW, linkUri);
        } else {
            intent = new Intent(MyFirebaseMessagingService.this, HomeActivity.class);
        }

        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are closed instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.notificacionesTitulo))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification id is 0 every time, so a new message replaces any notification from
        // this service still on screen.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
