package net.selrevan.enacastandroid.util;

import android.text.style.ForegroundColorSpan;

/**
 * A text colour span for the podcast list's fading title.
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    public AlphaForegroundColorSpan(int color) {
        super(color);
    }
}
