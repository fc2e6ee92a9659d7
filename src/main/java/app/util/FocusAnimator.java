/*
 * Builds a shake on a view's translationX lasting 300 ms and returns it without starting it, so
 * the caller must call start. The path ends at 0, which leaves the view where it began.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class FocusAnimator {

    /**
     * A short sideways shake, played when a grid item at the edge refuses a key.
     */
    public static ObjectAnimator createShakeAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, 12, -12, 8, -8, 0);
        animator.setDuration(300);
        return animator;
    }
}
