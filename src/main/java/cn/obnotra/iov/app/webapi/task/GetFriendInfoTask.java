/*
 * Fetches another user's profile as seen by the requesting user. processQueryParams sends the
 * requester's token and the friend's id as mid. The reply's Result carries the profile and can
 * turn itself into UserInfo content values for local storage. needChecksum reports that the call
 * needs a checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.UserCarData;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取用户个人信息
 */
public class GetFriendInfoTask extends AppServerTask<GetFriendInfoTask.QueryParams, GetFriendInfoTask.ResJO> {

    public static final class QueryParams {
        public String sessionId;
        public String userId;//发起请求的User
        public String friendId;//被请求的好友
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_OTHER_USER_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // The requester's id and session go in as token data. The profile being asked for is named
        // only by mid.
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("mid", params.friendId)
                .build();
    }

    public static final class ResJO extends AppServerResJO{
        
        public Result result;

        public static final class Result {
            public String uid; //用户id
            public String path; //用户头像
            public String kartor; //卡托
            public String mobile; //用户手机号
            public String nickname; //昵称
            public String remark; //好友备注
            public String signature; //个性签名
            /**
             * Being an int, this reads 0 when the reply leaves it out, a value outside the 1 and 2
             * listed.
             */
            public int sex; //性别(1:男，2:女)
            public String birthday; //生日
            /**
             * An int in this reply, which toContentValues stores as its String form.
             */
            public int privacy;
            public int validate; //认证(1:已认证，0:未认证)
            public String province;
            public String city;
            public ArrayList<UserCarData> cars; //车辆列表
            /**
             * Like sex and validate, this is 0 when absent, which reads as "self".
             */
            public int friend;//0=>自己,1=>不是好友，2=>已经是好友，3=>申请中

            /**
             * Writes every profile field except cars, which is not stored from here. privacy goes
             * through String.valueOf, so 1 is stored as "1", while sex, friend and validate go in
             * as ints.
             */
            public ContentValues toContentValues() {
                return new UserInfo.ContentValuesBuilder()
                        .putUserId(uid)
                        .putAvatarPath(path)
                        .putKartorNum(kartor)
                        .putMobileNum(mobile)
                        .putNickname(nickname)
                        .putFriendRemark(remark)
                        .putSignature(signature)
                        .putSex(sex)
                        .putBirthday(birthday)
                        .provinceCode(province)
                        .cityCode(city)
                        .permissionPrivacyInfo(String.valueOf(privacy))
                        .putIsFriend(friend)
                        .putFriendValidate(validate)
                        .build();
            }
        }
    }
}
