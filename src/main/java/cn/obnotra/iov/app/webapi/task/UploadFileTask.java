/*
 * Uploads one local file to the common data server as a multipart POST, along with the user id, a
 * numeric file type and a checksum over the plain parameters, using the HTTP client that isAsync
 * selects. The JSON reply is parsed into ResJO and handed to cb through the JSON handler. Any
 * failure while preparing or sending the request goes to the same cb through handleTaskError.
 * Either way the caller gets a task handle, which wraps null when setup failed.
 */
package cn.obnotra.iov.app.webapi.task;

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
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;

import com.loopj.android.http.RequestParams;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 上传文件(多合一)
 */
public class UploadFileTask {

    public final HttpTaskHandle execute(final boolean isAsync, final String userId, final FileType fileType, final String filePath,
                                        final UploadFileTaskCallback cb) {
        // The tag is made before the try so the success path and the error path report under the
        // same tag.
        String tag = HttpTaskUtils.genTaskTag(this);

        AsyncHttpClientTaskHandle taskHandle;
        // Declared outside the try so the finally block can close it on both paths; it stays null
        // if the failure happens before the file is opened.
        FileInputStream fileStream = null;
        try {

            String requestUrl = CommonDataServerUrl.UPLOAD_FILE;

            String fileName = FileUtils.getFileName(filePath);
            // A blank name is rejected before the file is opened; the exception lands in the catch
            // below, so cb hears about it instead of the caller.
            if (MyTextUtils.isBlank(fileName)) {
                throw new RuntimeException("filename:" + fileName + ", is invalid");
            }

            // The checksum is computed while filename is still in the map, so it covers timestamp,
            // uid, filetype and filename; only then is filename dropped from the form fields.
            Map<String, String> requestParams = QueryParamBuilder.create().putTimestamp()
                    .put("uid", userId)
                    .put("filetype", fileType.getValue())
                    .put("filename", fileName)
                    .build();

            //生成校验参数
            requestParams.put("cs", AppServerUtils.generateChecksum(requestParams));
            requestParams.remove("filename"); //这个参数不需要传到对面

            //转换到requestparam 并且设置数据
            RequestParams params = new RequestParams(requestParams);
            //文件名随文件数据单独传给服务器，不参与校验
            fileStream = new FileInputStream(filePath);
            // The stream is sent as the multipart part named filedata, with fileName as its upload
            // name; a missing file throws when the stream is opened, before this line, and ends in
            // the catch.
            params.put("filedata", fileStream, fileName);

            Class<ResJO> resJOClass = ResJO.class;
            // cb is the only receiver passed here; the two nulls and Void type arguments leave the
            // other slots empty.
            JsonResponseHandlerCallbackImpl<Void, Void, ResJO> callback = new JsonResponseHandlerCallbackImpl<>(
                    null, null, cb, tag);
            JsonResponseHandler<ResJO> responseHandler = new JsonResponseHandler<>(true, resJOClass, callback, tag);

            taskHandle = new AsyncHttpClientTaskHandle(AsyncHttpClientFactory.create(isAsync)
                    .post(null, requestUrl, params, responseHandler));
        }
        catch (Throwable e) {
            HttpTaskUtils.handleTaskError(tag, "task error:", e, cb);
            // A handle around null tells the caller that no request was started.
            taskHandle = new AsyncHttpClientTaskHandle(null);
        }
        finally {
            // The multipart body is built from the stream inside post(), so it can be closed here.
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return taskHandle;
    }

    /**
     * The value sent as filetype is the number given to each constant, for example IMAGE sends 2;
     * a null fileType throws at getValue inside the try and is reported through cb.
     */
    public enum FileType {
        AVATAR(1), IMAGE(2), VOICE(3), OTHER(4);

        private int mValue;

        public int getValue() {
            return mValue;
        }

        private FileType(int i) {
            mValue = i;
        }
    }


    /**
     * Expected reply shape: the base server fields plus result.fileurl, filled from the JSON
     * result object.
     */
    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String fileurl;
        }
    }
}
