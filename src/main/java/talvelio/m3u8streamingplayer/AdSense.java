/*
 * Picks the app id and banner unit id for an ad placement. When status is true, a call appends the
 * fixed app id and that screen's unit id to dataAd; otherwise it appends the sample app id and the
 * sample unit id. Either way it returns dataAd.
 */
package talvelio.m3u8streamingplayer;

import java.util.ArrayList;
import java.util.List;

public class AdSense {
    String idApp = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    String idAppSample = "ca-app-pub-3940256099942544~3347511713";
    String adUnitIdSample = "ca-app-pub-3940256099942544/6300978111";
    String adUnitIdMainFrag = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    String adUnitIdListChannelAct = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    String adUnitIdStreamAct = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    String adUnitIdChannelsAct = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    String adUnitIdFavoritesAct = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    String adUnitIdMainFragInt = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    String adUnitIdPlayerActInt = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Both methods share this list and nothing clears it. Each call appends two strings to this
     * same list and returns it, so after two calls it holds four entries, with the first pair at
     * indexes 0 and 1.
     */
    List dataAd = new ArrayList();

    public List bannerMainFragment(boolean status){
        if (status) {
            dataAd.add(idApp);
            dataAd.add(adUnitIdMainFrag);
        } else {
            dataAd.add(idAppSample);
            dataAd.add(adUnitIdSample);
        }
        return dataAd;
    }

    public List bannerFavorites(boolean status){
        if (status) {
            dataAd.add(idApp);
            dataAd.add(adUnitIdFavoritesAct);
        } else {
            dataAd.add(idAppSample);
            dataAd.add(adUnitIdSample);
        }
        return dataAd;
    }
}
