package cn.obnotra.iov.app.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns web addresses and phone numbers in chat text into link spans.
 */
public final class AutoLinkUtils {

    /** Mobile numbers, landlines with area code and 400 numbers, not inside longer digit runs. */
    private static final Pattern PHONE = Pattern.compile(
            "(?<![0-9])(1[3-9][0-9]{9}|0[0-9]{2,3}-?[0-9]{7,8}|400-?[0-9]{3}-?[0-9]{4})(?![0-9])");

    /**
     * Web addresses in text become URL spans (a missing scheme becomes "http://"); with
     * clickable false the text is returned as it is.
     */
    public static CharSequence detachLink(String text, boolean clickable) {
        if (text == null || !clickable) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            if (!url.toLowerCase(Locale.ENGLISH).matches("^[a-z]+://.*")) {
                url = "http://" + url;
            }
            spannable.setSpan(new URLSpan(url), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Adds "tel:" spans for phone numbers outside existing links, keeping the spans already
     * there; with clickable false the text is returned as it is.
     */
    public static CharSequence hyperlink(CharSequence text, boolean clickable) {
        if (text == null || !clickable) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = PHONE.matcher(text);
        while (matcher.find()) {
            if (spannable.getSpans(matcher.start(), matcher.end(), URLSpan.class).length == 0) {
                spannable.setSpan(new URLSpan("tel:" + matcher.group().replace("-", "")),
                        matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
