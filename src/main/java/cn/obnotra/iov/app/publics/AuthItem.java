package cn.obnotra.iov.app.publics;

/**
 * 一行授权数据。dataType：1 个人信息标题，2 车辆信息标题，3 个人数据，4 车辆数据；isChoose 为是否授权。
 */
public class AuthItem {
    public int dataType;
    public boolean isChoose;
    public AuthorizationParseHelper.AuthResult data;
}
