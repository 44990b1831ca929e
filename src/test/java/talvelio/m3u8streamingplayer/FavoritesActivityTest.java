/*
 * Robolectric tests of the favorites screen. Four favorites are seeded as Gson JSON under
 * "favoriteChannels" before the activity is built. Each test drives the screen through taps, long
 * presses, menu items and the search field. It then reads the visible row names, the next started
 * intent and the stored JSON. setUp resets the grid mode because Utils.visualization is static and
 * is shared across tests.
 */
package talvelio.m3u8streamingplayer;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvelio.m3u8streamingplayer.ListChannels.ChannelsActivityTest.hold;
import static talvelio.m3u8streamingplayer.ListChannels.ChannelsActivityTest.item;
import static talvelio.m3u8streamingplayer.ListChannels.ChannelsActivityTest.press;
import static talvelio.m3u8streamingplayer.ListChannels.ChannelsActivityTest.rowNames;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    private FavoritesActivity activity;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        Utils.visualization = Utils.Grid;
        // The last favorite's name is a single space, which the rows show as "" in the assertions
        // below.
        RuntimeEnvironment.getApplication().getSharedPreferences("FILE_SP", 0).edit()
                .putString("favoriteChannels", new Gson().toJson(Arrays.asList(item("News 1", "http://tv.example/n1", null),
                        item("Sport", "http://tv.example/s", null), item("News 2", "http://tv.example/n2", null),
                        item(" ", "http://tv.example/b", null)))).commit();
        activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        recycler = activity.findViewById(R.id.recyclerFavorites);
    }

    /**
     * Idles the looper first so the rows match the adapter's latest data; position is a child view
     * index among the laid-out rows.
     */
    private View row(int position) {
        ShadowLooper.idleMainLooper();
        return recycler.getChildAt(position);
    }

    /**
     * Consumes the next started intent and fails unless it targets the player, so each call checks
     * a new start.
     */
    private String played() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(streamPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    private String stored() {
        return activity.getSharedPreferences("FILE_SP", 0).getString("favoriteChannels", null);
    }

    @Test
    public void tapPlaysAndLongPressCopiesPlaysOrDeletes() {
        assertEquals(Arrays.asList("News 1", "Sport", "News 2", ""), rowNames(recycler));
        row(1).performClick();
        assertEquals("http://tv.example/s", played());

        // hold sends real touch events instead of performLongClick. This proves that a long press
        // opens the dialog and does not also count as a tap that starts playback.
        hold(row(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // On this screen, neutral copies the row's URL to the clipboard.
        press(Dialog.BUTTON_NEUTRAL);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://tv.example/n2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Positive on a fresh dialog plays the long-pressed row.
        row(2).performLongClick();
        press(Dialog.BUTTON_POSITIVE);
        assertEquals("http://tv.example/n2", played());

        row(1).performLongClick();
        // Negative removes Sport from both the list and the stored JSON. Position 1 then holds
        // News 2, which the next tap plays.
        press(Dialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("News 1", "News 2", ""), rowNames(recycler));
        assertFalse(stored().contains("Sport"));
        row(1).performClick();
        assertEquals("http://tv.example/n2", played());
    }

    @Test
    public void menuSwitchesGridListAndSearchFilters() {
        assertEquals(5, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        shadowOf(activity).clickMenuItem(R.id.action_list);
        assertFalse(recycler.getLayoutManager() instanceof GridLayoutManager);

        View searchBar = activity.findViewById(R.id.relativeLayoutSearch);
        assertEquals(View.GONE, searchBar.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        EditText search = activity.findViewById(R.id.etSearch);
        // Matching ignores case: NEWS keeps both News rows and drops Sport and the blank one.
        search.setText("NEWS");
        assertEquals(Arrays.asList("News 1", "News 2"), rowNames(recycler));
        activity.findViewById(R.id.ibtnClear).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(4, rowNames(recycler).size());
    }

    @Test
    public void tapAfterSwitchingLayoutPlaysTheFilteredRow() {
        ((EditText) activity.findViewById(R.id.etSearch)).setText("news");
        // Filtering before the layout switch checks that a tap made after the switch still maps to
        // the filtered row, News 2, and not to position 1 of the full list, which is Sport.
        shadowOf(activity).clickMenuItem(R.id.action_list);

        assertEquals(Arrays.asList("News 1", "News 2"), rowNames(recycler));
        row(1).performClick();
        assertEquals("http://tv.example/n2", played());
    }

    @Test
    public void deletingTwoFilteredRowsDeletesBoth() {
        ((EditText) activity.findViewById(R.id.etSearch)).setText("news");
        // After each delete the next News row moves up to position 0, so the same position deletes
        // both, and the stored list must keep Sport.
        row(0).performLongClick();
        press(Dialog.BUTTON_NEGATIVE);
        row(0).performLongClick();
        press(Dialog.BUTTON_NEGATIVE);

        assertEquals(new ArrayList<String>(), rowNames(recycler));
        assertTrue(stored().contains("Sport") && !stored().contains("News"));
    }
}
