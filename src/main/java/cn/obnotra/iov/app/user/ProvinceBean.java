/*
 * Holds one province's name, code, acronym and its list of cities.
 */
package cn.obnotra.iov.app.user;

import java.util.ArrayList;

/**
 * 省份
 */
public final class ProvinceBean {

    public String acronym;
    public ArrayList<CityBean> citys;
    public String province;
    public String province_code;
}
