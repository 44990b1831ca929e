/*
 * Robolectric tests of the main screen. loadPath builds the screen, types a path and clicks Load,
 * and each test then checks the preferences, the toast or the next started intent.
 */
package talvelio.m3u8streamingplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import talvelio.m3u8streamingplayer.ListChannels.ChannelsActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity loadPath(String path) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.etPath)).setText(path);
        main.findViewById(R.id.btnLoad).performClick();
        return main;
    }

    @Test
    public void loadsPlaylistAndOpensItsChannels() throws Exception {
        File file = folder.newFile("list.m3u8");
        // Three entries in the groups Sport, News and Sport should come back upper-cased and
        // deduplicated after the ALL tab.
        Files.write(file.toPath(), ("#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"Sport\",Sport 1\nhttp://tv.example/s1\n"
                + "#EXTINF:-1 group-title=\"News\",News 1\nhttp://tv.example/n1\n"
                + "#EXTINF:-1 group-title=\"Sport\",Sport 2\nhttp://tv.example/s2\n").getBytes(StandardCharsets.UTF_8));

        MainActivity main = loadPath(file.getPath());

        SharedPreferences prefs = main.getSharedPreferences("FILE_SP", 0);
        // The exact JSON fixes the order: the all-channels text first, then the groups in
        // first-seen order.
        assertEquals("[\"ALL\",\"SPORT\",\"NEWS\"]", prefs.getString("groupsList", null));
        assertTrue(prefs.getString("listM3U", null).contains("\"itemName\":\"Sport 2\""));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelsActivity.class.getName(), next.getComponent().getClassName());
        // Building ChannelsActivity from the captured intent checks that it reads what Load saved:
        // three tabs, with NEWS at index 2.
        ChannelsActivity channels = Robolectric.buildActivity(ChannelsActivity.class, next).setup().get();
        TabLayout tabs = channels.findViewById(R.id.tabsGroups);
        assertEquals(3, tabs.getTabCount());
        assertEquals("NEWS", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void missingFileShowsErrorAndOpensNothing() {
        // The path names a file never created in the temp folder, so parsing throws
        // FileNotFoundException.
        MainActivity main = loadPath(new File(folder.getRoot(), "none.m3u").getPath());

        assertEquals(main.getString(R.string.error_no_file), ShadowToast.getTextOfLatestToast());
        // Null means Load stopped at the toast and started no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void buttonsOpenStreamsAndFavorites() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each click pops its own intent, so the second check sees only the favorites start.
        main.findViewById(R.id.btnStreams).performClick();
        assertEquals(StreamActiviy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnFavorites).performClick();
        assertEquals(FavoritesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
