// Stand-in for paralloid's Parallaxor (uk.co.chrisjenx.paralloid), which is not served: a scrolling
// view that can move another view at a fraction of its own scroll speed.
package uk.co.chrisjenx.paralloid;

import android.view.View;

public interface Parallaxor {
    /**
     * Moves view at factor times the scroll speed (0.5 = half as fast as the content).
     */
    void parallaxViewBy(View view, float factor);
}
