// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which is not
// served: the settings of a LocationClient, not kept, since the stand-in client has no positioning.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
