package talvelio.m3u8streamingplayer.M3UFileParser;

import java.util.List;

/**
 * What M3UParser reads from a file: the playlist's name and params from its header, and its channels.
 */
public class M3UPlaylist {

    private String playlistName;
    private String playlistParams;
    private List<M3UItem> playlistItems;

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setPlaylistParams(String playlistParams) {
        this.playlistParams = playlistParams;
    }

    public List<M3UItem> getPlaylistItems() {
        return playlistItems;
    }

    public void setPlaylistItems(List<M3UItem> playlistItems) {
        this.playlistItems = playlistItems;
    }
}
