/*
 * Uploads one statistics log file as a multipart POST to its own endpoint, following the same
 * steps as the general upload task but without a file type. The form fields carry the timestamp,
 * the user id and a checksum, and the file travels as the filedata part. The URL and parameters
 * are logged before the request goes to the client chosen by isAsync. The JSON reply is parsed
 * into a ResJO with no extra fields, and it reaches cb. Setup errors also reach cb, and a handle
 * around null is returned.
 */
package cn.obnotra.iov.app.webapi.task;

import android.util.Log;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientFactory;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandlerCallbackImpl;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.callback.UploadKartorStatsFileCallback;

import com.loopj.android.http.RequestParams;

import java.io.FileInputStream;
import java.util.Map;

/**
 * 上传统计日志文件
 */
public class UploadKartorStatsFileTask {


    public UploadKartorStatsFileTask() {
    }

    public final HttpTaskHandle execute(final boolean isAsync, final String userId, final String filePath,
                                        final UploadKartorStatsFileCallback cb) {
        String tag = HttpTaskUtils.genTaskTag(this);

        AsyncHttpClientTaskHandle taskHandle;
        try {

            String requestUrl = CommonDataServerUrl.KARTOR_STATS_UPLOAD_LOG;

            String fileName = FileUtils.getFileName(filePath);
            // A blank name throws here and is turned into a callback error by the catch below.
            if (MyTextUtils.isBlank(fileName)) {
                throw new RuntimeException("filename:" + fileName + ", is invalid");
            }

            // The checksum covers timestamp, uid and filename, because filename is removed only
            // after the cs value is added.
            Map<String, String> requestParams = QueryParamBuilder.create().putTimestamp()
                    .put("uid", userId)
                    .put("filename", fileName)
                    .build();

            //生成校验参数
            requestParams.put("cs", AppServerUtils.generateChecksum(requestParams));
            // What remains becomes the form fields; the file at filePath is then opened and added
            // as filedata under fileName, and a missing file throws into the catch.
            requestParams.remove("filename"); //这个参数不需要传到对面

            //转换到requestparam 并且设置数据
            RequestParams params = new RequestParams(requestParams);
            //文件名随文件数据单独传给服务器，不参与校验
            params.put("filedata", new FileInputStream(filePath), fileName);

            Class<ResJO> resJOClass = ResJO.class;
            JsonResponseHandlerCallbackImpl<Void, Void, ResJO> callback = new JsonResponseHandlerCallbackImpl<>(
                    null, null, cb, tag);
            JsonResponseHandler<ResJO> responseHandler = new JsonResponseHandler<>(true, resJOClass, callback, tag);

            // Both lines log at info level; the parameter text comes from RequestParams' own
            // string form.
            Log.i(tag, "requestUrl:" + requestUrl);
            Log.i(tag, "requestParams:" + params);
            taskHandle = new AsyncHttpClientTaskHandle(AsyncHttpClientFactory.create(isAsync)
                    .post(null, requestUrl, params, responseHandler));
        }
        catch (Throwable e) {
            HttpTaskUtils.handleTaskError(tag, "task error:", e, cb);
            // A handle around null signals that no request was started; cb has already been told
            // why.
            taskHandle = new AsyncHttpClientTaskHandle(null);
        }
        return taskHandle;
    }


    /**
     * Adds no fields, so only the base server reply fields are read from the response.
     */
    public static final class ResJO extends AppServerResJO {
    }
}
