/*
 * Binds a list of Radio entries to item_radio rows in a RecyclerView. Each row shows the station
 * name and a logo fetched through ImageLoader. Callers replace the public items list and then call
 * refresh, which redraws every row. Click handlers are attached to each row at bind time, so they
 * must be assigned before rows are bound.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.models.Radio;
import com.calteto.france.fm.gratuit.utilities.Constants;
import java.util.ArrayList;
import imaging.ImageLoader;
import imaging.ImageRequest;

public class RadioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every bind and every item count, so it must never be null; a replacement list shows
     * up on the next refresh.
     */
    public ArrayList<Radio> items;
    public View.OnClickListener onItemClickListener;
    public View.OnLongClickListener onItemLongClickListener;

    public RadioAdapter(Context context, RecyclerView recyclerView, ArrayList<Radio> items) {
        this.items = items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous ViewHolder is enough because onBindViewHolder looks up its views by id each
        // time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Radio radio = items.get(position);
        View row = holder.itemView;
        // The Radio is kept as the row tag, which is how the click listeners recover the tapped
        // station from the view.
        row.setTag(radio);
        ((TextView) row.findViewById(R.id.radio_name)).setText(radio.name);
        // The logo address is Constants.BASE_URL, then /upload/, then the logo name; a logo of
        // a.png gives BASE_URL/upload/a.png.
        ImageRequest request = ImageLoader.getInstance().load(Constants.BASE_URL + "/upload/" + radio.logo);
        request.placeholderResId = R.drawable.logo;
        request.into(row.findViewById(R.id.radio_logo));
        // The listeners are read at bind time, so a listener assigned later reaches only rows
        // bound after that.
        row.setOnClickListener(onItemClickListener);
        row.setOnLongClickListener(onItemLongClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
