package talvelio.m3u8streamingplayer.M3UFileParser;

import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class M3UParser {


    public String convertStreamToString(InputStream is) {
        String response;
        try {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty stream gives "".
            // Closing the scanner also closes the stream.
            try (Scanner iscanner = new Scanner(is).useDelimiter("\\A")) {
                response = iscanner.hasNext() ? iscanner.next() : "";
            }
        } catch (NoSuchElementException e) {
            response = "";
        }
        return response;
    }

    // final strings
    private final String EXT_M3U = "#EXTM3U";

    private final String EXT_PLAYLIST_NAME = "#PLAYLIST";

    private final String EXT_INF = "#EXTINF";

    private final String EXT_LOGO = "tvg-logo";

    private final String EXT_URL = "http";

    private final String EXT_GROUP = "group-title";


    public M3UPlaylist parseFile(File file) throws FileNotFoundException {

        // create input stream
        FileInputStream input = new FileInputStream(file.toString());

        // playlist object
        M3UPlaylist playlistObject = new M3UPlaylist();

        // list of items
        List<M3UItem> playlistItems = new ArrayList<>();

        // convert input to string
        String string = convertStreamToString(input);

        // split channel data
        String[] channelData = string.split("(?=#EXTINF)");


        // loop the channel data
        for (int i = 0; i < channelData.length; i++) {
            // select the iterator
            String item = channelData[i];
            // Splitting before each "#EXTINF" leaves the header in the first chunk, so a chunk
            // with "#EXTM3U" is read as playlist info, never as an item.
            if (item.contains(EXT_M3U)) {
                if (item.contains(EXT_PLAYLIST_NAME)) {
                    // The params are the text between "#EXTM3U" and "#PLAYLIST". This expects
                    // "#EXTM3U" at the start of the chunk, because the offset counts from index 0.
                    String playlistParams = item.substring(EXT_M3U.length(), item.indexOf(EXT_PLAYLIST_NAME));
                    // Every colon in the remaining text is removed, so "#PLAYLIST:News" gives
                    // "News".
                    String playlistName = item.substring(item.indexOf(EXT_PLAYLIST_NAME) + EXT_PLAYLIST_NAME.length()).replace(":", "");
                    playlistObject.setPlaylistName(playlistName);
                    playlistObject.setPlaylistParams(playlistParams);
                } else {
                    playlistObject.setPlaylistName("Noname Playlist");
                    playlistObject.setPlaylistParams("No Params");
                }
            } else {
                // the icon falls back to "empty" when none can be read
                M3UItem itemObject = new M3UItem();
                // split the attributes from the name and link at the first comma outside quotes
                // on the #EXTINF line, so commas in quoted values and in the name are kept
                String nameImageString[] = item.split(",(?=[^\"\n]*(\"[^\"\n]*\"[^\"\n]*)*(\n|$))", 2);
                // let's create a string to check icon
                String nameImage = nameImageString[0];
                // we will check if contain EXT_LOGO
                String imageString;
                if (nameImage.contains(EXT_LOGO)) {
                    // first let's keep the string from iconName to end
                    imageString = nameImage.substring(nameImage.indexOf(EXT_LOGO) + EXT_LOGO.length() + 1);
                    try {
                        // take the text between the first quote and the next quote found from index 2
                        String finalString = imageString.substring(imageString.indexOf("\"") + 1, imageString.indexOf("\"", 2));
                        finalString = finalString.trim();
                        // it will cause an error if no closing quote is found
                        itemObject.setItemIcon(finalString);
                    } catch (Exception e) {
                        itemObject.setItemIcon("empty");
                    }
                } else {
                    itemObject.setItemIcon("empty");
                }
                // let's use material colors
                ColorGenerator generator = ColorGenerator.MATERIAL;
                try {
                    // The color is random for each item, so it changes on every parse.
                    itemObject.setItemColor(generator.getRandomColor());
                } catch (Exception e) {
                    // nothing to do
                }
                // check category
                String categoryName = "";
                if (nameImage.contains(EXT_GROUP)) {
                    // first let's keep the string from the group title to end
                    imageString = nameImage.substring(nameImage.indexOf(EXT_GROUP) + EXT_GROUP.length() + 1);
                    try {
                        // take the text between the first quote and the next quote found from index 2
                        categoryName = imageString.substring(imageString.indexOf("\"") + 1, imageString.indexOf("\"", 2));
                        categoryName = categoryName.trim().toUpperCase();
                        // it will cause an error if no closing quote is found
                        itemObject.setItemGroup(categoryName);
                    } catch (Exception e) {
                        categoryName = "empty";
                        itemObject.setItemGroup(categoryName.toUpperCase());
                    }
                } else {
                    categoryName = "empty";
                    itemObject.setItemGroup(categoryName);
                }
                try {
                    // The text after that comma should hold the name on its first line and
                    // the URL on its second. If either is missing, the index throws and the item
                    // is dropped.
                    String link = nameImageString[1];
                    String[] newLinkString = link.split("\n");
                    String name = newLinkString[0];
                    itemObject.setItemName(name.trim());
                    String url = newLinkString[1];
                    itemObject.setItemUrl(url.trim());
                    // every item gets the same id
                    itemObject.setItemId(1);
                    // check on item
                    if (name.length() > 0 && url.startsWith(EXT_URL))
                        playlistItems.add(itemObject);
                } catch (Exception e) {
                    // no link found
                    // line contain not links
                }
            }
        }
        // return the data
        playlistObject.setPlaylistItems(playlistItems);
        // return the play list
        return playlistObject;
    }
}
