/*
 * Runs a foreground service that triggers a refresh on the cluster map screen roughly every
 * minute. After onCreate puts it in the foreground, onStart queues sendUpdatesToUI; each run calls
 * DisplayLoggingInfo, then re-posts itself 60000 ms later, until onDestroy removes the queued run.
 * The map is reached through the static ClusterMap.instanceOfMap, fetched again on each tick.
 */
package in.co.dalrorex.traceroman.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.ClusterMap;

public class UtilsRefreshServiceMap extends Service {
   private static final String TAG = UtilsRefreshServiceMap.class.getSimpleName();
   public static final String BROADCAST_ACTION="com.example.lems.androidevent";

   /**
    * The no-argument Handler binds to the looper of the creating thread, the main thread for a
    * service, so refresh calls reach ClusterMap on the UI thread.
    */
   private final Handler handler = new Handler();
   Intent intent;
   int counter = 0;
   ClusterMap map;

   @Override
   public void onCreate() {
      intent = new Intent(BROADCAST_ACTION);
      // API 26 and later need a notification channel, built in startMyOwnForeground; earlier
      // versions go to the foreground with an empty Notification and ID 1.
      if (Build.VERSION.SDK_INT >= 26) {
         startMyOwnForeground();
      } else {
         startForeground(1, new Notification());
      }

   }
   private void startMyOwnForeground(){
      NotificationChannel notificationChannel=null;
      String NOTIFICATION_CHANNEL_ID = "in.co.dalrorex.traceroman";
      if (Build.VERSION.SDK_INT >= 26) {
          notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Background Service",
                 NotificationManager.IMPORTANCE_NONE);
      }

      if (Build.VERSION.SDK_INT >= 26) {
         notificationChannel.setLightColor(Color.BLUE);
      }
      if (Build.VERSION.SDK_INT >= 26) {
         notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
      }

      NotificationManager notificationManager = (NotificationManager)
              getSystemService(Context.NOTIFICATION_SERVICE);
      if (Build.VERSION.SDK_INT >= 26) {
         notificationManager.createNotificationChannel(notificationChannel);
      }

      NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);


      // The transparent icon tinted with the set colour is used from Lollipop on; older releases
      // fall back to the full logo.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
         notificationBuilder.setSmallIcon(R.drawable.tracer_transparent_logo);
         notificationBuilder.setColor(Color.parseColor("#D52B2C"));
      } else {
         notificationBuilder.setSmallIcon(R.drawable.tracerlogo);
      }

      notificationBuilder.setOngoing(true);
      notificationBuilder.setContentTitle("");
      notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
      notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
      startForeground(2,notificationBuilder.build());

   }

   @SuppressWarnings("deprecation")
   @Override
   public void onStart(Intent intent, int startId) {
      // Cancels any pending run before queueing a new one, so a second start only resets the
      // timer: a restart at 30 s moves the next refresh to 31 s rather than adding a second loop.
      handler.removeCallbacks(sendUpdatesToUI);
      handler.postDelayed(sendUpdatesToUI, 1000); // 1 second
   }

   private Runnable sendUpdatesToUI = new Runnable() {
      public void run() {
         DisplayLoggingInfo();
         handler.postDelayed(this, 60000); // 1 minute (values are in milliseconds)
      }
   };

   private void DisplayLoggingInfo() {
      Log.d(TAG, "entered DisplayLoggingInfo");

      map = ClusterMap.instanceOfMap;
      // Null until a map screen has set it; in that case the tick just logs.
      if (map != null) {
         Log.e(TAG, "REFRESH Service Call");
         map.getRefreshCallbackGroups();
      }
   }
   @Override
   public void onDestroy() {
      handler.removeCallbacks(sendUpdatesToUI);
      super.onDestroy();
   }

   @Override
   public IBinder onBind(Intent arg0) {
      return null;
   }
}
