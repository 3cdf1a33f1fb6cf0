package cn.obnotra.iov.app.webapi.bean;

/**
 * 首页置顶的公众号
 */
public class PublicConfigureInfo {
    public String publicid;
    public String publicname;
    public String avatar;
}
