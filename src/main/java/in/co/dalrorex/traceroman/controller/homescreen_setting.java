/*
 * Shows the titles of seven app screens, read from string resources, in a ListView backed by
 * homescreen_adapter, under a toolbar with an up button.
 */
package in.co.dalrorex.traceroman.controller;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.dalrorex.traceroman.Adapter.homescreen_adapter;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceHomeScreen;

public class homescreen_setting extends AppCompatActivity {

    Toolbar toolbar;

    SharePreferenceHomeScreen shardhome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen_setting);

         // The adapter receives the titles in this fixed order: dashboard, group, map, favourites,
         // event report, fuel report, notifications. Reordering them here changes which title sits
         // at each list position.
         String [] Home_Dattelist={getResources().getString(R.string.title_dashboard),getResources().getString(R.string.title_group),getResources().getString(R.string.title_map),getResources().getString(R.string.title_fav),getResources().getString(R.string.title_eventreport),getResources().getString(R.string.title_fuelreport),getResources().getString(R.string.title_notifications)};
shardhome=new SharePreferenceHomeScreen(homescreen_setting.this);

        // Initializing toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_about);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_title_homescreen));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView drawermenulist=(ListView)findViewById(R.id.homemenu_list);


        // The adapter gets this activity as its context along with the title array built above.
        homescreen_adapter adpter=new homescreen_adapter(homescreen_setting.this,Home_Dattelist);
        drawermenulist.setAdapter(adpter);



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow acts like the back button.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
