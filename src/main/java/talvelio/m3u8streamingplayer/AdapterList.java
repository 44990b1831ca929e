/*
 * Builds ListView rows from a raw list of objects, showing each object's toString text beside a
 * rounded letter tile. A row's tile color comes from a JSON array of integers saved under "colors"
 * in the "FILE_SP_Splash" preferences, with a random material color as the fallback. getItem and
 * getItemId return null and 0, so callers read row data from their own list.
 */
package talvelio.m3u8streamingplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AdapterList extends BaseAdapter {
    Context context;
    List list;
    /**
     * Static, so every instance shares the inflater of the most recently built adapter.
     */
    private static LayoutInflater inflater = null;
    public AdapterList(Context context, List list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int i) {
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup group) {
        // A fresh row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.item_list, null);
        TextView tvNameList = view.findViewById(R.id.tvNameList);
        ImageView ivLogoList = view.findViewById(R.id.ivLogoList);
        tvNameList.setText(list.get(i).toString());

        // Requires non-blank text, since substring(0,1) throws on an empty trimmed string.
        String text = list.get(i).toString().trim().substring(0,1);
        int color = loadColorIconsList(i);

        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(4)
                .toUpperCase()
                .bold()
                .endConfig()
                .buildRoundRect(text, color, 30);
        ivLogoList.setImageDrawable(drawable);
        return view;
    }

    /**
     * Parses the saved colors again on each call. A saved color is used only when the array holds
     * exactly 250 entries and position is below 250. For example, position 10 with 250 saved
     * colors returns entry 10, while 249 saved colors or position 250 gives a random color that
     * changes on every redraw.
     */
    public int loadColorIconsList(int position) {
        SharedPreferences sp = context.getSharedPreferences("FILE_SP_Splash", Context.MODE_PRIVATE);
        List listColor;
        Gson gson = new Gson();
        String json = sp.getString("colors", null);

        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        listColor = gson.fromJson(json, type);

        ColorGenerator generator = ColorGenerator.MATERIAL;

        if (listColor == null) {
            return generator.getRandomColor();
        } else {
            int listSize = listColor.size();
            if (listSize == 250) {
                if (position < 250) {
                    return (int) listColor.get(position);
                } else {
                    return generator.getRandomColor();
                }
            } else {
                return generator.getRandomColor();
            }
        }
    }

    public void updateRemove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }
}
