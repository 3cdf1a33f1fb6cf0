// Stand-in for paralloid's ParallaxScrollView (uk.co.chrisjenx.paralloid.views), which is not
// served: a ScrollView that, as it scrolls, shifts each view given to parallaxViewBy down by the
// scroll offset times (1 - factor), so a view inside the content moves at factor times the
// content's speed.
package uk.co.chrisjenx.paralloid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.LinkedHashMap;
import java.util.Map;

import uk.co.chrisjenx.paralloid.Parallaxor;

public class ParallaxScrollView extends ScrollView implements Parallaxor {

    private final Map<View, Float> mParallaxViews = new LinkedHashMap<View, Float>();

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void parallaxViewBy(View view, float factor) {
        mParallaxViews.put(view, factor);
        view.setTranslationY(getScrollY() * (1 - factor));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (Map.Entry<View, Float> entry : mParallaxViews.entrySet()) {
            entry.getKey().setTranslationY(t * (1 - entry.getValue()));
        }
    }
}
