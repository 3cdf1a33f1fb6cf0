package cn.obnotra.iov.app.httpclient.util.http.entity;

/**
 * A MIME type with its charset; toString gives the Content-Type header value.
 */
public final class ContentType {
    public static final ContentType APPLICATION_JSON = new ContentType("application/json", "UTF-8");

    private final String mMimeType;
    private final String mCharset;

    private ContentType(String mimeType, String charset) {
        mMimeType = mimeType;
        mCharset = charset;
    }

    @Override
    public String toString() {
        return mCharset == null ? mMimeType : mMimeType + "; charset=" + mCharset;
    }
}
