package cn.obnotra.iov.app.car;

import com.google.gson.annotations.SerializedName;

/**
 * A car as the car detail request returns it and as the add/edit screens build it before sending.
 * The JSON keys are those the add and update requests send (tplate, tid, mile, mlast ...), so a
 * detail read back from the server fills the same fields. Dates (register, insure) come back as
 * "yyyy-MM-dd" and are sent as epoch seconds.
 */
public class CarEntity extends CarBasicEntity {

    @SerializedName("tplate")
    private Integer temp; // 车牌类型

    @SerializedName("model")
    private String model; // 车型名称

    @SerializedName("tid")
    private String modelId; // 车型id

    @SerializedName("gasno")
    private String gasno; // 燃油标号

    @SerializedName("outline")
    private String outline; // 车辆外观图

    @SerializedName("din")
    private String din; // 设备号

    @SerializedName("dsn")
    private String dsn; // 设备序列号

    @SerializedName("bind")
    private int bind; // 1 已绑定

    @SerializedName("insurance")
    private String insurance; // 保险公司

    @SerializedName("insure")
    private String insure; // 投保日期

    @SerializedName("register")
    private String register; // 注册(上户)日期

    @SerializedName("mile")
    private String totalMile; // 总里程

    @SerializedName("mlast")
    private String maintainMile; // 上次保养里程

    @SerializedName("mmile")
    private String mmile; // 保养间隔里程

    @SerializedName("wzcode")
    private String wzcode; // 违章查询城市代码

    @SerializedName("wzname")
    private String wzname; // 违章查询城市

    @SerializedName("needvin")
    private String needvin; // 非 "0": 查询城市需要车架号

    @SerializedName("needengine")
    private String needengine; // 非 "0": 需要发动机号

    @SerializedName("needvfn")
    private String needvfn; // 非 "0": 需要档案编号

    @SerializedName("userdefined")
    private int userdefined; // 1: 头像由用户上传

    @SerializedName("overallright")
    private int overallright; // 1: 开启消息通知

    @SerializedName("gid")
    private String gid; // 人车圈子id

    @SerializedName("icon")
    private String icon; // 上传的头像地址

    @SerializedName("province")
    private String province;

    @SerializedName("city")
    private String city;

    @SerializedName("brandtype")
    private String brandtype;

    /**
     * Builds an entity that holds only the field the edit screen changed, keyed by the same code
     * the screen used to start the field's editor.
     */
    public static CarEntity getCarEntity(int code, String value) {
        CarEntity car = new CarEntity();
        switch (code) {
            case 1004:
                car.setModelId(value);
                break;
            case 1005:
                car.setOutline(value);
                break;
            case 2002:
                car.setCarFrameNo(value);
                break;
            case 2003:
                car.setNickName(value);
                break;
            case 2004:
                car.setEngine(value);
                break;
            case 2005:
                car.setDrivingFileNum(value);
                break;
            case 2011:
                car.setInsurance(value);
                break;
            case 2026:
                car.setRegister(value);
                break;
            case 2027:
                car.setInsure(value);
                break;
            case 2028:
                car.setGasno(value);
                break;
            case 2029:
                car.setIcon(value);
                break;
            default:
                break;
        }
        return car;
    }

    /**
     * 1006: violation query city name and code.
     */
    public static CarEntity getCarEntity(int code, String name, String cityCode) {
        CarEntity car = new CarEntity();
        if (code == 1006) {
            car.setWzname(name);
            car.setWzcode(cityCode);
        }
        return car;
    }

    /**
     * 2001: plate and plate type.
     */
    public static CarEntity getCarEntity(int code, String plate, int plateType) {
        CarEntity car = new CarEntity();
        if (code == 2001) {
            car.setPlate(plate);
            car.setTemp(plateType);
        }
        return car;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public boolean isBind() {
        return bind == 1;
    }

    public boolean isNeedVin() {
        return BreakRulesCityBean.isNeed(needvin);
    }

    public boolean isNeedEngineNo() {
        return BreakRulesCityBean.isNeed(needengine);
    }

    public boolean isNeedVfn() {
        return BreakRulesCityBean.isNeed(needvfn);
    }

    public Integer getTemp() {
        return temp;
    }

    public void setTemp(Integer temp) {
        this.temp = temp;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getGasno() {
        return gasno;
    }

    public void setGasno(String gasno) {
        this.gasno = gasno;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getDin() {
        return din;
    }

    public void setDin(String din) {
        this.din = din;
    }

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getInsure() {
        return insure;
    }

    public void setInsure(String insure) {
        this.insure = insure;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getMaintainMile() {
        return maintainMile;
    }

    public void setMaintainMile(String maintainMile) {
        this.maintainMile = maintainMile;
    }

    public String getMmile() {
        return mmile;
    }

    public void setMmile(String mmile) {
        this.mmile = mmile;
    }

    public String getWzcode() {
        return wzcode;
    }

    public void setWzcode(String wzcode) {
        this.wzcode = wzcode;
    }

    public String getWzname() {
        return wzname;
    }

    public void setWzname(String wzname) {
        this.wzname = wzname;
    }

    public void setNeedvin(String needvin) {
        this.needvin = needvin;
    }

    public void setNeedengine(String needengine) {
        this.needengine = needengine;
    }

    public void setNeedvfn(String needvfn) {
        this.needvfn = needvfn;
    }

    public int getUserdefined() {
        return userdefined;
    }

    public void setUserdefined(int userdefined) {
        this.userdefined = userdefined;
    }

    public int getOverallright() {
        return overallright;
    }

    public void setOverallright(int overallright) {
        this.overallright = overallright;
    }

    public String getGid() {
        return gid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getBrandtype() {
        return brandtype;
    }
}
