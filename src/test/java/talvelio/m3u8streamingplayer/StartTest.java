/*
 * Robolectric tests of the launch path. They cover the next screen the launcher activity opens and
 * how a message's extras are saved to "FILE_SP_Splash" and routed. They also cover the stored list
 * of colors. The first two tests idle the main looper 3500 ms so that the splash has time to start
 * its next screens.
 */
package talvelio.m3u8streamingplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as the launcher does, lets the splash run to its end and prints the
 * screen it opens. The README's start command runs startsTheApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest instead of naming a class, so the test
        // follows whatever the manifest declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);

        // The test builds the screen that the splash started from its intent, so that the screen's
        // views can be printed.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getTitle());
        print(screen.getWindow().getDecorView());
        // The assertions come after printing, so the screen is printed even when they fail.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash stored 250 comma-separated color values under "colors".
        assertEquals(250, colors().split(",").length);
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void messageOpensTheStreamOverTheMainScreen() {
        Intent message = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // Every extra arrives as a string, yet "times" is read back with getInt as 3, so the
        // splash converts it before saving.
        String[][] extras = {{"type", "stream"}, {"name", "News"}, {"url", "http://tv.example/news.m3u8"},
                {"privacyPolicyEN", "en"}, {"privacyPolicyES", "es"}, {"times", "3"}, {"coverPage", "cover"}};
        for (String[] extra : extras) {
            message.putExtra(extra[0], extra[1]);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, message).setup().get();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);

        SharedPreferences splashPrefs = splash.getSharedPreferences("FILE_SP_Splash", 0);
        assertEquals("stream", splashPrefs.getString("typeMessage", null));
        assertEquals("http://tv.example/news.m3u8", splashPrefs.getString("urlMessage", null));
        assertEquals(3, splashPrefs.getInt("times", 0));
        assertEquals("cover", splashPrefs.getString("coverPage", null));
        // Robolectric hands back the started intents newest first: the stream screen lies over the main one.
        Intent stream = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The stream screen fills its name and URL fields from the "name" and "url" extras.
        StreamActiviy streamActiviy = Robolectric.buildActivity(StreamActiviy.class, stream).setup().get();
        assertEquals("News", ((EditText) streamActiviy.findViewById(R.id.etName)).getText().toString());
        assertEquals("http://tv.example/news.m3u8", ((EditText) streamActiviy.findViewById(R.id.etUrl)).getText().toString());
    }

    @Test
    public void resetColorsMakesNewOnesAtTheNextStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String before = colors();
        // Reset leaves an empty JSON list.
        splash.resetColorIconList();
        assertEquals("[]", colors());

        // A new splash finds the empty list and refills it with 250 entries. The values differ
        // from before, so they are made anew rather than restored.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(250, colors().split(",").length);
        assertNotEquals(before, colors());
    }

    /**
     * Returns the raw JSON text, so split(",") counts the entries: 250 values give 250 parts.
     */
    private static String colors() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FILE_SP_Splash", 0).getString("colors", null);
    }

    /**
     * Walks the view tree depth first and skips hidden subtrees. A text view prints its text, or
     * its hint in parentheses when the text is empty.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            System.out.println("  [" + view.getClass().getSimpleName() + "] "
                    + (textView.getText().length() > 0 ? textView.getText() : "(" + textView.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
