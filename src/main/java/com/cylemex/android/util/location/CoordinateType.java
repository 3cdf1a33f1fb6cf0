package com.cylemex.android.util.location;

/**
 * The datum of a coordinate. Each datum has a _STREET variant that asks for an address by street
 * instead of the full formatted address; both variants share getName(), the Baidu web API name of
 * the datum.
 */
public enum CoordinateType {
    /** Baidu. */
    BD09_LL("bd09ll"),
    BD09_LL_STREET("bd09ll"),
    /** China's national survey datum (GCJ-02). */
    GCJ02_LL("gcj02ll"),
    GCJ02_LL_STREET("gcj02ll"),
    /** GPS. */
    WGS84_LL("wgs84ll"),
    WGS84_LL_STREET("wgs84ll");

    private final String mName;

    CoordinateType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
