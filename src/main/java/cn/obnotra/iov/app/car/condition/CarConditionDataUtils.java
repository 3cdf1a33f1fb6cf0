/*
 * Holds fixed lookup tables that pair each condition key constant with a display unit and with a
 * title-and-description entry, both built once in static initializers. The unit table is filled
 * first, and putDescItem reads it while filling the description table, so each description entry
 * carries its unit. Callers pass a key constant to getItemDesc and get back the shared entry for
 * that key.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;

import java.util.HashMap;

public class CarConditionDataUtils {

    /**
     * These key strings index both tables, and a caller must pass one of these exact values to
     * getItemDesc, because lookups match the whole string.
     */
    public static final String KEY_LVE = "lve";
    public static final String KEY_OFC = "ofc";
    public static final String KEY_ENC = "enc";
    public static final String KEY_EFP = "efp";
    public static final String KEY_AIRP = "airp";
    public static final String KEY_AFL = "afl";
    public static final String KEY_TVP = "tvp";
    public static final String KEY_EAP = "eap";
    public static final String KEY_EPL = "epl";
    public static final String KEY_LTR = "ltr";
    public static final String KEY_MIL = "mil";
    public static final String KEY_EFC = "efc";
    public static final String KEY_EATM = "eatm";
    public static final String KEY_RPM = "rpm";
    public static final String KEY_AFET = "afet";
    public static final String KEY_ENO = "eno";
    public static final String KEY_SPE = "spe";
    public static final String KEY_ENV = "env";
    public static final String KEY_PRF = "prf";
    public static final String KEY_RFL = "rfl";
    public static final String KEY_CIAA = "ciaa";

    /**
     * The static block below fills this map, and it must stay above the description block: Java
     * runs static initializers in textual order, so putDescItem would otherwise see an empty map
     * and give every entry an empty unit.
     */
    private static final HashMap<String, String> UNIT_DATA = new HashMap<>();

    static {
        UNIT_DATA.put(KEY_LVE, "V");//电瓶电压
        UNIT_DATA.put(KEY_OFC, "℃");//进气口温度
        UNIT_DATA.put(KEY_ENC, "℃");//冷却液温度
        UNIT_DATA.put(KEY_EFP, "kPa");//燃油压力
        UNIT_DATA.put(KEY_AIRP, "kPa");//大气压力
        UNIT_DATA.put(KEY_AFL, "g/s");//空气流量
        UNIT_DATA.put(KEY_TVP, "%");//节气门位置
        UNIT_DATA.put(KEY_EAP, "%");//油门踏板位置
        UNIT_DATA.put(KEY_EPL, "%");//发动机负荷
        UNIT_DATA.put(KEY_LTR, "%");//长期燃油修正值
        UNIT_DATA.put(KEY_MIL, "km");//总里程
        UNIT_DATA.put(KEY_EFC, "L");//总耗油量
        UNIT_DATA.put(KEY_EATM, "km");//故障行驶里程
        UNIT_DATA.put(KEY_RPM, "rpm");//发动机转速
        UNIT_DATA.put(KEY_AFET, "min");//发动机运行时间
        UNIT_DATA.put(KEY_ENO, "个");//故障码个数
        UNIT_DATA.put(KEY_SPE, "km/h");//车速
        UNIT_DATA.put(KEY_ENV, "℃");//车辆环境温度
        // KEY_PRF and KEY_RFL get the same title below but differ here, one being a percentage and
        // the other a volume in litres.
        UNIT_DATA.put(KEY_PRF, "%");//剩余油量
        UNIT_DATA.put(KEY_RFL, "L");//剩余油量
        UNIT_DATA.put(KEY_CIAA, "°");//点火提前角
    }

    /**
     * Each value is created once and returned as is by getItemDesc, so all callers share the same
     * mutable instance for a key.
     */
    private static final HashMap<String, ConditionItemDesc> DESCRIPTION_DATA = new HashMap<>();

    static {
        //电瓶电压
        putDescItem(KEY_LVE, "电瓶电压", "你汽车蓄电池压力大小");

        //进气口温度
        putDescItem(KEY_OFC, "进气口温度", "通过温度传感器采集到的进气口空气温度");

        //冷却液温度
        putDescItem(KEY_ENC, "冷却液温度", "通过温度传感器采集到的冷却液温度");

        //燃油压力
        putDescItem(KEY_EFP, "燃油压力", "你爱车中的燃油压力传感器采集到的燃油压力值");

        //大气压力
        putDescItem(KEY_AIRP, "大气压力", "你爱车的压力传感器采集到的当前室外环境压力大小值");

        //空气流量
        putDescItem(KEY_AFL, "空气流量", "你爱车的发动机空气流量计算器采集到的发动机进气量");

        //节气门位置
        putDescItem(KEY_TVP, "节气门位置", "通过节气门位置传感器采集到的节气门开度大小值，节气门开度越大说明汽车行驶速度越快");

        //油门踏板位置
        putDescItem(KEY_EAP, "油门踏板位置", "通过油门踏板位置传感器采集到的油门踏板踩下角度大小值，油门踏板位置角度越大节气门开度越大");

        //发动机负荷
        putDescItem(KEY_EPL, "发动机负荷", "你爱车中发动机的负荷值大小，超过正常负荷值会减少发动机寿命，严重的可导致发动机停止运转或者部件损坏");

        //长期燃油修正值
        putDescItem(KEY_LTR, "长期燃油修正值", "也称为长期燃油修正系数，是汽车厂商为了满足环保需求采取的控制措施");

        //总里程
        putDescItem(KEY_MIL, "总里程", "从出厂到迄今为止，你车辆的所有行驶总里程数");

        //总耗油量
        putDescItem(KEY_EFC, "总耗油量", "从安装驾图盒子到现在，你爱车行驶所消耗的总燃油量");

        //故障行驶里程
        putDescItem(KEY_EATM, "故障行驶里程", "你的爱车出现故障码后车辆累计行驶里程");

        //发动机转速
        putDescItem(KEY_RPM, "发动机转速", "你爱车的发动机每分钟所转动的圈数");

        //发动机运行时间
        putDescItem(KEY_AFET, "发动机运行时间", "你爱车发动机的单次点火到熄火的运行时间");

        //故障码个数
        putDescItem(KEY_ENO, "故障码个数", "你的爱车所产生的故障个数");

        //车速
        putDescItem(KEY_SPE, "车速", "你爱车当前的行驶速度");

        //车辆环境温度
        putDescItem(KEY_ENV, "车辆环境温度", "你爱车的车辆温度传感器采集到的室外环境温度");

        //剩余油量
        putDescItem(KEY_PRF, "剩余油量", "你爱车的油箱中当前剩余的油量百分比");

        //剩余油量
        putDescItem(KEY_RFL, "剩余油量", "你爱车的油箱中当前剩余的油量大小");

        //点火提前角
        putDescItem(KEY_CIAA, "点火提前角", "从点火时刻起到活塞到达压缩上止点，这段时间内曲轴转过的角度成为点火提前角");
    }

    /**
     * Looks up the unit for the key and uses an empty string when none is mapped, so unit is never
     * null. For example, KEY_LVE gets "V", while a key absent from UNIT_DATA gets "". Calling this
     * again with the same key replaces the earlier entry.
     */
    private static void putDescItem(String propertyName, String title, String des) {
        String unit = UNIT_DATA.get(propertyName);
        if (unit == null) {
            unit = "";
        }
        ConditionItemDesc condition = new ConditionItemDesc(title, des, unit);
        DESCRIPTION_DATA.put(propertyName, condition);
    }

    /**
     * 每项的标题、描述和单位
     */
    public static final class ConditionItemDesc {
        /**
         * 标题
         */
        public String t = "";
        /**
         * 描述
         */
        public String d = "";
        /**
         * 对应单位
         */
        public String unit = "";

        /**
         * Leaves unit at its initial value, the empty string.
         */
        public ConditionItemDesc(String t, String d) {
            this.t = t;
            this.d = d;
        }

        public ConditionItemDesc(String t, String d, String unit) {
            this.t = t;
            this.d = d;
            this.unit = unit;
        }
    }

    /**
     * Returns the shared entry from DESCRIPTION_DATA, or null for any key not registered in the
     * static block, so callers must handle null.
     */
    public static ConditionItemDesc getItemDesc(Context context, String propertyName) {
        return DESCRIPTION_DATA.get(propertyName);
    }

}
