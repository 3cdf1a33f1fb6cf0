/*
 * Fetches the signed-in user's own profile, the version that includes licence and password flags.
 * The request sends only the token and a timestamp. The reply's Result can turn itself into
 * UserInfo content values for local storage. needChecksum reports that the call needs a checksum.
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
 * 获取我的信息(MyProfile)
 */
public class GetMyInfoTask_V32 extends AppServerTask<GetMyInfoTask_V32.QueryParams, GetMyInfoTask_V32.ResJO> {

    public static final class QueryParams {
        public String sessionId;
        public String userId;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_USER_INFO_V32;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // Only the token and timestamp are sent, so the profile returned is the caller's own.
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .build();
    }

    public static final class ResJO extends AppServerResJO {
        
        public Result result;

        public static final class Result {
            public String uid; //用户id
            public String path; //用户头像
            public String kartor; //卡托
            public String mobile; //用户手机号
            public String nickname; //昵称
            public String signature; //个性签名
            public int sex; //性别(1:男，2:女)
            public String birthday; //生日
            public ArrayList<UserCarData> cars; //车辆列表
            /**
             * privacy is a String in this reply, so it is stored unchanged. GetFriendInfoTask
             * receives it as an int instead.
             */
            public String privacy; //隐私信息
            public String province;
            public String city;
            public String pushtype; //消息提醒设置(1:正常, 2:屏蔽)
            /**
             * loginpsw, paypsw and bindpublic have no setter in toContentValues, so they exist
             * only on this object.
             */
            public int loginpsw; //是否设置过登录密码（0:没有,1:有）
            public int paypsw;//是否设置过支付密码（0:没有,1:有）
            public int validate; //认证(1:已认证，0:未认证)
            public int bindpublic; //是否管理公众号(1:是), 决定首页是否显示公众号助手
            public String comefrom; //用户来源(1:普通用户,2:汉王用户,3:卡诺用户,4:车APP用户)
            public String license_type; //驾照类型(A1, A2)
            public String license_sn; //驾照编号
            public String license_time; //初领驾照时间,毫秒
            public String license_expire_time; //驾照有效期,毫秒

            /**
             * Writes identity, contact, licence, privacy, push and source fields. cars, loginpsw,
             * paypsw and bindpublic are left out, so local storage does not keep them.
             */
            public ContentValues toContentValues() {
                return new UserInfo.ContentValuesBuilder()
                        .putUserId(uid) //用户id
                        .putKartorNum(kartor) //卡托
                        .putMobileNum(mobile) //用户手机号
                        .putNickname(nickname) //昵称
                        .putSignature(signature) //个性签名
                        .putSex(sex)
                        .putBirthday(birthday)
                        .provinceCode(province)
                        .cityCode(city)
                        .carLicenseType(license_type)
                        .carLicenseSn(license_sn)
                        .carLicenseTime(license_time)
                        .permissionPrivacyInfo(privacy)
                        .newMessagePushType(pushtype)
                        .putFriendValidate(validate)
                        .putUserComeFrom(comefrom)
                        .carLicenseExpireTime(license_expire_time)
                        .putAvatarPath(path)
                        .build();
            }
        }
    }

}
