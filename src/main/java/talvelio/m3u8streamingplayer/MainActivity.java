/*
 * A click is dispatched on the view id. Load trims the typed path and gets the file's entries from
 * M3UParser. It then derives the tab names from their groups and writes both lists as JSON before
 * starting ChannelsActivity, so that screen finds them already saved. A missing file stops at a
 * toast and leaves the lists saved earlier untouched. The preferences and their one editor are set
 * up in onCreate and reused by every load.
 */
package talvelio.m3u8streamingplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import talvelio.m3u8streamingplayer.ListChannels.ChannelsActivity;
import talvelio.m3u8streamingplayer.M3UFileParser.M3UItem;
import talvelio.m3u8streamingplayer.M3UFileParser.M3UParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: loads a playlist file into "FILE_SP" as "listM3U" and "groupsList" and opens its
 * channels, or opens the streams or the favorites screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    EditText etPath;
    Button btnLoad;
    Button btnStreams;
    Button btnFavorites;
    SharedPreferences shareprefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        etPath = findViewById(R.id.etPath);
        btnLoad = findViewById(R.id.btnLoad);
        btnStreams = findViewById(R.id.btnStreams);
        btnFavorites = findViewById(R.id.btnFavorites);

        btnLoad.setOnClickListener(this);
        btnStreams.setOnClickListener(this);
        btnFavorites.setOnClickListener(this);
        // ChannelsActivity and the tests read this same "FILE_SP" file, so the name must match.
        shareprefs = getSharedPreferences("FILE_SP", Context.MODE_PRIVATE);
        editor = shareprefs.edit();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnLoad:

                // Trimming drops stray spaces, so " /sdcard/a.m3u " opens /sdcard/a.m3u.
                loadPlaylist(etPath.getText().toString().trim());

                break;

            case R.id.btnStreams:

                startActivity(new Intent(this, StreamActiviy.class));

                break;

            case R.id.btnFavorites:

                startActivity(new Intent(this, FavoritesActivity.class));

                break;

        }

    }

    // Parsing the file, saving its channels and tab names and showing them-------------------
    private void loadPlaylist(String path) {

        List<M3UItem> listM3U;
        try {
            listM3U = new M3UParser().parseFile(new File(path)).getPlaylistItems();
        } catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_no_file), Toast.LENGTH_LONG).show();
            return;
        }

        // Tab 0 holds every channel, then each group once, in the order it first appears.
        List<String> groupsList = new ArrayList<String>();
        groupsList.add(getResources().getString(R.string.all_channels));
        for (M3UItem item : listM3U) {
            // For the groups Sport, News, Sport (upper-cased by the parser) and the all-channels
            // text "ALL", this gives [ALL, SPORT, NEWS].
            if (!groupsList.contains(item.getItemGroup())) {
                groupsList.add(item.getItemGroup());
            }
        }

        Gson gson = new Gson();
        // Both puts go through the same editor and only the next line commits, so one synchronous
        // commit writes both keys before the next screen starts.
        editor.putString("listM3U", gson.toJson(listM3U));
        editor.putString("groupsList", gson.toJson(groupsList)).commit();

        // No extras are passed, because ChannelsActivity reads both lists back from the
        // preferences.
        startActivity(new Intent(this, ChannelsActivity.class));
    }
}
