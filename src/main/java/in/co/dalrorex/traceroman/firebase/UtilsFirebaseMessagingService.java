/*
 * When a session is logged in, onMessageReceived takes the title and body from the data payload,
 * or from the notification payload when there is no data. It passes them to sendNotification and
 * broadcasts the body. sendNotification builds a tap intent to DashBoard, gets a channel id from
 * createNotificationChannel (Android O and later), styles the notification by API level and posts
 * it under a time-based id. onNewToken stores each new token under "regId" in the "ah_firebase"
 * preferences.
 */
package in.co.dalrorex.traceroman.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.DashBoard;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Receives FCM messages. Only while a session is logged in, it shows each message as a
 * notification and rebroadcasts its body on the "NOTE" action.
 */
public class UtilsFirebaseMessagingService extends FirebaseMessagingService {

    // TAG
    private static final String TAG = "Notification";



    /**
     * Used only by onNewToken to write the token.
     */
    SharedPreferences pref;

    SharedPreferences.Editor editor;

    /**
     * Set afresh on each message as a 12-hour time with an AM/PM marker.
     */
    String currentDate;

    /**
     * Rebuilt on every message so the login check reads the current session.
     */
    UtilsSessionManager sessionManager;

    /**
     * Opened anew on every message.
     */
    TracerDatabase database;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        String refreshToken = s;

        Log.e("TAG", "refreshToken==" + refreshToken);

        // Mode 0 is MODE_PRIVATE; this file is the one that UtilsFirebaseInstanceIDService and
        // UtilsFirebaseServiceTokenService also read.
        pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        editor = pref.edit();
        editor.putString("regId", refreshToken);
        // commit() blocks until the write is on disk, so a later read sees the new token.
        editor.commit();
    }


    // onMessageReceived
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.e(TAG, "FORM :" + remoteMessage.getFrom());
        Log.e(TAG, "TracerNotification Message Body :" + remoteMessage.getNotification());

        // Failures while preparing are dropped silently
        try {

            Date c = Calendar.getInstance().getTime();
            // Locale.US fixes the AM/PM text and the digits whatever the device language is; hh is
            // the 12-hour field.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
            currentDate = df.format(c);


            database = new TracerDatabase(this);
            sessionManager = new UtilsSessionManager(UtilsFirebaseMessagingService.this);
        } catch (Exception e) {
            // A failure here ends handling before the login check, so the message produces no
            // notification and no broadcast.
            return;
        }

        try {
            // When logged out, the message is dropped with nothing shown or broadcast.
            if (sessionManager.isLoggedIn()) {


                    // A non-empty data payload wins; if a message has both payloads, the
                    // notification payload's text is not used.
                    if (remoteMessage.getData().size() > 0) {

                        Log.d(TAG, "Message data payload: " + remoteMessage.getData());

                        Map<String, String> params = remoteMessage.getData();

                        // Missing keys give null: a null title becomes "Tracer Notification" in
                        // sendNotification, and a null body gives an empty notification and a null
                        // "MSG" extra.
                        String myTitle = params.get("title");
                        String myBody = params.get("body");

                        sendNotification("", myBody, myTitle);

                        // The body goes out as "MSG" on the "NOTE" action, so open screens can
                        // react without the user tapping the notification.
                        Intent i = new Intent("NOTE");
                        i.putExtra("MSG", myBody);
                        sendBroadcast(i);

                    } else if (remoteMessage.getNotification() != null) { // Otherwise use the notification payload
                        Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                        String title = remoteMessage.getData().get("title");
                        // Title and body both come from the notification payload in this branch.
                        sendNotification("",
                                remoteMessage.getNotification().getBody(),
                                remoteMessage.getNotification().getTitle());

                        Intent i = new Intent("NOTE");
                        i.putExtra("MSG", remoteMessage.getNotification().getBody());
                        sendBroadcast(i);
                    }
            }
        } catch (Exception e) {
            // Failures after setup are only printed, so one bad message does not stop the service.
            e.printStackTrace();
        }


    }

    /**
     * Builds and posts one notification. A tap opens DashBoard with the extra "note", and the
     * notification is dismissed on tap.
     */
    private void sendNotification(String eventId, String messageBody, String messageTitle) {
        Log.e("TAG", "sendNotification======");

        Intent intent = new Intent(UtilsFirebaseMessagingService.this, DashBoard.class);
        // A null or empty title is replaced by "Tracer Notification"; a non-empty one is only
        // logged.
        if (messageTitle != null && messageTitle.length() > 0 && !messageTitle.isEmpty()) {
            Log.e("TAG", "title notification =" + messageTitle);
        } else {
            messageTitle = "Tracer Notification";
        }
        intent.putExtra("note", "note");
        // If DashBoard is already in the task, the activities above it are closed and it is
        // brought forward instead of stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by the latest ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(UtilsFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Null below Android O; the compat builder then ignores the channel.
        String channelId = createNotificationChannel();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);

        // From Lollipop on, the transparent logo is the small icon and a red accent colour is set;
        // older versions use the company logo as both the small and the large icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // For Lollipop or above
            Log.e("TAG", "Lollipop and above");
            // Each notification is flagged as the summary of the same group key. On O and later,
            // sound and interruption follow the channel's importance, and setPriority matters only
            // on older versions.
            notificationBuilder
                    .setSmallIcon(R.drawable.tracer_transparent_logo)
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setLights(Color.BLUE, 1, 1)
                    .setColor(Color.parseColor("#D52B2C"))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setGroupSummary(true)
                    .setGroup("in.co.dalrorex.traceroman.controller.DashBoard")
                    .setContentIntent(pendingIntent);


        } else {
            // Below lolipop
            Log.e("TAG", "below Lollipop");
            notificationBuilder
                    .setSmallIcon(R.drawable.ic_company_logo)
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_company_logo))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setLights(Color.BLUE, 1, 1)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setGroupSummary(true)
                    .setGroup("in.co.dalrorex.traceroman.controller.DashBoard")
                    .setContentIntent(pendingIntent);

        }
        // The id is the current millisecond time cast to int. Each post therefore gets a new id
        // and stacks instead of replacing earlier ones, and the cast keeps only the low 32 bits,
        // so the id may be negative.
        Notification notification = notificationBuilder.build();
        // Create a NotificationManager with the provided context
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // Post the notification
        notificationManager.notify((int) System.currentTimeMillis(), notification);

    }

    /**
     * Registers the channel on each call. Re-creating an existing channel id leaves the user's
     * settings intact and only refreshes the name and description. Returns null below O.
     */
    public String createNotificationChannel() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "com.traceroman.ANDROID";
            String channelName = "Channel_Tracer";
            String channelDescription = "Tracer - OMAN";
            // The default importance lets the notification make sound but not pop up as a
            // heads-up, whatever the builder's priority.
            int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(
                    channelId,
                    channelName,
                    channelImportance);

            // Set the notification channel description
            mChannel.setDescription(channelDescription);

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.createNotificationChannel(mChannel);

            return channelId;

        } else
            return null;

    }
}
