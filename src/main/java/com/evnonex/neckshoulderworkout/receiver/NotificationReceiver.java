/*
 * On each broadcast, posts a workout reminder notification. It picks a random body line and a
 * random summary line from two fixed arrays, makes sure the reminder channel exists, and builds a
 * big-picture notification that opens CrossPromoMainActivity when tapped. Every post uses the same
 * notification id, so a new reminder replaces the previous one instead of stacking.
 */
package com.evnonex.neckshoulderworkout.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.activities.CrossPromoMainActivity;

import java.util.Random;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * The channel and the builder must use this same id; on Android 8.0 and later, a notification
     * posted to a channel that does not exist is not shown.
     */
    private final String CHANNEL_ID = "reminder_notification";
    public String contentText, summaryText;

    public String[] contentTexts = new String[]{

            "Keep your shoulders healthy",
            " Exercise can improve your performance",
            ",Neck exercises helps to release tightness",
            "Please keep your exercise wear simple.",
            ",Neck exercises helps to release stiffness"
    };

    public String[] summaryTexts = new String[]{
            "Neck exercises helps to release tension.",
            "Exercise reduce pain and increase flexibility",
            "Keep your shoulders healthy",
            "Neck exercises helps to release stiffness",
            "Exercise can improve your performance"
    };


  /**
   * Channels exist only from API 26 (Android O). Creating a channel that already exists does not
   * reset settings the user changed, such as importance, so calling this on every broadcast is
   * allowed.
   */
  private void createNotificationChannel(Context context) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          NotificationChannel channel= new NotificationChannel(CHANNEL_ID,"Reminder Notification", NotificationManager.IMPORTANCE_DEFAULT);
          channel.setDescription("Include all the notifications");
          NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
          notificationManager.createNotificationChannel(channel);
      }
  }
    @Override
    public void onReceive(Context context, Intent intent) {


        // The two picks are independent, so the body and the summary can show the same sentence,
        // for example both "Keep your shoulders healthy".
        contentText = contentTexts[new Random().nextInt(contentTexts.length)];
        summaryText = summaryTexts[new Random().nextInt(summaryTexts.length)];
        createNotificationChannel(context);
        Log.d("TAG","Notification in receiver came");

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.local_notif);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent1 = new Intent(context, CrossPromoMainActivity.class);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses a single PendingIntent across
        // broadcasts, and FLAG_IMMUTABLE stops the receiving side from altering the wrapped
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,100,intent1,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle("Hey! it's Workout time")
                .setContentText(contentText)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                        .setBigContentTitle("Hi guys! Let's start").setSummaryText(summaryText))
                .setAutoCancel(true);
        manager.notify(100,builder.build());

    }

}
