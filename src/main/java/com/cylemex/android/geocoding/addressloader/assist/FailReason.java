package com.cylemex.android.geocoding.addressloader.assist;

/**
 * Why an address could not be loaded.
 */
public class FailReason {

    public enum FailType {
        /** The geocoder could not be reached or gave no address. */
        NETWORK_ERROR,
        UNKNOWN
    }

    private final FailType mType;
    private final Throwable mCause;

    public FailReason(FailType type, Throwable cause) {
        mType = type;
        mCause = cause;
    }

    public FailType getType() {
        return mType;
    }

    /**
     * May be null.
     */
    public Throwable getCause() {
        return mCause;
    }
}
