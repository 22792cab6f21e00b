package me.melnozo.sUHCore.animaciones.modAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns frame numbers into private-use characters that a resource pack can draw as images.
 */
public class Frames {

    /**
     Maps each frame index from "from" to "until" (inclusive) to a
     private-use character starting at U+E000.
     **/
    public static List<Character> getFramesChars(int from, int until) {
        List<Character> chars = new ArrayList<>();
        int i = from;
        while (i <= until) {
            // 57344 is 0xE000, so frame 2 becomes U+E002.
            chars.add((char) (57344 + (i++)));
        }
        return chars;
    }

    public static String getUnicodeRepresentation(Character c) {
        return "\\u" + Integer.toHexString(c | 0x10000).substring(1);
    }
}
