/*
 * Writes playlist text to temporary files and runs M3UParser on them. The tests check which
 * entries survive and how name, URL, logo and group are cleaned.
 */
package talvelio.m3u8streamingplayer.M3UFileParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class M3UParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 to a fresh temp file, which the rule deletes after the test, then
     * parses it and returns only the items.
     */
    private List<M3UItem> parse(String text) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return new M3UParser().parseFile(file).getPlaylistItems();
    }

    @Test
    public void readsNameUrlLogoAndGroupAndDropsEntriesWithoutUrl() throws Exception {
        // Five entries go in. The one with no URL line and the one with an rtmp URL are dropped,
        // leaving three. The last entry uses \r\n endings and an unclosed logo quote.
        List<M3UItem> items = parse("#EXTM3U\n#PLAYLIST:My list\n"
                + "#EXTINF:-1 tvg-logo=\"http://img.example/a.png\" group-title=\" news \", News One \nhttp://tv.example/1.m3u8\n"
                + "#EXTINF:-1 group-title=\"News, Weather\",News, Weather 24\nhttp://tv.example/4\n"
                + "#EXTINF:-1,No Url\n"
                + "#EXTINF:-1,Bad Url\nrtmp://tv.example/2\n"
                + "#EXTINF:-1 tvg-logo=\"broken,Broken Logo\r\nhttps://tv.example/3.m3u8\r\n");

        assertEquals(3, items.size());
        M3UItem first = items.get(0);
        assertEquals("News One", first.getItemName());
        assertEquals("http://tv.example/1.m3u8", first.getItemUrl());
        assertEquals("http://img.example/a.png", first.getItemIcon());
        assertEquals("NEWS", first.getItemGroup());
        // The comma inside the quoted group does not split the name; the name starts after the
        // comma that follows the attributes.
        assertEquals("News, Weather 24", items.get(1).getItemName());
        assertEquals("NEWS, WEATHER", items.get(1).getItemGroup());
        M3UItem second = items.get(2);
        // The unclosed tvg-logo quote yields neither logo nor group, so both become "empty", while
        // the name after the comma is still read.
        assertEquals("Broken Logo", second.getItemName());
        assertEquals("https://tv.example/3.m3u8", second.getItemUrl());
        assertEquals("empty", second.getItemIcon());
        assertEquals("empty", second.getItemGroup());
    }

    @Test
    public void readsEntriesUnderAHeaderWithoutPlaylistName() throws Exception {
        List<M3UItem> items = parse("#EXTM3U\n#EXTINF:-1,Plain\nhttp://tv.example/plain\n");

        assertEquals(1, items.size());
        assertEquals("Plain", items.get(0).getItemName());
    }

    @Test(expected = FileNotFoundException.class)
    public void missingFileThrows() throws Exception {
        new M3UParser().parseFile(new File(folder.getRoot(), "none.m3u"));
    }
}
