/*
 * Shows one page's apps as icon-and-label cells and gives each cell an AppClickListener carrying
 * the app's label and list position. Each holder's icon starts tagged "0", and the first bind
 * swaps that tag for the label, which marks the holder as filled.
 */
package app.floating;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.themes.wallpapers.ios.R;

import java.util.ArrayList;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    public Context context;
    public ArrayList<AppItem> items;

    public AppAdapter(Context context, ArrayList<AppItem> items){

        this.context = context;
        this.items = items;

    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.apps_cell,parent,false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {

        Log.d("items adapter",""+items.get(position).packageName);

        // Because of the tag test, a holder is filled only once, and later rebinds of it leave its
        // icon, text and listener untouched.
        if(holder.icon.getTag().toString().equals("0")){

            AppItem item = items.get(position);
            Drawable icon = item.getIcon();
            String label = item.getLabel();

            holder.icon.setTag(label);
            holder.name.setText(label);
            holder.icon.setImageDrawable(icon);
            // The position passed here is the index into this adapter's own items, which the
            // listener uses for apps without a special label.
            holder.icon.setOnClickListener(new AppClickListener(this,label,position));

        }


    }

    public class AppViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public TextView name;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.appIcon);
            name = itemView.findViewById(R.id.appName);
            icon.setTag("0");

        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder is never recycled into
     * a different position, and the once-only fill above depends on that.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
