package cn.obnotra.iov.app;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;

/**
 * Callbacks that note which of their methods a request reached, for the two callback kinds of the
 * request frameworks (appserverlib; httpclient and Volley share one). outcome() is the names of the
 * calls in order ("success", "failure", "timestamp", "checksum", "error", "cancelled"), comma
 * separated, or "" when nothing came; value is what the last call was handed.
 */
public final class Replies {

    private Replies() {
    }

    static class Recorder {
        public final List<String> calls = new ArrayList<String>();
        public Object value;
        RuntimeException mThrowOnSuccess;

        public synchronized String outcome() {
            return String.join(",", calls);
        }

        synchronized void record(String call, Object v) {
            calls.add(call);
            value = v;
        }

        void succeeded(Object v) {
            record("success", v);
            if (mThrowOnSuccess != null) {
                throw mThrowOnSuccess;
            }
        }
    }

    /** For appserverlib tasks. */
    public static class Lib<S, F> extends Recorder
            implements cn.obnotra.iov.app.appserverlib.AppServerTaskCallback<S, F> {

        /** onSuccess throws e after noting the call. */
        public Lib<S, F> throwing(RuntimeException e) {
            mThrowOnSuccess = e;
            return this;
        }

        @Override
        public void onSuccess(S result) {
            succeeded(result);
        }

        @Override
        public void onFailure(F result) {
            record("failure", result);
        }

        @Override
        public void onError(Throwable throwable) {
            record("error", throwable);
        }

        @Override
        public void onTimestampInvalid() {
            record("timestamp", null);
        }

        @Override
        public void onChecksumInvalid() {
            record("checksum", null);
        }

        @Override
        public void onCancelled() {
            record("cancelled", null);
        }
    }

    /** For httpclient tasks (AppServerTaskManager) and Volley requests; value is the reply. */
    public static class Http<Q, B, R> extends Recorder
            implements cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback<Q, B, R> {

        public Http<Q, B, R> throwing(RuntimeException e) {
            mThrowOnSuccess = e;
            return this;
        }

        @Override
        public void onSuccess(Q queryParams, B body, R response) {
            succeeded(response);
        }

        @Override
        public void onFailure(Q queryParams, B body, R response) {
            record("failure", response);
        }

        @Override
        public void onError(Throwable throwable) {
            record("error", throwable);
        }

        @Override
        public void onTimestampInvalid() {
            record("timestamp", null);
        }

        @Override
        public void onChecksumInvalid() {
            record("checksum", null);
        }

        @Override
        public void onCancelled() {
            record("cancelled", null);
        }
    }

    /** For httpclient GET tasks. */
    public static class HttpGet<Q, R> extends Http<Q, Void, R> implements AppServerGetTaskCallback<Q, R> {

        @Override
        public HttpGet<Q, R> throwing(RuntimeException e) {
            super.throwing(e);
            return this;
        }
    }
}
