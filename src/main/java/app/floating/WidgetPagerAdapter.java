package app.floating;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Adapter of the launcher's two-page pager; the pages are the pager's own children from the
 * layout (0 the widget page, 1 the apps page), so nothing is created or removed here.
 */
public class WidgetPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        // Must equal the pager's child count, since instantiateItem takes children by position.
        return 2;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The existing child is returned rather than added, so the layout's order sets the page
        // order.
        return container.getChildAt(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pages belong to the layout and stay attached.
    }
}
