// Stand-in for com.makeramen.rounded.RoundedImageView, the package the app imports, which no served
// roundedimageview version has: the served com.makeramen.RoundedImageView under the app's name.
package com.makeramen.rounded;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends com.makeramen.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
