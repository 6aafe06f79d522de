/*
 * Lists the screen names a user can pick as the home screen and marks the one currently saved.
 * Each getView call builds a row from the names array and reads the saved index from
 * SharePreferenceHomeScreen to show or hide the check image. Tapping a row opens a confirmation
 * dialog, and OK replaces the saved index with that row's position and opens DashBoard. The row
 * position equals the saved index, so the order of names must match what the rest of the app
 * expects for each index.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.DashBoard;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceHomeScreen;

public class homescreen_adapter extends BaseAdapter{
    Context context;
    String [] names;
    LayoutInflater inflter;
    SharePreferenceHomeScreen shardhome;
    String value;

    public homescreen_adapter(Context applicationContext, String[] names) {
        this.context = applicationContext;
        this.names = names;
        inflter = (LayoutInflater.from(applicationContext));
        // One preference wrapper is created here and read again on every getView call, so a change
        // saved from the dialog shows up the next time rows are drawn.
        shardhome=new SharePreferenceHomeScreen(applicationContext);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and ignores the recycled view passed in, so the check state
        // and click listener are always set on a fresh view.
        view = inflter.inflate(R.layout.custom_row_homescreen, null);
        TextView txtMenu = (TextView) view.findViewById(R.id.txt_menu);
        ImageView imgCheck = (ImageView) view.findViewById(R.id.imgCheck);
        LinearLayout lineHome=(LinearLayout) view.findViewById(R.id.line_home);
        txtMenu.setText(names[position]);

        // A negative stored value means no home screen is saved and every check is hidden; with a
        // stored value of 2, only the row at position 2 shows the check and all others are GONE.
        if (shardhome.getKEY_HomeScreen()>=0) {
            if(shardhome.getKEY_HomeScreen()==position) {
                imgCheck.setVisibility(View.VISIBLE);
            }
            else
            {
                imgCheck.setVisibility(View.GONE);
            }

        } else {
            imgCheck.setVisibility(View.GONE);
        }



        // The listener is on the whole row container, so a tap anywhere on the row asks for
        // confirmation.
        lineHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder =new AlertDialog.Builder(context);
                // The message joins the prompt string resource and the tapped row's name with a
                // space.
                builder.setMessage(context.getResources().getString(R.string.txt_alrt_homescreen)+" "+names[position]);
                builder.setCancelable(true);
                builder.setPositiveButton(
                        context.getResources().getString(R.string.txt_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // The old value is cleared before the new position is stored,
                                // using the final position captured when this row was built.
                                shardhome.resethomescreen();
                                shardhome.createSessionForhomescreen(position);
                                Intent dashIntent = new Intent(context, DashBoard.class);
                                context.startActivity(dashIntent);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        return view;
    }
}
