/*
 * Lays out the app launcher as a list of full-size pages, each holding its own four-column grid of
 * apps. On a page's first bind it picks the entries of MainActivity.appItems whose pageIndex
 * equals that page's position, copies them into new AppItem objects and gives them to an
 * AppAdapter. Each position has its own view type and each holder a "0" tag, so every page grid is
 * built only once.
 */
package app.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.themes.wallpapers.ios.MainActivity;
import com.zenlenix.themes.wallpapers.ios.R;

import java.util.ArrayList;

public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {

    public Context context;
    public ArrayList<AppPage> pages;

    public PageAdapter(Context context, ArrayList<AppPage> pages){
        this.context = context;
        this.pages = pages;
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With a null parent, the inflated root loses its layout params from the XML, so
        // MATCH_PARENT is set explicitly to make each page fill the pager.
        View view = LayoutInflater.from(context).inflate(R.layout.page_cell,null,false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new PageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {

        // The tag moves from "0" to "1" on the first bind, so the grid setup and app filtering
        // below run once per holder.
        if(holder.recycler.getTag().equals("0")){

            holder.recycler.setTag("1");
            holder.recycler.setHasFixedSize(true);
            // A view cache of 200 keeps off-screen cells alive, and since AppAdapter gives each
            // cell its own view type, cells are kept rather than recycled.
            holder.recycler.setItemViewCacheSize(200);

            holder.recycler.setDrawingCacheEnabled(true);
            holder.recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // The four-column GridLayoutManager is typed as its LinearLayoutManager parent, so the
            // vertical orientation is set through that type.
            LinearLayoutManager layoutManager = new GridLayoutManager(context,4);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recycler.setLayoutManager(layoutManager);

            Log.d("addPage",""+position);

            @SuppressLint("NotifyDataSetChanged") ArrayList<AppItem> items = new ArrayList<>();

            // collect the apps that belong to this page
            for(int i = 0; i<=MainActivity.appItems.toArray().length-1; i++)
            {

                // Apps are matched by page number, so for example an app with pageIndex 2 appears
                // only on the third page, and an empty appItems leaves the page grid empty.
                if(MainActivity.appItems.get(i).pageIndex == position){

                    // Copies are made so the page's list stays separate from
                    // MainActivity.appItems, with pageIndex set to this page.
                    AppItem item = new AppItem();
                    item.pageIndex = position;
                    item.name = MainActivity.appItems.get(i).getLabel();
                    item.icon = MainActivity.appItems.get(i).getIcon();
                    item.packageName = MainActivity.appItems.get(i).packageName;
                    items.add(item);

                }

            }


            RecyclerView.Adapter adapter = new AppAdapter(context, items);
            adapter.notifyDataSetChanged();
            holder.recycler.setAdapter(adapter);

        }

    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    /**
     * Returning the position makes each page a distinct view type, so a page holder with an
     * already built grid is never rebound to another page.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class PageViewHolder extends RecyclerView.ViewHolder{

        public RecyclerView recycler;


        public PageViewHolder(@NonNull View itemView) {
            super(itemView);

            recycler = itemView.findViewById(R.id.recyclerPage);
            recycler.setTag("0");

        }
    }
}
