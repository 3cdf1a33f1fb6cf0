package cn.obnotra.iov.app.car;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province of the violation query city list, as the crawler's city list returns it
 * (QueryCarBreakRuleCitiesTask) or as BreakRulesCustomQueryChooseCityActivity converts it from the
 * app server's list. acronym is the letter the province list is grouped under.
 */
public class BreakRulesProvinceBean implements Serializable {
    public String province;
    public String acronym;
    public ArrayList<BreakRulesCityBean> citys;
}
