package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;

public final class UserInfoTable {

    public static final String TABLE_NAME = "user_info";

    private UserInfoTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", user_id TEXT"
                + ", nickname TEXT"
                + ", friend_remark TEXT"
                + ", signature TEXT"
                + ", avatar_path TEXT"
                + ", kartor_num TEXT"
                + ", mobile_num TEXT"
                + ", sex INTEGER"
                + ", birthday TEXT"
                + ", province_code TEXT"
                + ", city_code TEXT"
                + ", permission_privacy_info TEXT"
                + ", is_friend INTEGER"
                + ", friend_validate INTEGER"
                + ", is_my_contacts_friend TEXT"
                + ", license_type TEXT"
                + ", license_sn TEXT"
                + ", license_time TEXT"
                + ", license_expire_time TEXT"
                + ", new_message_push_type TEXT"
                + ", come_from TEXT"
                + ");");
        db.execSQL(DbUtils.createIndexSql(TABLE_NAME, "user_id"));
    }

    public static class ContentValuesBuilder {
        private final ContentValues mValues = new ContentValues();

        public ContentValuesBuilder putUserId(String value) {
            mValues.put("user_id", value);
            return this;
        }

        public ContentValuesBuilder putNickname(String value) {
            mValues.put("nickname", value);
            return this;
        }

        public ContentValuesBuilder putFriendRemark(String value) {
            mValues.put("friend_remark", value);
            return this;
        }

        public ContentValuesBuilder putSignature(String value) {
            mValues.put("signature", value);
            return this;
        }

        public ContentValuesBuilder putAvatarPath(String value) {
            mValues.put("avatar_path", value);
            return this;
        }

        public ContentValuesBuilder putKartorNum(String value) {
            mValues.put("kartor_num", value);
            return this;
        }

        public ContentValuesBuilder putMobileNum(String value) {
            mValues.put("mobile_num", value);
            return this;
        }

        public ContentValuesBuilder putSex(int value) {
            mValues.put("sex", value);
            return this;
        }

        public ContentValuesBuilder putBirthday(String value) {
            mValues.put("birthday", value);
            return this;
        }

        public ContentValuesBuilder provinceCode(String value) {
            mValues.put("province_code", value);
            return this;
        }

        public ContentValuesBuilder cityCode(String value) {
            mValues.put("city_code", value);
            return this;
        }

        public ContentValuesBuilder permissionPrivacyInfo(String value) {
            mValues.put("permission_privacy_info", value);
            return this;
        }

        /**
         * Takes the server's relation code (0 self, 1 not a friend, 2 friend, 3 request
         * pending) and stores 1 for a friend, 2 for anyone else.
         */
        public ContentValuesBuilder putIsFriend(int friend) {
            mValues.put("is_friend", friend == 2 ? 1 : 2);
            return this;
        }

        public ContentValuesBuilder putFriendValidate(int value) {
            mValues.put("friend_validate", value);
            return this;
        }

        public ContentValuesBuilder isMyContactsFriend(String value) {
            mValues.put("is_my_contacts_friend", value);
            return this;
        }

        public ContentValuesBuilder carLicenseType(String value) {
            mValues.put("license_type", value);
            return this;
        }

        public ContentValuesBuilder carLicenseSn(String value) {
            mValues.put("license_sn", value);
            return this;
        }

        public ContentValuesBuilder carLicenseTime(String value) {
            mValues.put("license_time", value);
            return this;
        }

        public ContentValuesBuilder carLicenseExpireTime(String value) {
            mValues.put("license_expire_time", value);
            return this;
        }

        public ContentValuesBuilder newMessagePushType(String value) {
            mValues.put("new_message_push_type", value);
            return this;
        }

        public ContentValuesBuilder putUserComeFrom(String value) {
            mValues.put("come_from", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
