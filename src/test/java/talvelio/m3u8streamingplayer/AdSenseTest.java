/*
 * Checks the AdSense banner methods: true yields the real app id with that banner's own unit id,
 * and false yields the sample app and unit ids.
 */
package talvelio.m3u8streamingplayer;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class AdSenseTest {

    @Test
    public void bannersHandBackTheAppIdsOrTheSamplePair() {
        AdSense adSense = new AdSense();
        assertEquals(Arrays.asList(adSense.idApp, adSense.adUnitIdMainFrag), new AdSense().bannerMainFragment(true));
        assertEquals(Arrays.asList(adSense.idAppSample, adSense.adUnitIdSample), new AdSense().bannerFavorites(false));

        // one instance keeps appending to the same list
        adSense.bannerMainFragment(false);
        // The false call just before added the sample pair, so this list holds four ids, sample
        // first.
        assertEquals(Arrays.asList(adSense.idAppSample, adSense.adUnitIdSample, adSense.idApp, adSense.adUnitIdFavoritesAct),
                adSense.bannerFavorites(true));
    }
}
