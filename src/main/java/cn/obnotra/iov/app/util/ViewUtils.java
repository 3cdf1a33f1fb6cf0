package cn.obnotra.iov.app.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;

import java.util.Locale;

/**
 * View helpers. The visibility setters skip null views.
 */
public final class ViewUtils {

    /** One full orbit of getPathAnimator, in ms. */
    private static final long PATH_ANIM_ROUND_DURATION = 20000;

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideSoftInput(activity, focus != null ? focus.getWindowToken()
                : activity.getWindow().getDecorView().getWindowToken());
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * List dividers: the short (indented) line under every row but the last, which gets the long
     * line.
     */
    public static void showShortOrLongLine(View shortLine, View longLine, int position, int lastPosition) {
        if (position == lastPosition) {
            gone(shortLine);
            visible(longLine);
        } else {
            visible(shortLine);
            gone(longLine);
        }
    }

    /**
     * Draws the view into a new width x height bitmap.
     */
    public static Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * HTML of matchedString with each occurrence of searchString (case ignored) in the given
     * colour; the rest is escaped.
     */
    public static String highlightSearchString(String searchString, String matchedString, int color) {
        if (matchedString == null) {
            return "";
        }
        if (MyTextUtils.isEmpty(searchString)) {
            return TextUtils.htmlEncode(matchedString);
        }
        String colorStr = String.format("#%06X", color & 0xFFFFFF);
        String lowerMatched = matchedString.toLowerCase(Locale.ENGLISH);
        String lowerSearch = searchString.toLowerCase(Locale.ENGLISH);
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int index;
        while ((index = lowerMatched.indexOf(lowerSearch, from)) >= 0) {
            sb.append(TextUtils.htmlEncode(matchedString.substring(from, index)))
                    .append("<font color=\"").append(colorStr).append("\">")
                    .append(TextUtils.htmlEncode(matchedString.substring(index, index + searchString.length())))
                    .append("</font>");
            from = index + searchString.length();
        }
        sb.append(TextUtils.htmlEncode(matchedString.substring(from)));
        return sb.toString();
    }

    /**
     * Replaces the URL spans of the text so that web links open in the app's web view.
     */
    public static void replaceURLSpan(TextView textView) {
        CharSequence text = textView.getText();
        if (!(text instanceof Spannable)) {
            text = new SpannableString(text);
        }
        Spannable spannable = (Spannable) text;
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        if (spans.length == 0) {
            return;
        }
        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);
            spannable.removeSpan(span);
            spannable.setSpan(new WebLinkSpan(span.getURL()), start, end, flags);
        }
        textView.setText(spannable);
    }

    /**
     * Moves the view round a circle of the given radius centred in its parent, starting at
     * startDegree and repeating forever. Sizes are in px; the caller starts the animator.
     */
    public static ValueAnimator getPathAnimator(final View view, float parentWidth, float parentHeight,
                                                final float viewWidth, final float viewHeight,
                                                final float radius, int startDegree) {
        final float centerX = parentWidth / 2;
        final float centerY = parentHeight / 2;
        ValueAnimator animator = ValueAnimator.ofFloat(startDegree, startDegree + 360);
        animator.setDuration(PATH_ANIM_ROUND_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double radian = Math.toRadians((Float) animation.getAnimatedValue());
                view.setX((float) (centerX + radius * Math.cos(radian) - viewWidth / 2));
                view.setY((float) (centerY + radius * Math.sin(radian) - viewHeight / 2));
            }
        });
        return animator;
    }

    private static final class WebLinkSpan extends ClickableSpan {
        private final String mUrl;

        WebLinkSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                ActivityNav.common().startCommonWebView(context, mUrl,
                        context instanceof BaseActivity ? ((BaseActivity) context).getPageInfo() : null);
            } else {
                new URLSpan(mUrl).onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
