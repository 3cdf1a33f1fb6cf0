/*
 * Sends a partial update of the user's profile that contains only the fields the caller sets.
 * BodyJOBuilder does the work: each setter writes one value both into a body map and into a
 * UserInfo ContentValuesBuilder, so the server body and the local row come from the same calls.
 * The query itself carries only token data and a timestamp, with a checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新我的信息动态字段。
 */
public class UpdateMyInfoDynamicFieldTask
        extends AppServerTask<UpdateMyInfoDynamicFieldTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public ContentValues contentValues;
    }

    public static class BodyJOBuilder {
        public static BodyJOBuilder create() {
            return new BodyJOBuilder();
        }

        /**
         * Keys are the server's field names, some in snake case such as license_type. Setting a
         * field twice keeps only the last value, because a HashMap replaces entries with the same
         * key.
         */
        private final Map<String, Object> mBodyJO = new HashMap<>();

        private final UserInfo.ContentValuesBuilder mContentValuesBuilder
                = new UserInfo.ContentValuesBuilder();

        /**
         * Protected, so callers go through create() unless they subclass.
         */
        protected BodyJOBuilder() {
        }

        /**
         * Returns the live map, not a copy, so later setter calls still change what a caller
         * already holds.
         */
        public Map<String, Object> getBodyJO() {
            return mBodyJO;
        }

        public ContentValues getContentValues() {
            // Calls build() on every call rather than caching a result.
            return mContentValuesBuilder.build();
        }

        public BodyJOBuilder birthday(String birthday) {
            mBodyJO.put("birthday", birthday);
            mContentValuesBuilder.putBirthday(birthday);
            return this;
        }

        /**
         * province and city are stored locally through provinceCode and cityCode, using the same
         * strings that are sent under the province and city keys.
         */
        public BodyJOBuilder province(String province) {
            mBodyJO.put("province", province);
            mContentValuesBuilder.provinceCode(province);
            return this;
        }

        public BodyJOBuilder city(String city) {
            mBodyJO.put("city", city);
            mContentValuesBuilder.cityCode(city);
            return this;
        }

        public BodyJOBuilder avatar(String avatar) {
            mBodyJO.put("avatar", avatar);
            mContentValuesBuilder.putAvatarPath(avatar);
            return this;
        }

        public BodyJOBuilder nickname(String value) {
            mBodyJO.put("nickname", value);
            mContentValuesBuilder.putNickname(value);
            return this;
        }

        public BodyJOBuilder signature(String value) {
            mBodyJO.put("signature", value);
            mContentValuesBuilder.putSignature(value);
            return this;
        }

        /**
         * The int is boxed into the Object map, so for example 1 becomes Integer 1 in the body.
         */
        public BodyJOBuilder sex(int value) {
            mBodyJO.put("sex", value);
            mContentValuesBuilder.putSex(value);
            return this;
        }

        public BodyJOBuilder licenseType(String value) {
            mBodyJO.put("license_type", value);
            mContentValuesBuilder.carLicenseType(value);
            return this;
        }

        public BodyJOBuilder licenseSn(String value) {
            mBodyJO.put("license_sn", value);
            mContentValuesBuilder.carLicenseSn(value);
            return this;
        }

        public BodyJOBuilder licenseTime(String value) {
            mBodyJO.put("license_time", value);
            mContentValuesBuilder.carLicenseTime(value);
            return this;
        }

        public BodyJOBuilder licenseExpireTime(String value) {
            mBodyJO.put("license_expire_time", value);
            mContentValuesBuilder.carLicenseExpireTime(value);
            return this;
        }
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.UPDATE_USER_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }
}
