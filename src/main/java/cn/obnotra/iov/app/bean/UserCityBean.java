package cn.obnotra.iov.app.bean;

/**
 * 用户所在城市：省、市的名称和编码，以及它们在城市选择滚轮里的位置
 */
public class UserCityBean {
    public int userProvinceIndex;
    public int userCityIndex;
    public String userProvinceName;
    public String userProvinceCode;
    public String userCityName;
    public String userCityCode;
}
