package cn.obnotra.iov.app.httpclient.appserver.util;

/**
 * Common part of every app server reply: {"ret": 0 on success, "error": code, "msg": text,
 * "result": ...}. Subclasses add the result field in the shape each request returns.
 */
public class AppServerResJO {
    /**
     * Error code of a reply to a request whose timestamp (ts) is too far from the server's clock.
     */
    public static final int ERROR_TIMESTAMP_INVALID = 9001;
    /**
     * Error code of a reply to a request whose checksum (cs) does not match, or whose session id
     * is no longer the user's current one.
     */
    public static final int ERROR_CHECKSUM_INVALID = 9002;

    /**
     * -1 until parsed, so a reply without ret is not taken for success.
     */
    private int ret = -1;
    private int error;
    private String msg;

    public boolean isSuccess() {
        return ret == 0;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isTimestampInvalid() {
        return !isSuccess() && error == ERROR_TIMESTAMP_INVALID;
    }

    public boolean isChecksumInvalid() {
        return !isSuccess() && error == ERROR_CHECKSUM_INVALID;
    }
}
