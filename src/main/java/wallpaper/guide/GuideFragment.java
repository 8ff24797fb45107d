/*
 * Shows one page of a guide. The page index comes from the fragment's arguments under "position",
 * and once the view is inflated it picks which of two images is shown.
 */
package wallpaper.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zenlenix.themes.wallpapers.ios.R;

public class GuideFragment extends Fragment {
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {

            // Without arguments, position stays at 0, so the first image is shown.
            position = args.getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_guid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageView guideImage = view.findViewById(R.id.im);

        // Index 0 shows guid_1, and any other value, such as 1 or 7, shows guid_2.
        guideImage.setImageResource(position == 0 ? R.drawable.guid_1 : R.drawable.guid_2);


    }


}
