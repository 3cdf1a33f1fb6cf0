package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

/**
 * 获取好友列表
 */
public class GetFriendsListTask
        extends AppServerRequest<GetFriendsListTask.QueryParams, Void, GetFriendsListTask.ResJO>
        implements ResponsePostProcessor<GetFriendsListTask.QueryParams, Void, GetFriendsListTask.ResJO> {

    private static final String TAG = GetFriendsListTask.class.getSimpleName();

    public GetFriendsListTask(QueryParams queryParams,
                              AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, UserAppServerUrl.GET_FRIENDS_LIST, queryParams, true, ResJO.class, callback);
    }

    /**
     * Replaces the local friend set with the list: every user stored as a friend is first marked
     * as not a friend, then each listed user is saved as a friend, and finally their cars are
     * saved with their owner ids. A failed save is only logged.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        if (response == null || response.result == null) {
            return response;
        }
        AppHelper appHelper = AppHelper.getInstance();
        String userId = request.getQueryParams().userId;

        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(userId);
            db.beginTransaction();
            // putIsFriend takes the server relation code: 1 not a friend, 2 friend.
            ContentValues notFriend = new UserInfo.ContentValuesBuilder().putIsFriend(1).build();
            db.update("user_info", notFriend, "is_friend=?", new String[]{String.valueOf(1)});
            for (ResJO.ResultItem item : response.result) {
                if (item == null || item.uid == null) {
                    continue;
                }
                if (!appHelper.getUserInfoData().saveUserInfo(userId, item.uid, item.toContentValues())) {
                    Log.w(TAG, "保存好友信息失败:" + item.uid);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            DbUtils.endTransaction(db);
        }

        appHelper.getCarData().saveFriendCarInfo(userId, response);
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
        @QueryParam(key = "page")
        public Integer page;
        @QueryParam(key = "size")
        public Integer size;
    }

    //---------------------------------
    // 响应数据 Java Object
    //---------------------------------

    /**
     * 好友的车. ownerId is not sent by the server; CarData fills it from the friend's uid.
     */
    public static class Car {
        public String cid;
        public String nickname;
        public String path;
        public String plate;
        public String dtype;
        public String outline;
        public String ownerId;

        public ContentValues toCarContentValues() {
            return new CarInfoTable.ContentValuesBuilder()
                    .carId(cid)
                    .ownerId(ownerId)
                    .nickname(nickname)
                    .avatarPath(path)
                    .plateNum(plate)
                    .carDeviceType(dtype)
                    .appearanceImageUrl(outline)
                    .build();
        }
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String uid;
            public String nickname;
            public String remark;
            public String signature;
            public String path;
            public String kartor;
            /** "1": the friend's mobile is in my uploaded phone contacts; mobile is sent only then. */
            public String contact;
            public String mobile;
            public ArrayList<Car> cars;

            /**
             * Marks the user as a friend; cars are saved separately. A mobile not sent keeps the
             * one stored.
             */
            public ContentValues toContentValues() {
                ContentValues values = new UserInfo.ContentValuesBuilder()
                        .putUserId(uid)
                        .putNickname(nickname)
                        .putFriendRemark(remark)
                        .putSignature(signature)
                        .putAvatarPath(path)
                        .putKartorNum(kartor)
                        .putIsFriend(2)
                        .isMyContactsFriend(contact)
                        .build();
                if (mobile != null) {
                    values.put("mobile_num", mobile);
                }
                return values;
            }
        }
    }

}
