/*
 * Starts the player activity with a url extra, the way the stream screen does, and checks through
 * Robolectric's VideoView shadow that the view was given that url and told to start.
 */
package talvelio.m3u8streamingplayer;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class streamPlayerActivityTest {

    @Test
    public void playsTheUrlExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), streamPlayerActivity.class);
        intent.putExtra("url", "http://tv.example/live.m3u8");
        streamPlayerActivity player = Robolectric.buildActivity(streamPlayerActivity.class, intent).setup().get();

        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals("http://tv.example/live.m3u8", video.getVideoURIString());
        // START is the shadow's record that start was called on the view; it does not show that
        // any video was loaded.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
