package cn.obnotra.iov.app.car;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city of the violation query city list. Class, engine and regist say whether the city asks for
 * the VIN (class number), the engine number and the registration (file) number ("0" or empty: no);
 * classno, engineno and registno say how many trailing characters it asks for, "0" meaning the
 * whole number. verify (not "0") means the query needs the code from the verify image.
 * searchtype is sent back with the custom query as it is.
 */
public class BreakRulesCityBean implements Serializable {
    public String city_name;
    public String city_code;
    public String abbr;
    public String searchtype;

    @SerializedName("class")
    public String Class;
    public String classno;
    public String engine;
    public String engineno;
    public String regist;
    public String registno;
    public String verify;

    public boolean isNeedClassNo() {
        return isNeed(Class);
    }

    public boolean isNeedEngineNo() {
        return isNeed(engine);
    }

    public boolean isNeedRegistNo() {
        return isNeed(regist);
    }

    public boolean isNeedVerifyNo() {
        return isNeed(verify);
    }

    public boolean isNeedWholeClassNo() {
        return isWhole(classno);
    }

    public boolean isNeedWholeEngineNo() {
        return isWhole(engineno);
    }

    public boolean isNeedWholeRegistNo() {
        return isWhole(registno);
    }

    static boolean isNeed(String flag) {
        return flag != null && flag.length() > 0 && !"0".equals(flag);
    }

    private static boolean isWhole(String digits) {
        return digits == null || digits.length() == 0 || "0".equals(digits);
    }
}
