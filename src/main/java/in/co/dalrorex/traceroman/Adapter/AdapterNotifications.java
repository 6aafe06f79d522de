/*
 * Binds stored notifications to rows that show an id, a message and a date-time, and gives each
 * row share, delete and select controls. Share builds a plain-text send intent and opens the
 * system chooser from the adapter's context. Delete asks for confirmation in a dialog, removes the
 * record through TracerDatabase, then slides the row out and hides it. The checkbox writes its
 * state back into the NotificationModel, and getSelectedNotification gives the same list to the
 * caller so it can read which items are selected.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.TracerNotification;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.NotificationModel;

import java.util.List;

public class AdapterNotifications extends RecyclerView.Adapter<AdapterNotifications.NotificationHolder> {

    /**
     * Backing list, shown in order. Nothing here adds or removes items, so getItemCount stays its
     * size and a deleted row is only hidden.
     */
    List<NotificationModel> data;
    /**
     * Owning screen. Only its isShare flag is touched here, and it is set on each share tap.
     */
    TracerNotification notifications;

    /**
     * Created from the constructor's context and used only to delete notifications by id.
     */
    TracerDatabase tracerDatabase;
    String strNotificationData;
    String strDateTime = "";
    int count = 0;
    Intent intent;
    Typeface myTypeface1;
    /**
     * Used to start the share chooser and to build the delete dialog; AlertDialog.Builder needs a
     * context that can show a window, such as an Activity.
     */
    Context context;

    public AdapterNotifications(Context context, List<NotificationModel> data, TracerNotification notifications) {
        this.data = data;
        this.notifications = notifications;
        tracerDatabase = new TracerDatabase(context);
        this.context = context;
    }


    /**
     * Holds one row's views, looked up once per inflated row and reused as RecyclerView recycles
     * the row.
     */
    public class NotificationHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        private TextView textView;
        LinearLayout linearLayout;
        private ImageView imgShare;
        private ImageView imgTrash;
        private TextView textDateTime;
        private TextView textview_index;

        public NotificationHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.check);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.topLayout);
            textView = (TextView) itemView.findViewById(R.id.message);
            textDateTime = (TextView) itemView.findViewById(R.id.datetime);
            textview_index = (TextView) itemView.findViewById(R.id.index);
            imgShare = (ImageView) itemView.findViewById(R.id.share);
            imgTrash = (ImageView) itemView.findViewById(R.id.trash);
        }
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //inflating and returning our view holder       NotificationHolder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View itemView = inflater.inflate(R.layout.row_notification, null);

        return new NotificationHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, final int position) {

        // The id shown here comes from getNotificationId, the same key that getDeleteNotification
        // passes to the database.
        holder.textview_index.setText(data.get(position).getNotificationId());
        holder.textView.setText(data.get(position).getNotificatioMsg());
        holder.textDateTime.setText(data.get(position).getNotificationDateTime());

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the chooser opens and stays set even if starting the
                // chooser fails.
                notifications.isShare = true;
                try {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Tracer Notification");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, data.get(position).getNotificatioMsg());
                    // Any failure to start the chooser is caught and dropped, so a tap that cannot
                    // be handled does nothing visible.
                    context.startActivity(Intent.createChooser(intent, "Choose Your Action"));

                } catch (Exception e) {

                }
            }
        });

        holder.imgTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for the Yes button; No, a back press or an outside tap
                // (setCancelable(true)) all leave the record in place.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("ALERT");
                builder.setMessage("Do you want to delete notification?");

                builder.setCancelable(true);

                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The database record is removed first; the entry stays in data,
                                // so the row is only hidden afterward, not removed from the list.
                                getDeleteNotification(data.get(position).getNotificationId());

                                // Slides the row sideways by a distance equal to its own height
                                // over 300 ms; the listener sets it GONE only once the animation
                                // ends.
                                holder.linearLayout.animate().translationX(holder.linearLayout.getHeight()).alpha(10)
                                        .setDuration(300).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        holder.linearLayout.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });

        //Selecting the checked Item
        holder.checkBox.setChecked(data.get(position).isSelected());
        // The model is stored as the tag so the click handler can reach it from the clicked view
        // alone.
        holder.checkBox.setTag(data.get(position));


        // A click listener rather than a checked-change listener, so the setChecked call during
        // binding never writes back to the model and only a user tap does. Both the tagged model
        // and the list item at this position receive the new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox checkBox1 = (CheckBox) v;
                try {
                    NotificationModel notificaitonData = (NotificationModel) checkBox1.getTag();
                    notificaitonData.setSelected(checkBox1.isChecked());

                    data.get(position).setSelected(checkBox1.isChecked());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Deletes by id in TracerDatabase only; this method leaves the list and the displayed rows
     * untouched.
     */
    public void getDeleteNotification(String notificationID) {
        tracerDatabase.deleteNotification(notificationID);

    }

    /**
     * Returns the whole backing list, not a filtered one; callers pick out the items whose
     * isSelected is true.
     */
    public List<NotificationModel> getSelectedNotification() {
        return data;
    }

}
