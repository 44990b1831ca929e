/*
 * Robolectric tests of the channels screen, plus static helpers that FavoritesActivityTest
 * imports. setUp saves four channels in two groups and the tabs ALL, SPORT and NEWS under
 * "listM3U" and "groupsList", as MainActivity would. It then builds the activity and takes the
 * recycler of the first fragment, the ALL page. The tests tap, long-press and use the menu and
 * search, then check the rows, the started intents, the saved favorites and the clipboard.
 */
package talvelio.m3u8streamingplayer.ListChannels;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import talvelio.m3u8streamingplayer.M3UFileParser.M3UItem;
import talvelio.m3u8streamingplayer.R;
import talvelio.m3u8streamingplayer.Utils;
import talvelio.m3u8streamingplayer.streamPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {

    private ChannelsActivity activity;
    private View page;
    private RecyclerView recycler;

    /**
     * Builds a channel filled the way the parser fills one, with icon "empty" and a fixed color;
     * its id stays 0.
     */
    public static M3UItem item(String name, String url, String group) {
        M3UItem item = new M3UItem();
        item.setItemName(name);
        item.setItemUrl(url);
        // With "empty", the row's image is a TextDrawable, as the first test checks.
        item.setItemIcon("empty");
        item.setItemGroup(group);
        item.setItemColor(0xff1e88e5);
        return item;
    }

    @Before
    public void setUp() {
        // Utils.visualization is static and shared by every test, so each test starts in grid mode
        // whatever an earlier test chose.
        Utils.visualization = Utils.Grid;
        List<M3UItem> channels = Arrays.asList(item("Sport 1", "http://tv.example/s1", "SPORT"),
                item("News 1", "http://tv.example/n1", "NEWS"), item("Sport 2", "http://tv.example/s2", "SPORT"),
                item(" ", "http://tv.example/n2", "NEWS"));
        RuntimeEnvironment.getApplication().getSharedPreferences("FILE_SP", 0).edit()
                .putString("listM3U", new Gson().toJson(channels))
                .putString("groupsList", new Gson().toJson(Arrays.asList("ALL", "SPORT", "NEWS"))).commit();
        activity = Robolectric.buildActivity(ChannelsActivity.class).setup().get();
        // Index 0 of the fragment manager's list is the ALL page, which shows all four channels.
        Fragment first = activity.getSupportFragmentManager().getFragments().get(0);
        page = first.getView();
        recycler = page.findViewById(R.id.recyclerChannels);
    }

    /**
     * Clicks a button of the newest AlertDialog, then idles the looper so the click's work, such
     * as a row removal, is done before the test asserts.
     */
    public static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A real press held past the long-press timeout, then released. */
    public static void hold(View view) {
        // Down and up share the down time as the gesture start. The looper advances twice the
        // long-press timeout between them, so the view's pending long-press check fires before the
        // release.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles first, then reads each laid-out child's tvName text; only attached rows count, so a
     * filtered list yields fewer names.
     */
    public static List<String> rowNames(RecyclerView recycler) {
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    @Test
    public void showsTabsAndSwitchesGridListAndSearch() {
        assertEquals(Arrays.asList("Sport 1", "News 1", "Sport 2", ""), rowNames(recycler));
        assertTrue(((android.widget.ImageView) recycler.getChildAt(0).findViewById(R.id.ivChannel)).getDrawable() instanceof TextDrawable);
        assertEquals(5, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        shadowOf(activity).clickMenuItem(R.id.action_list);
        // The menu choice is kept in the static Utils.visualization, not only in this recycler.
        assertEquals(Utils.List, Utils.visualization);
        assertTrue(!(recycler.getLayoutManager() instanceof GridLayoutManager));
        shadowOf(activity).clickMenuItem(R.id.action_grid);
        assertTrue(recycler.getLayoutManager() instanceof GridLayoutManager);

        View searchBar = page.findViewById(R.id.relativeLayoutSearch);
        assertEquals(View.GONE, searchBar.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        EditText search = page.findViewById(R.id.etSearch);
        // "spo" matches Sport 1 and Sport 2 regardless of case, so the tapped child 1 is Sport 2
        // and its URL s2 is played.
        search.setText("spo");
        assertEquals(Arrays.asList("Sport 1", "Sport 2"), rowNames(recycler));
        recycler.getChildAt(1).performClick();
        assertEquals("http://tv.example/s2", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        page.findViewById(R.id.ibtnClear).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(4, rowNames(recycler).size());
    }

    @Test
    public void tapPlaysAndLongPressAddsFavoriteOrCopiesUrl() {
        recycler.getChildAt(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(streamPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://tv.example/n1", play.getStringExtra("url"));

        // hold sends a real long press, which opens the dialog without also starting playback.
        hold(recycler.getChildAt(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // On this screen, negative adds the channel to favorites as Gson JSON under
        // "favoriteChannels" in "FILE_SP", whereas on the favorites screen the same button
        // deletes.
        press(Dialog.BUTTON_NEGATIVE);
        String favorites = activity.getSharedPreferences("FILE_SP", 0).getString("favoriteChannels", null);
        assertTrue(favorites.contains("\"itemName\":\"Sport 2\"") && favorites.contains("http://tv.example/s2"));

        recycler.getChildAt(0).performLongClick();
        // Neutral copies the URL, and positive on a fresh dialog plays it.
        press(Dialog.BUTTON_NEUTRAL);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://tv.example/s1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        recycler.getChildAt(0).performLongClick();
        press(Dialog.BUTTON_POSITIVE);
        assertEquals("http://tv.example/s1", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void groupTabShowsOnlyItsChannels() {
        ((TabLayout) activity.findViewById(R.id.tabsGroups)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        // The tag "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter gives
        // its pages, so it finds the NEWS fragment.
        Fragment news = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":2");
        // Only the NEWS rows remain, in list order: News 1 and the blank-named one.
        assertEquals(Arrays.asList("News 1", ""), rowNames((RecyclerView) news.getView().findViewById(R.id.recyclerChannels)));
    }
}
