// Stand-in for iFlytek's SpeechUtility (com.iflytek.cloud), which is not served: there is no speech
// service here, so createUtility only hands back an object for the given parameters.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility sUtility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility();
        }
        return sUtility;
    }
}
