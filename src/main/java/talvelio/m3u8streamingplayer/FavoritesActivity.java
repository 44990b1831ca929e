/*
 * Lists favourite channels saved as JSON under "favoriteChannels" in the "FILE_SP" preferences,
 * with a banner ad and a search box that can be shown or hidden. loadAdapter reads the saved list
 * into mainListFavoriteChannels, numbering each item's id by its index, builds the adapter and
 * reapplies the current search text. filter keeps the items whose names contain that text,
 * ignoring case. Click handlers read the main list when the search box is empty and the filtered
 * list otherwise, so both must line up with what the adapter shows. A tap plays the URL in
 * streamPlayerActivity; a long press offers play, delete or copy URL.
 */
package talvelio.m3u8streamingplayer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import talvelio.m3u8streamingplayer.M3UFileParser.M3UItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set from preferences by loadAdapter and deleteFavorite; it is the source for filter and for
     * click positions while the search box is empty.
     */
    List<M3UItem> mainListFavoriteChannels;
    /**
     * Rebuilt by every filter call and handed to the adapter, so while search text is present its
     * indexes are the visible rows.
     */
    List<M3UItem> filterListFavoriteChannels;
    List<M3UItem> modifyListFavoriteChannels;
    EditText etSearch;
    RelativeLayout relativeLayoutSearch;
    RecyclerView recyclerView;

    AdapterFavoriteChannels adapterFavoriteChannels;

    ImageButton ibtnClear;

    SharedPreferences shareprefs;
    SharedPreferences.Editor editor;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        getSupportActionBar().setTitle(getResources().getString(R.string.NavD15));

        shareprefs = getSharedPreferences("FILE_SP", MODE_PRIVATE);
        editor = shareprefs.edit();

        mAdView = findViewById(R.id.adView);

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ibtnClear = findViewById(R.id.ibtnClear);
        ibtnClear.setOnClickListener(this);

        etSearch = findViewById(R.id.etSearch);

        relativeLayoutSearch = findViewById(R.id.relativeLayoutSearch);
        relativeLayoutSearch.setVisibility(View.GONE);

        etSearch();

        loadAdapter();
    }

    private void etSearch() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

    }

    /**
     * Case-insensitive substring match on names; for example "news" keeps "World NEWS HD". Empty
     * text keeps every item in the same order.
     */
    private void filter(String text) {
        filterListFavoriteChannels = new ArrayList<>();
        // Reads mainListFavoriteChannels, so loadAdapter must have run first.
        for (M3UItem item : mainListFavoriteChannels) {
            if (item.getItemName().toLowerCase().contains(text.toLowerCase())) {
                filterListFavoriteChannels.add(item);
            }
        }
        adapterFavoriteChannels.filterList(filterListFavoriteChannels);
    }

    private void loadAdapter() {

        mainListFavoriteChannels = loadListFavoriteChannels();

        recyclerView = findViewById(R.id.recyclerFavorites);

        // Must agree with the row layout the adapter picks from the same value: Grid gives a
        // five-column grid and List a single column.
        if (Utils.visualization == Utils.Grid) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        } else
        if (Utils.visualization == Utils.List) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }


        // Rebuilt on every call with the full list and fresh listeners, then filtered by the
        // search text below, so the rows match the list the handlers read.
        adapterFavoriteChannels = new AdapterFavoriteChannels(mainListFavoriteChannels);
        recyclerView.setAdapter(adapterFavoriteChannels);

        adapterFavoriteChannels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position in the adapter's current list, which is the filtered list whenever
                // the box holds text; that is why the branch below picks its list by the search
                // text.
                int position = recyclerView.getChildAdapterPosition(v);

                String url;

                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    url = mainListFavoriteChannels.get(position).getItemUrl();
                } else {
                    url = filterListFavoriteChannels.get(position).getItemUrl();
                }
                playChannel(url);
            }
        });

        adapterFavoriteChannels.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                int position = recyclerView.getChildAdapterPosition(v);

                String name;
                String url;
                int idChannel;


                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    name = mainListFavoriteChannels.get(position).getItemName();
                    url = mainListFavoriteChannels.get(position).getItemUrl();
                    idChannel = mainListFavoriteChannels.get(position).getItemId();
                } else {
                    name = filterListFavoriteChannels.get(position).getItemName();
                    url = filterListFavoriteChannels.get(position).getItemUrl();
                    idChannel = filterListFavoriteChannels.get(position).getItemId();
                }

                // position is the visible row and idChannel the index in the saved list. During a
                // search they differ: the third saved favourite shown as the only match has
                // position 0 and id 2.
                messageChannel(name, url, position, idChannel);

                return true;
            }
        });

        // Applies the current search text to the new adapter; with an empty box the adapter gets a
        // new list holding every favourite in saved order.
        filter(etSearch.getText().toString());
    }

    /**
     * Returns an empty list when nothing is saved. Otherwise it returns the parsed list with each
     * id reset to its index, so ids stay 0 to n-1 after earlier removals.
     */
    private List<M3UItem> loadListFavoriteChannels() {

        List<M3UItem> list;
        Gson gson = new Gson();
        String json = shareprefs.getString("favoriteChannels", null);

        if (json == null) {
            list = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<M3UItem>>() {}.getType();
            list = gson.fromJson(json, type);

            for (int i = 0; i < list.size(); i++) {
                list.get(i).setItemId(i);
            }
        }

        return list;
    }

    private void messageChannel(final String name, final String url, final int position, final int idChannel) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getResources().getString(R.string.Info44);
        builder.setMessage(message);
        // Cancelable, so tapping outside closes it with no action; positive plays, negative
        // deletes and neutral copies the URL.
        builder.setTitle(name).setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.Info42), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        playChannel(url);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.Warning8), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteFavorite(name, position, idChannel);
                        dialog.cancel();
                    }
                })
                .setNeutralButton(getResources().getString(R.string.Info45), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        copyUrl(url);
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Deletes by id from a freshly loaded copy, so it works for filtered rows too. It then saves
     * and reloads, which renumbers the ids, and drops the row from the adapter by its visible
     * position, or refilters with the search text so the filtered rows carry the new ids.
     */
    private void deleteFavorite(String name, int position, int idChannel) {

        modifyListFavoriteChannels = loadListFavoriteChannels();

        // remove(int) removes by index, and the index equals the id because
        // loadListFavoriteChannels numbers ids that way; id 2 removes the third saved channel.
        modifyListFavoriteChannels.remove(idChannel);
        Gson gson = new Gson();
        String json = gson.toJson(modifyListFavoriteChannels);

        // commit writes synchronously, so the reload below reads the shortened list.
        editor.putString("favoriteChannels", json).commit();

        name = getResources().getString(R.string.Info47);
        Toast.makeText(this, name, Toast.LENGTH_SHORT).show();

        mainListFavoriteChannels = loadListFavoriteChannels();

        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            // With an empty box the adapter shows filter's list of every item, so removing the
            // visible position keeps it in the same order as the reloaded main list.
            adapterFavoriteChannels.updateRemove(position);
        } else {
            filter(etSearch.getText().toString());
        }
    }

    private void copyUrl(String url) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("urlchannel", url);
        clipboard.setPrimaryClip(clip);
        String message = getResources().getString(R.string.Info46);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void playChannel(String url) {
        Intent intent = new Intent(this, streamPlayerActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorites, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                search();
                break;
            case R.id.action_grid:
                // The adapter also reads Utils.visualization to pick its row layout, so a switch
                // only shows after the rebuild below.
                Utils.visualization = Utils.Grid;
                break;
            case R.id.action_list:
                Utils.visualization = Utils.List;
                break;
        }

        // Runs after every menu item, search included, and rebuilds the adapter, filtered by the
        // search text.
        loadAdapter();

        return super.onOptionsItemSelected(item);
    }

    private void search() {
        // Only toggles visibility; typed text stays and keeps filtering the list while the box is
        // hidden.
        if (relativeLayoutSearch.getVisibility() == View.GONE){
            relativeLayoutSearch.setVisibility(View.VISIBLE);
        } else if (relativeLayoutSearch.getVisibility() == View.VISIBLE) {
            relativeLayoutSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnClear:
                // Clearing the text fires afterTextChanged, which refilters with empty text and
                // shows every favourite again.
                etSearch.setText("");
                etSearch.getText().clear();
                break;
        }
    }
}
