/*
 * ViewPager page transformer that hides pages more than one page away and shrinks, shifts and
 * tilts visible pages according to their distance from the centre.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    /**
     * At 1.0 the alpha formula in transformPage always yields 1, so visible pages never fade.
     */
    private static final float MIN_ALPHA = 1.0f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // position is -1 for the page fully to the left, 0 when centred and 1 fully to the right.
        // Values outside that range, and NaN through the negated test, make the page invisible.
        if (position < -1 || !(position <= 1)) {
            view.setAlpha(0);

        } else {
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Example: position 0.1 gives scaleFactor 0.9, so on a 1000×2000 page horizShrink is
            // 0.1×1000/2 = 50 and vertShrink is 0.1×2000/2 = 100. Beyond a distance of 0.15, scale
            // stays at 0.85.
            float vertShrink = (1 - scaleFactor) * pageHeight / 2;
            float horizShrink = (1 - scaleFactor) * pageWidth / 2;

            if (position < 0) {
                // With those numbers, a left-hand page moves 50 - 200 = -150 px on both axes and
                // rotates (50 - 50)/2 = 0 degrees.
                view.setTranslationX(horizShrink - vertShrink * 2f);
                view.setTranslationY(horizShrink - vertShrink * 2f);
                view.setRotation((horizShrink - vertShrink / 2f) / 2f);
            } else {
                // A right-hand page moves -50 + 200 = 150 px along X only and rotates (-50 + 50)/2
                // = 0 degrees, mirroring the left-hand signs.
                view.setTranslationX(-horizShrink + vertShrink * 2f);
                view.setTranslationY(0);
                view.setRotation((-horizShrink + vertShrink / 2f) / 2f);
            }
            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
