/*
 * Shows the stored playlist as tabs, one page per group name, each page listing that group's
 * channels. onCreate reads the group names and the channel list from the "FILE_SP" preferences as
 * Gson JSON into static fields; the pager and the static page fragments read those fields, so they
 * must be loaded before the pager asks for its page count. Each page fragment picks the channels
 * of its group index, with index 0 giving every channel, shows them in a grid or a list, and
 * filters them by a name search. A tap starts streamPlayerActivity with the channel URL. A long
 * press opens a dialog that can play the channel, append it to the favorites JSON, or copy its
 * URL.
 */
package talvelio.m3u8streamingplayer.ListChannels;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import talvelio.m3u8streamingplayer.R;
import talvelio.m3u8streamingplayer.Utils;
import talvelio.m3u8streamingplayer.streamPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class ChannelsActivity extends AppCompatActivity {

    /**
     * Static so the static PlaceholderFragment can read them; each onCreate replaces both with the
     * stored values.
     */
    static ArrayList<String> groupList = new ArrayList<>();
    static List<M3UItem> listM3U = new ArrayList<>();
    SharedPreferences shareprefs;
    SharedPreferences.Editor editor;

    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);

        shareprefs = getSharedPreferences("FILE_SP", MODE_PRIVATE);
        editor = shareprefs.edit();

        Gson gson = new Gson();
        // Whatever name the group at index 0 has, its tab shows every channel, because
        // listM3UConstruct(0) returns the full list.
        groupList = gson.fromJson(shareprefs.getString("groupsList", null), new TypeToken<ArrayList<String>>() {
        }.getType());
        listM3U = gson.fromJson(shareprefs.getString("listM3U", null), new TypeToken<List<M3UItem>>() {
        }.getType());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.Info23));

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabsGroups);
        // Page swipes move the selected tab, and selecting a tab moves the pager, keeping both in
        // step.
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // Scrollable because the tab count equals the number of stored groups, which can exceed
        // the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        mAdView = findViewById(R.id.adView);

        //inicialize Admob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position; the
            // position travels in the arguments so it is kept when the system recreates the
            // fragment.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // One page per stored group name; page titles come from the same list in the same
            // order.
            return groupList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return groupList.get(position);

        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment implements View.OnClickListener {
        private static final String ARG_SECTION_NUMBER = "section_number";
        RecyclerView recyclerViewChannels;
        AdapterChannels adapterChannels;
        List<M3UItem> listForGroups;

        EditText etSearch;
        RelativeLayout relativeLayoutSearch;
        ImageButton ibtnClear;

        /**
         * Index into groupList that chooses this page's channels; read from the arguments in
         * onCreateView.
         */
        int sectionNumber;

        public PlaceholderFragment() {
        }

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected would
            // not be called, so the grid, list and search actions would not reach it.
            setHasOptionsMenu(true);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_channels, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_grid:
                    // The mode is a static shared with every page and the adapter, so pages
                    // rebuilt later use it too; constructRecycler makes a fresh adapter so rows
                    // are inflated again with the new layout.
                    Utils.visualization = Utils.Grid;
                    constructRecycler();
                    break;
                case R.id.action_list:
                    Utils.visualization = Utils.List;
                    constructRecycler();
                    break;
                case R.id.action_search:
                    search();
                    break;

            }
            // The super result is returned even for handled items, so the host does not see them
            // as consumed.
            return super.onOptionsItemSelected(item);
        }

        private void constructRecycler() {
            if (Utils.visualization == Utils.Grid) {
                // Grid mode shows five columns per row.
                recyclerViewChannels.setLayoutManager(new GridLayoutManager(getContext(), 5));

            } else if (Utils.visualization == Utils.List) {
                recyclerViewChannels.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            }


            // Rebuilding starts again from the unfiltered group list, so text left in the search
            // box no longer filters until it is edited again.
            listForGroups = listM3UConstruct(sectionNumber);
            adapterChannels = new AdapterChannels(listForGroups);
            recyclerViewChannels.setAdapter(adapterChannels);
            adapterChannels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adapter positions index listForGroups, because filter() hands this same list
                    // to the adapter, so both always show the same, possibly filtered, items.
                    String url = listForGroups.get(recyclerViewChannels.getChildAdapterPosition(v)).getItemUrl();
                    playChannel(url);
                }
            });

            adapterChannels.setLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Each field repeats the position lookup on the same view, so all four come
                    // from the same item.
                    String name = listForGroups.get(recyclerViewChannels.getChildAdapterPosition(v)).getItemName();
                    String url = listForGroups.get(recyclerViewChannels.getChildAdapterPosition(v)).getItemUrl();
                    String icon = listForGroups.get(recyclerViewChannels.getChildAdapterPosition(v)).getItemIcon();
                    int color = listForGroups.get(recyclerViewChannels.getChildAdapterPosition(v)).getItemColor();

                    messageChannel(name, url, icon, color);

                    // Returning true consumes the long press, so the item's click does not also
                    // start playback.
                    return true;
                }
            });
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_channels, container, false);


            relativeLayoutSearch = rootView.findViewById(R.id.relativeLayoutSearch);
            // The search bar starts hidden; search() toggles it from the menu.
            relativeLayoutSearch.setVisibility(View.GONE);

            ibtnClear = rootView.findViewById(R.id.ibtnClear);
            ibtnClear.setOnClickListener(this);

            etSearch = rootView.findViewById(R.id.etSearch);
            etSearch();

            // Must be read before constructRecycler, which uses it to choose the group's channels.
            sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);

            recyclerViewChannels = rootView.findViewById(R.id.recyclerChannels);

            constructRecycler();

            return rootView;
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
                    // Runs after every edit, including the clear button, and each run filters the
                    // full group list again rather than the previous result.
                    filter(s.toString());
                }
            });
        }

        public void search() {
            // Hiding the bar leaves its text and the current filter in place.
            if (relativeLayoutSearch.getVisibility() == View.GONE) {
                relativeLayoutSearch.setVisibility(View.VISIBLE);
            } else if (relativeLayoutSearch.getVisibility() == View.VISIBLE) {
                relativeLayoutSearch.setVisibility(View.GONE);
            }
        }

        private void filter(String text) {
            // A new list is built and handed to the adapter, so the click handlers, which index
            // listForGroups, and the adapter keep referring to the same items.
            listForGroups = new ArrayList<>();
            List<M3UItem> listM3Us = listM3UConstruct(sectionNumber);
            for (M3UItem item : listM3Us) {
                // Case-insensitive substring match: "NEWS" keeps "World News 24". Empty text
                // matches every name, which restores the full group list.
                if (item.getItemName().toLowerCase().contains(text.toLowerCase())) {
                    listForGroups.add(item);
                }
            }
            adapterChannels.filterList(listForGroups);


        }

        private void messageChannel(String name, String url, String icon, int color) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setMessage(getResources().getString(R.string.Info44));

            alertDialog.setTitle(name)
                    .setCancelable(true)
                    // add a button
                    .setPositiveButton(getResources().getString(R.string.Info42), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //start streamPlayer Activity
                            playChannel(url);
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.Info43), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //Add to Favorites
                            addFavorites(name, url, icon, color);
                            dialog.cancel();
                        }
                    })
                    .setNeutralButton(getResources().getString(R.string.Info45), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //copy url
                            copyUrl(url);
                            dialog.cancel();
                        }
                    });

            AlertDialog dialog = alertDialog.create();

            dialog.show();
        }

        /**
         * Reads the favorites JSON, appends a new item holding only name, URL, icon and color, and
         * writes the whole list back. No check for an existing entry is made, so adding a channel
         * twice stores it twice.
         */
        private void addFavorites(String name, String url, String icon, int color) {

            Context context = getContext();
            SharedPreferences shareprefs = context.getSharedPreferences("FILE_SP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shareprefs.edit();
            M3UItem m3UItem = new M3UItem();
            List<M3UItem> listM3UFavorite;
            Gson gson = new Gson();
            String auxListM3U = shareprefs.getString("favoriteChannels", null);

            // With no stored value yet, an empty list is started instead of parsing.
            if (auxListM3U == null) {
                listM3UFavorite = new ArrayList<>();
            } else {
                listM3UFavorite = gson.fromJson(auxListM3U, new TypeToken<ArrayList<M3UItem>>() {
                }.getType());
            }

            m3UItem.setItemName(name);
            m3UItem.setItemUrl(url);
            m3UItem.setItemIcon(icon);
            m3UItem.setItemColor(color);

            listM3UFavorite.add(m3UItem);
            // commit writes synchronously, so the favorite is stored before the dialog closes.
            editor.putString("favoriteChannels", new Gson().toJson(listM3UFavorite)).commit();
        }

        private void copyUrl(String url) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the URL as plain text with the label "urlchannel", then confirms with a short
            // toast.
            ClipData clip = ClipData.newPlainText("urlchannel", url);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), getResources().getString(R.string.Info46), Toast.LENGTH_SHORT).show();

        }

        private void playChannel(String urlChannel) {
            Intent intent = new Intent(getContext(), streamPlayerActivity.class);
            // The URL is passed under the extra key "url".
            intent.putExtra("url", urlChannel);
            startActivity(intent);
        }

        /**
         * Index 0 returns the shared static list itself; any other index builds a new list of
         * channels whose group equals groupList.get(position) exactly, case included. With groups
         * ["All", "Sports", "News"], position 2 keeps only the channels whose group is "News".
         */
        public List<M3UItem> listM3UConstruct(int position) {
            List<M3UItem> listM3UGroup = new ArrayList<>();

            if (position == 0) {
                return listM3U;
            } else {
                for (int i = 0; i < listM3U.size(); i++) {
                    if (listM3U.get(i).getItemGroup().equals(groupList.get(position))) {
                        listM3UGroup.add(listM3U.get(i));
                    }
                }
            }
            return listM3UGroup;

        }

        @Override
        public void onClick(View v) {
            // Emptying the text triggers the watcher, which calls filter("") and so shows every
            // channel of the group again.
            if (v.getId() == R.id.ibtnClear) {
                etSearch.setText("");
                etSearch.getText().clear();
            }
        }
    }
}
