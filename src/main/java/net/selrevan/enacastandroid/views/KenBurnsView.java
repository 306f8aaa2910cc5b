/*
 * Stacks two full-size, centre-cropped ImageViews. setBitmaps() zooms the lower one back and forth
 * forever and, after one zoom pass, fades in the upper one over it.
 */
package net.selrevan.enacastandroid.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A header image that slowly zooms in and out, moving from its first bitmap to its second one.
 */
public class KenBurnsView extends FrameLayout {

    /**
     * One zoom pass lasts this long, and the fade waits this long before starting: 10,000 ms.
     */
    private static final long SWAP_MS = 10000;

    private final ImageView[] imageViews = new ImageView[2];

    public KenBurnsView(Context context) {
        this(context, null);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = new ImageView(context);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Added in order, so imageViews[1] is drawn over imageViews[0].
            addView(imageViews[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBitmaps(Bitmap first, Bitmap second) {
        imageViews[0].setImageBitmap(first);
        imageViews[1].setImageBitmap(second);
        // Hidden again on every call, so each new pair starts by showing the first bitmap.
        imageViews[1].setAlpha(0f);
        ScaleAnimation zoom = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoom.setDuration(SWAP_MS);
        zoom.setRepeatCount(Animation.INFINITE);
        // Zooms from 1x to 1.2x about the centre in 10 s, then back to 1x in the next 10 s, and
        // repeats.
        zoom.setRepeatMode(Animation.REVERSE);
        imageViews[0].startAnimation(zoom);
        // Starts fading after 10,000 ms and takes 10,000 / 5 = 2,000 ms to reach full opacity.
        imageViews[1].animate().alpha(1f).setStartDelay(SWAP_MS).setDuration(SWAP_MS / 5);
    }
}
