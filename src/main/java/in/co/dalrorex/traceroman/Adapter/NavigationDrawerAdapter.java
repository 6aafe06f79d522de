/*
 * Shows the navigation drawer entries in a RecyclerView, one row per NavDrawerItem, each with an
 * icon and a title. The constructor keeps the caller's list and loads one typeface that each row
 * holder puts on its title. onCreateViewHolder inflates a row, and onBindViewHolder fills it from
 * the list entry at that position. delete changes the same list, so the rows and the list stay in
 * step.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.model.NavDrawerItem;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list without
     * copying it, so delete also removes the entry from the caller's list.
     */
    List<NavDrawerItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    Typeface typeface;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        // The font is loaded once per adapter and shared by every holder, which avoids reading the
        // asset again for each row.
        typeface=Typeface.createFromAsset(context.getAssets(),"roboto_black.ttf");
    }

    /**
     * The entry is removed before notifyItemRemoved so that getItemCount already reports the
     * smaller size when RecyclerView reacts; a position outside the list makes remove throw.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches holder views itself.
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
       NavDrawerItem current=data.get(position);
        holder.image.setImageResource(current.getIcon());
        holder.title.setText(current.getTitle());
    }

    // Slide-in animation whose duration grows with the row position
    private void setAnimation(View viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(context = context, R.anim.slide_in_left);
        animation.setDuration(position * 50 + 200);
        viewToAnimate.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * This is an inner, non-static class so its constructor can read the adapter's typeface, which
     * the adapter constructor sets before any holder exists.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title,version;


        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iid);
            title = (TextView) itemView.findViewById(R.id.title);
            version = (TextView) itemView.findViewById(R.id.version);
            title.setTypeface(typeface);
        }

    }

}
