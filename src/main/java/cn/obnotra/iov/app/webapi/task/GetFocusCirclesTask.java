/*
 * Fetches the circles a user follows and, once the reply is parsed, writes each one into the local
 * group table through process. After the loop it starts UpdateAllGroupInfoService. Parameters are
 * mapped by @QueryParam keys, and ResJO.class tells the base request what to parse into. The
 * stored user id comes from AppHelper, not from the request parameters.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;
import android.util.Log;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.service.UpdateAllGroupInfoService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

/**
 * 获取所有的圈子Id
 */
public class GetFocusCirclesTask
        extends AppServerRequest<GetFocusCirclesTask.QueryParams, Void, GetFocusCirclesTask.ResJO>
        implements ResponsePostProcessor<GetFocusCirclesTask.QueryParams, Void, GetFocusCirclesTask.ResJO> {

    public GetFocusCirclesTask(QueryParams queryParams,
                               AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Uses GET on the focus-circles URL. ResJO.class is the type the reply is parsed into, and
        // the callback receives the result.
        super(Method.GET, ChatAppServerUrl.GET_FOCUS_CIRCLES, queryParams, true,
                ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        // Guards against a missing reply or result. When either is null, nothing is saved, but the
        // service below is still started.
        if (response != null && response.result != null) {
            String userId = AppHelper.getInstance().getUserId();
            for (Circle circle : response.result) {//receiveMessage圈子信息
                // Circles that are null or have a null or empty gid are skipped, since gid
                // identifies the row being saved.
                if (circle != null && circle.gid != null && circle.gid.length() > 0) {
                    // A failed save is only logged. The loop goes on with the remaining circles
                    // and no error reaches the caller.
                    if (!DbHelperGroup.saveGroupInfo(userId, circle.gid, circle.toContentValues())) {
                        Log.e("GetFocusCirclesCallback", "receiveMessage:更新群信息失败");
                    }
                }
            }
        }
        // Runs every time process runs, after all saves, whether or not any circle was stored.
        UpdateAllGroupInfoService.actionDo(AppHelper.getInstance().getContext());
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    //---------------------------------
    // 请求参数
    //---------------------------------

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    //---------------------------------
    // 响应数据 Java Object
    //---------------------------------

    public static class Circle {
        public String gid;
        public String owner;
        public int type;
        public String name;
        public int num;

        /**
         * type is an int here but is stored as its String form, so 3 becomes "3". num is not
         * written to the database.
         */
        public ContentValues toContentValues() {
            return new GroupInfo.ContentValuesBuilder()
                    .groupId(gid)
                    .ownerId(owner)
                    .groupType(String.valueOf(type))
                    .groupName(name)
                    .build();
        }
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<Circle> result;
    }

}
