/*
 * Shows a list of M3UItem channels in a RecyclerView, each row built from the item's trimmed name
 * and an image loaded from its icon URL over a colored letter tile. The adapter registers itself
 * as the click and long-click listener of every item view it creates and forwards those events to
 * listeners the host sets later. The row layout is chosen from the static Utils.visualization when
 * each view is created. filterList swaps in a new backing list and redraws every row.
 */
package talvelio.m3u8streamingplayer.ListChannels;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import talvelio.m3u8streamingplayer.M3UFileParser.M3UItem;
import talvelio.m3u8streamingplayer.R;
import talvelio.m3u8streamingplayer.Utils;

import java.util.List;

public class AdapterChannels extends RecyclerView.Adapter<AdapterChannels.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {


    public AdapterChannels(List<M3UItem> listChannels) {
        this.listChannels = listChannels;

    }

    /**
     * Held by reference, not copied, so the caller can index the same list with adapter positions;
     * filterList replaces it.
     */
    List<M3UItem> listChannels;

    /**
     * Both listeners stay null until the host sets them; until then taps are ignored and long
     * clicks go unconsumed.
     */
    private View.OnClickListener listener;
    private View.OnLongClickListener longClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = 0;

        // Item layout follows Utils.visualization: Grid gives the grid item, List the list item.
        if (Utils.visualization == Utils.Grid) {
            layout = R.layout.item_channel_gride;
        } else if (Utils.visualization == Utils.List) {
            layout = R.layout.item_channel_list;
        }

        // Inflated without a parent, so the root's layout parameters from XML are not applied;
        // setting them here makes each item fill the width and wrap its height.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        // The adapter handles every item view's clicks itself and forwards them, so a listener set
        // after views exist still receives their events.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The position indexes whatever list the adapter currently holds, which may be a filtered
        // one.
        viewHolder.assigningData(listChannels.get(i));
    }

    @Override
    public int getItemCount() {
        return listChannels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivChannel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            ivChannel = itemView.findViewById(R.id.ivChannel);
        }

        public void assigningData(M3UItem m3UItem) {
            String name = m3UItem.getItemName();
            tvName.setText(name.trim());

            String url = m3UItem.getItemIcon();
            int color = m3UItem.getItemColor();

            // Letter icon from the first character of the trimmed name, e.g. "  news 24" gives
            // "N", drawn on a rounded rectangle in the item's color with a 4 px border. A blank
            // name gives a tile with no letter.
            TextDrawable iconText = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(4) /* thickness in px */
                    .toUpperCase()
                    .bold()
                    .endConfig()
                    .buildRoundRect(name.trim().isEmpty() ? "" : name.trim().substring(0, 1), color, 30);

            ivChannel.setImageDrawable(iconText);

            // Glide replaces the letter tile with the downloaded icon, keeping the tile as
            // placeholder while loading; SOURCE caches the original downloaded data on disk.
            Glide.with(itemView.getContext()).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(iconText)
                    .into(ivChannel);

        }
    }


    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public boolean onLongClick(View v) {
        // Reports the listener's result, so a consumed long click does not also fire a click.
        if (longClickListener != null) {
            return longClickListener.onLongClick(v);
        }

        return false;
    }


    /**
     * notifyDataSetChanged rebinds all rows, since no per-item change is worked out between the
     * old and new lists.
     */
    public void filterList(List<M3UItem> filteredChannelList) {
        listChannels = filteredChannelList;
        notifyDataSetChanged();
    }
}
