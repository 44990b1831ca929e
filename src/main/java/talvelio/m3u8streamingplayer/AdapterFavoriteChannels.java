/*
 * Shows M3UItem channels in a RecyclerView, as grid or list rows chosen from Utils.visualization,
 * each with the trimmed name and an icon loaded over a letter tile. The adapter registers itself
 * as the click and long-click handler on every row and forwards to listeners set from outside,
 * which work out the row position themselves. The list is held by reference, so updateRemove
 * changes the caller's list, while filterList and deleteFavorite swap in a new list; each then
 * redraws all rows.
 */
package talvelio.m3u8streamingplayer;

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

import java.util.List;

public class AdapterFavoriteChannels extends RecyclerView.Adapter<AdapterFavoriteChannels.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private View.OnLongClickListener longClickListener;
    private View.OnClickListener listener;
    /**
     * Assigned, not copied, so removals through updateRemove act on the list the caller passed in.
     */
    List<M3UItem> listFavoriteChannels;

    public AdapterFavoriteChannels(List<M3UItem> list) {
        listFavoriteChannels = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row layout follows Utils.visualization at creation time: Grid picks the grid row and
        // List the list row.
        int viewlist = 0;

        if (Utils.visualization == Utils.Grid) {
            viewlist = R.layout.item_channel_gride;
        } else
        if (Utils.visualization == Utils.List) {
            viewlist = R.layout.item_channel_list;
        }

        // Inflated without a parent, so the layout params are set by hand on the next line; rows
        // fill the width and wrap their height.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewlist, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every row sends its presses to this adapter, which reads the listener fields at press
        // time, so listeners set after rows exist still take effect.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.assigningData(listFavoriteChannels.get(position));
    }

    @Override
    public int getItemCount() {
        return listFavoriteChannels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        TextView tvName;
        ImageView ivChannel;


        public ViewHolder(final View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            ivChannel = itemView.findViewById(R.id.ivChannel);
        }

        public void assigningData(M3UItem item) {
            String nameChannel = item.getItemName();
            tvName.setText(nameChannel.trim());
            String icon = item.getItemIcon();
            int color = item.getItemColor();

            // The letter tile uses the first character of the trimmed name in the item's color.
            // A blank name gives a tile with no letter.
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(4)
                    .toUpperCase()
                    .bold()
                    .endConfig()
                    .buildRoundRect(nameChannel.trim().isEmpty() ? "" : nameChannel.trim().substring(0,1), color, 30);
            ivChannel.setImageDrawable(drawable);
            // The letter tile set above stays as the placeholder until Glide's load of the icon
            // URL replaces it; the original source is cached on disk.
            Glide.with(itemView.getContext()).load(icon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(drawable).into(ivChannel);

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

    public void setLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            return longClickListener.onLongClick(v);
        }
        // Without a listener the press is not consumed; otherwise the listener's result is
        // reported, so a consumed press does not also fire a click.
        return false;
    }

    /**
     * Removes by adapter position from the held list, then redraws every row instead of animating
     * one removal; position must be inside the current list.
     */
    public void updateRemove(int position) {
        listFavoriteChannels.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Replaces the reference rather than the contents, so later updateRemove calls act on this new
     * list.
     */
    public void filterList(List<M3UItem> filterListChannels) {
        listFavoriteChannels = filterListChannels;
        notifyDataSetChanged();
    }

    public void deleteFavorite(List<M3UItem> deleteFavoriteChannels) {
        listFavoriteChannels = deleteFavoriteChannels;
        notifyDataSetChanged();
    }
}
