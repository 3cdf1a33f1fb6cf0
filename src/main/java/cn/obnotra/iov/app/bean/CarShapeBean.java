package cn.obnotra.iov.app.bean;

/**
 * 车辆外形：外形图片、选中时的光圈图片，以及是否被选中
 */
public class CarShapeBean {
    public String caroutline;
    public String carhalo;
    public boolean isChecked;
}
