/*
 * Drives the stream screen through Robolectric with its real fields, buttons, list and dialogs,
 * and checks the toasts it shows, the player intent it starts and the streams it keeps. Each test
 * gets a fresh activity from setUp. Small helpers stand for a user's add, tap and long press, and
 * for reading back the rows and the started player. Near its end, the first test writes a colour
 * list to shared preferences and then builds a second activity, so the saved streams and colours
 * are read anew.
 */
package talvelio.m3u8streamingplayer;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static talvelio.m3u8streamingplayer.ListChannels.ChannelsActivityTest.press;

@RunWith(RobolectricTestRunner.class)
public class StreamActiviyTest {

    private StreamActiviy activity;
    private EditText etName;
    private EditText etUrl;
    private ListView lvStreams;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so the views looked up below
        // exist and have their listeners set.
        activity = Robolectric.buildActivity(StreamActiviy.class).setup().get();
        etName = activity.findViewById(R.id.etName);
        etUrl = activity.findViewById(R.id.etUrl);
        lvStreams = activity.findViewById(R.id.lvStreams);
    }

    /**
     * Fills both fields and clicks the add button; the toast that follows is checked by the
     * caller, not here.
     */
    private void add(String name, String url) {
        etName.setText(name);
        etUrl.setText(url);
        activity.findViewById(R.id.ibtnAdd).performClick();
    }

    private String played() {
        // getNextStartedActivity removes the intent it returns, so two calls check two separate
        // starts; when nothing was started it gives null and the getComponent call throws, failing
        // the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(streamPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    private List<String> rowNames() {
        // populateItems makes the ListView build its row views, so the rows can be read as
        // children.
        shadowOf(lvStreams).populateItems();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lvStreams.getChildCount(); i++) {
            names.add(((TextView) lvStreams.getChildAt(i).findViewById(R.id.tvNameList)).getText().toString());
        }
        return names;
    }

    private void longPress(int position) {
        shadowOf(lvStreams).populateItems();
        // Calls the long-click listener directly with the row's view, its position and id 0, as a
        // real long press would.
        lvStreams.getOnItemLongClickListener().onItemLongClick(lvStreams, lvStreams.getChildAt(position), position, 0);
    }

    @Test
    public void addsPlaysClearsAndListsStreams() {
        // An empty name, a blank url and then a name already listed are each expected to be
        // refused with their own toast, so only A and B reach the list, in the order they were
        // added.
        add("", "http://tv.example/a");
        assertEquals(activity.getString(R.string.Error11), ShadowToast.getTextOfLatestToast());
        add("A", " ");
        assertEquals(activity.getString(R.string.Error7), ShadowToast.getTextOfLatestToast());
        add("A", "http://tv.example/a");
        assertEquals(activity.getString(R.string.Info41), ShadowToast.getTextOfLatestToast());
        add("A", "http://tv.example/other");
        assertEquals(activity.getString(R.string.Error15), ShadowToast.getTextOfLatestToast());
        add("B", "http://tv.example/b");
        assertEquals(Arrays.asList("A", "B"), rowNames());

        // A url with no scheme is refused with the same toast as a blank one, and no player is
        // started.
        etUrl.setText("tv.example/no-scheme");
        activity.findViewById(R.id.ibtnPlay).performClick();
        assertEquals(activity.getString(R.string.Error7), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        etUrl.setText("https://tv.example/c");
        activity.findViewById(R.id.ibtnPlay).performClick();
        assertEquals("https://tv.example/c", played());

        activity.findViewById(R.id.ibtnClear).performClick();
        // Joining both fields gives the empty string only when both are empty.
        assertEquals("", etName.getText().toString() + etUrl.getText().toString());

        // Tapping row 1 opens the player with B's url and also puts B back in the name field.
        shadowOf(lvStreams).performItemClick(1);
        assertEquals("http://tv.example/b", played());
        assertEquals("B", etName.getText().toString());

        // a new screen reads the saved streams and colours them from the splash's list
        RuntimeEnvironment.getApplication().getSharedPreferences("FILE_SP_Splash", 0).edit()
                .putString("colors", new Gson().toJson(Collections.nCopies(250, 0xff43a047))).commit();
        StreamActiviy again = Robolectric.buildActivity(StreamActiviy.class).setup().get();
        // The two streams added above are expected to survive into a second activity.
        assertEquals(2, ((ListView) again.findViewById(R.id.lvStreams)).getAdapter().getCount());
        // Because all 250 entries are the same colour, index 1 must yield that colour, whatever
        // names the adapter holds.
        assertEquals(0xff43a047, new AdapterList(again, Arrays.asList("A")).loadColorIconsList(1));
    }

    @Test
    public void longPressActsOnThePressedStream() {
        add("A", "http://tv.example/a");
        add("B", "http://tv.example/b");
        activity.findViewById(R.id.ibtnClear).performClick();

        longPress(1);
        // The title is found through appcompat's alertTitle id, so the dialog is expected to be an
        // appcompat alert dialog titled with the pressed stream's name.
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("B", title.getText().toString());
        press(Dialog.BUTTON_POSITIVE);
        assertEquals("http://tv.example/b", played());

        longPress(0);
        // The neutral button only closes the dialog and leaves both streams listed.
        press(Dialog.BUTTON_NEUTRAL);
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("A", "B"), rowNames());
    }

    @Test
    public void tapAfterDeletingPlaysTheStreamShown() {
        add("A", "http://tv.example/a");
        add("B", "http://tv.example/b");

        longPress(0);
        // The negative button deletes row 0 (A) and shows Info39; it also empties the name field,
        // which add left holding B.
        press(Dialog.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.Info39), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("B"), rowNames());
        assertEquals("", etName.getText().toString());

        // After the delete, position 0 holds B, and tapping it must play B's url, not the url of
        // A, which used to sit there.
        shadowOf(lvStreams).performItemClick(0);
        assertEquals("http://tv.example/b", played());
    }
}
