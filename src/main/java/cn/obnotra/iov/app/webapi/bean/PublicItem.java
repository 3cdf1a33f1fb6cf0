package cn.obnotra.iov.app.webapi.bean;

/**
 * 搜索或推荐结果中的一个公众号或商家
 */
public class PublicItem {
    public String merchantid;
    public String publicname;
    public String logo;
    /**
     * "8" 公众号, "3" 商家
     */
    public String type;
    /**
     * 公众号类别: "1" 企业, "2" 个人
     */
    public String ptype;
    public String publicNo;
}
