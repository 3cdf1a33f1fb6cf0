package cn.obnotra.iov.app.httpclient.json;

public interface JsonGetTaskCallback<Q, R> extends JsonTaskCallback<Q, Void, R> {
}
