/*
 * Builds the drawer's menu from two parallel resource tables, shows it in a RecyclerView and
 * reports each tapped row's position to one listener. The host calls setDrawerListener to receive
 * taps and setUp to tie an ActionBarDrawerToggle to its DrawerLayout and Toolbar. Taps are found
 * by a touch listener on the list. It feeds touches to a GestureDetector and maps the touched
 * child to its adapter position, which is an index into the tables.
 */
package in.co.dalrorex.traceroman.Activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.Adapter.NavigationDrawerAdapter;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.model.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer of DashBoard. Row positions are the ones DashBoard.displayView expects:
 * 0 dashboard, 1 group, 2 map, 3 favourites, 4 event report, 5 fuel report, 6 notifications,
 * 7 settings, 8 logout.
 */
public class FragmentDrawer extends Fragment {
    /**
     * Row icons, matched by index with TITLES: entry i of each describes row i, so both arrays
     * must keep the same order and the same nine entries.
     */
    private static final int[] ICONS = {
            android.R.drawable.ic_menu_today,
            android.R.drawable.ic_menu_sort_by_size,
            android.R.drawable.ic_menu_mapmode,
            android.R.drawable.star_on,
            android.R.drawable.ic_menu_agenda,
            android.R.drawable.ic_menu_info_details,
            android.R.drawable.ic_popup_reminder,
            android.R.drawable.ic_menu_preferences,
            android.R.drawable.ic_lock_power_off};
    private static final int[] TITLES = {
            R.string.title_dashboard,
            R.string.title_group,
            R.string.title_map,
            R.string.title_fav,
            R.string.title_eventreport,
            R.string.title_fuelreport,
            R.string.title_notifications,
            R.string.title_settings,
            R.string.drawer_logout};

    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set by setDrawerListener; while it is null, taps on rows are still detected but reported to
     * no one.
     */
    private FragmentDrawerListener drawerListener;

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public FragmentDrawer() {
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        List<NavDrawerItem> data = new ArrayList<NavDrawerItem>();
        // The loop length comes from TITLES, so ICONS needs at least as many entries or ICONS[i]
        // throws.
        for (int i = 0; i < TITLES.length; i++) {
            data.add(new NavDrawerItem(ICONS[i], getString(TITLES[i])));
        }
        recyclerView.setAdapter(new NavigationDrawerAdapter(getActivity(), data));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The touch listener reads drawerListener at tap time, so setDrawerListener may be called
        // before or after the view is created.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener());
        return layout;
    }

    /**
     * fragmentId is this fragment's own id in the host layout; the toggle needs only the drawer.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Invalidates the activity's options menu so it is rebuilt and its items can
                // reflect whether the drawer is open.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        // addDrawerListener, so DashBoard's own setDrawerListener does not remove the toggle.
        drawerLayout.addDrawerListener(mDrawerToggle);
        // Posted to the drawer's message queue so syncState runs after the current setup has
        // finished and the toolbar indicator matches the drawer's actual state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    /**
     * NavigationDrawerAdapter has no click callback, so taps are detected on the list itself.
     */
    private class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private final GestureDetector gestureDetector;

        RecyclerTouchListener() {
            gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true marks only a completed single tap, so scrolls, flings and
                    // long presses make onTouchEvent return false and select nothing.
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector is fed only events that land on a row, and it returns true on the
            // ACTION_UP that ends a tap.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                int position = rv.getChildAdapterPosition(child);
                // NO_POSITION comes back while the child is being removed or the adapter is
                // changing; such taps are dropped.
                if (drawerListener != null && position != RecyclerView.NO_POSITION) {
                    drawerListener.onDrawerItemSelected(child, position);
                }
            }
            // Never intercepting leaves scrolling and the rows' own touch handling to the
            // RecyclerView, so onTouchEvent below is never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
