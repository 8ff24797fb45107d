package app.floating;

import android.graphics.drawable.Drawable;

/**
 * One row of the suggestions list; view type 0 is the header and 1 a feed row with a link.
 */
public class Suggestion {

    public String heading;
    /**
     * 0 is the header; NotificationAdapter treats every other value as a row.
     */
    public int viewType;
    /**
     * Read only for rows and parsed as a uri when the row is tapped.
     */
    public String link;
    public Drawable icon;
    public String title;
    public String imageUrl;

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
