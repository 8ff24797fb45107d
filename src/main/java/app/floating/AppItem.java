package app.floating;

import android.graphics.drawable.Drawable;

/**
 * One launcher entry: its icon, label, package name and the app page it sits on.
 */
public class AppItem {

    public Drawable icon;
    public String name;
    public String packageName;
    /**
     * Matches the pageIndex of the AppPage this item is drawn on.
     */
    public int pageIndex;

    public Drawable getIcon() {
        return icon;
    }

    /**
     * The label shown under the icon, which is the item's name.
     */
    public String getLabel() {
        return name;
    }
}
