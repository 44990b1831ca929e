/*
 * Holds a mutable static view setting that starts at Grid's value, 2.
 */
package talvelio.m3u8streamingplayer;

public class Utils {

    public static int visualization = 2;
    public static final int List = 1;
    public static final int Grid = 2;


}
