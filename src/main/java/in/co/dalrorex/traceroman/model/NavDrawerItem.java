package in.co.dalrorex.traceroman.model;

/**
 * One navigation drawer row: an icon drawable resource and a title.
 */
public class NavDrawerItem {
    private int icon;
    private String title;

    public NavDrawerItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
