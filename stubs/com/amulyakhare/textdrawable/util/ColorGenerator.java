// Stand-in for the TextDrawable library's colour picker, which no registry here serves: a small
// working replacement with only the members this app calls. It picks from Material design colours.
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe53935, 0xffd81b60, 0xff8e24aa, 0xff5e35b1, 0xff3949ab, 0xff1e88e5, 0xff039be5,
            0xff00acc1, 0xff00897b, 0xff43a047, 0xff7cb342, 0xfff4511e, 0xff6d4c41, 0xff546e7a));

    private final List<Integer> colors;
    private final Random random = new Random();

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }
}
