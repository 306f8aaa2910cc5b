package net.selrevan.enacastandroid.util;

import java.text.Normalizer;

public class StringUtils {

    private StringUtils() {}

    /**
     * Drops the accents from letters: "Música àvia" gives "Musica avia". Null gives "".
     */
    public static String unAccent(String s) {
        if (s == null) return "";
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
}
