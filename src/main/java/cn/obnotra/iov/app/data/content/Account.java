package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * A signed-in (or formerly signed-in) account, kept in the app database.
 */
@Table(idColumnName = "_id", tableName = "account")
public class Account extends TableContent {

    public static final int LOGIN_STATUS_LOGGED_IN = 10;
    public static final int LOGIN_STATUS_LOGGED_OUT = 0;

    @Column(name = "user_id")
    private String userId;
    @Column(name = "session_id")
    private String sessionId;
    @Column(name = "kartor_num")
    private String kartorNum;
    @Column(name = "mobile_num")
    private String mobileNum;
    @Column(name = "login_status")
    private int loginStatus = LOGIN_STATUS_LOGGED_OUT;
    @Column(name = "login_time")
    private long loginTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isLoggedIn() {
        return loginStatus == LOGIN_STATUS_LOGGED_IN;
    }
}
