// Stand-in for the scan library's CaptureCodeActivity (com.google.zxing.client.android), which is
// not served: there is no camera here, so the scan screen closes at once with RESULT_CANCELED, as if
// the user had backed out of it.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
