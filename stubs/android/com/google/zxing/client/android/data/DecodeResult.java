// Stand-in for the scan library's DecodeResult (com.google.zxing.client.android.data), which is not
// served: what a device QR code holds, the VIN and the serial number, passed back in an Intent.
package com.google.zxing.client.android.data;

import java.io.Serializable;

public class DecodeResult implements Serializable {

    private final String mVin;
    private final String mSerialNumber;

    public DecodeResult(String vin, String serialNumber) {
        mVin = vin;
        mSerialNumber = serialNumber;
    }

    public String getVin() {
        return mVin;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }
}
