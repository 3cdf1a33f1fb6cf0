package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.UserInfoTable;

@Table(idColumnName = "_id", tableName = "user_info")
public class UserInfo extends TableContent {

    public static final int IS_FRIEND_YES = 1;
    public static final int IS_FRIEND_NO = 2;
    // 用户来源: 礼包用户
    public static final String COME_FROM_LIBAO = "5";

    @Column(name = "user_id")
    private String userId = "";
    @Column(name = "nickname")
    private String nickname = "";
    @Column(name = "friend_remark")
    private String friendRemark = "";
    @Column(name = "signature")
    private String signature = "";
    @Column(name = "avatar_path")
    private String avatarPath = "";
    @Column(name = "kartor_num")
    private String kartorNum = "";
    @Column(name = "mobile_num")
    private String mobileNum = "";
    @Column(name = "sex")
    private int sex = VALUE_NUM_NOT_SET; // 1: 男, 2: 女
    @Column(name = "birthday")
    private String birthday = "";
    @Column(name = "province_code")
    public String provinceCode = "";
    @Column(name = "city_code")
    public String cityCode = "";
    @Column(name = "permission_privacy_info")
    public String permissionPrivacyInfo = ""; // "1": 资料公开
    @Column(name = "is_friend")
    private int isFriend = VALUE_NUM_NOT_SET; // 1: 好友, 2: 非好友
    @Column(name = "friend_validate")
    private int friendValidate = VALUE_NUM_NOT_SET; // 1: 加好友需要验证
    @Column(name = "is_my_contacts_friend")
    public String isMyContactsFriend = ""; // "1": 通讯录好友
    @Column(name = "license_type")
    public String carLicenseType = "";
    @Column(name = "license_sn")
    public String carLicenseSn = "";
    @Column(name = "license_time")
    public String carLicenseTime = ""; // 毫秒
    @Column(name = "license_expire_time")
    public String carLicenseExpireTime = ""; // 毫秒
    @Column(name = "new_message_push_type")
    public String newMessagePushType = "";
    @Column(name = "come_from")
    public String comeFrom = "";

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getKartorNum() {
        return kartorNum;
    }

    public void setKartorNum(String kartorNum) {
        this.kartorNum = kartorNum;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isFriend() {
        return isFriend == IS_FRIEND_YES;
    }

    /**
     * Takes the stored form: 1 friend, 2 not a friend.
     */
    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * Profile details are shown to strangers only when the privacy switch is "1".
     */
    public boolean isPublic() {
        return "1".equals(permissionPrivacyInfo);
    }

    public boolean needFriendValidate() {
        return friendValidate == 1;
    }

    public boolean isMyContactsFriend() {
        return "1".equals(isMyContactsFriend);
    }

    public boolean isComeFromLibao() {
        return COME_FROM_LIBAO.equals(comeFrom);
    }

    public static class ContentValuesBuilder extends UserInfoTable.ContentValuesBuilder {
    }
}
