package app.floating;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.themes.wallpapers.ios.MainActivity;
import com.zenlenix.themes.wallpapers.ios.R;

import java.util.ArrayList;

/**
 * Suggestions list of the widget page: a header row (view type 0) followed by feed rows (view
 * type 1) that open their link when tapped.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.SuggestionViewHolder> {

    public MainActivity activity;
    public ArrayList<Suggestion> suggestions;

    public NotificationAdapter(MainActivity activity, ArrayList<Suggestion> suggestions){
        this.activity = activity;
        this.suggestions = suggestions;
    }

    @NonNull
    @Override
    public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than 0 gets the row layout.
        int layout = viewType == 0 ? R.layout.suggestion_header : R.layout.suggestion_row;
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {

        final Suggestion suggestion = suggestions.get(position);
        holder.icon.setImageDrawable(suggestion.icon);
        if (suggestion.viewType == 0) {
            // Header holders are only ever bound to header items, because recycling keeps view
            // types apart, so a header never keeps a row's click listener.
            holder.heading.setText(suggestion.heading);
        } else {
            holder.title.setText(suggestion.title);
            // The whole row opens the feed item's link in whatever app handles it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is parsed only at tap time.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(suggestion.link)));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the layout chosen in onCreateViewHolder, or a holder's heading or title would
        // be missing.
        return suggestions.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        // Only one of these is in each layout: the heading in the header, the title in a row.
        public TextView heading;
        public TextView title;

        public SuggestionViewHolder(@NonNull View itemView) {
            super(itemView);

            // Both layouts carry the icon.
            icon = itemView.findViewById(R.id.suggestionIcon);
            // findViewById gives null for the field whose view the layout lacks.
            heading = itemView.findViewById(R.id.suggestionHeading);
            title = itemView.findViewById(R.id.suggestionTitle);
        }
    }
}
