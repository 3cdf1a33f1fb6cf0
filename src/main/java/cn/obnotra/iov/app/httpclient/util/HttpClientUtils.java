package cn.obnotra.iov.app.httpclient.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public final class HttpClientUtils {

    private HttpClientUtils() {
    }

    /**
     * The url with the URL-encoded params appended ("?" or "&" as needed); shouldEncodeUrl also
     * encodes spaces in the url itself.
     */
    public static String getUrlWithQueryString(boolean shouldEncodeUrl, String url, RequestParams params) {
        return AsyncHttpClient.getUrlWithQueryString(shouldEncodeUrl, url, params);
    }
}
