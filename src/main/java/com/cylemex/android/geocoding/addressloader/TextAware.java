package com.cylemex.android.geocoding.addressloader;

/**
 * Where a loaded address goes, usually a TextView held weakly. The id ties a display request to
 * its target, so a reused target drops the answer of an older request.
 */
public interface TextAware {

    int getId();

    /**
     * True when the target is gone and the address can no longer be shown.
     */
    boolean isCollected();

    void setText(CharSequence text);
}
