/*
 * Holds the marker type strings that MapPopViewController compares against each marker's type to
 * pick a popup.
 */
package cn.obnotra.iov.app.map;

/**
 * 
 * 封装地图一些必要信息属性变量
 *
 *
 */
public class KartorMapConstant {
    /**
     * 轨迹点标识
     */
    public static final String MARKER_TYPE_DRIVE_ACTION = "driveAction";

    public static final String MARKER_TYPE_START_END_POINT = "startEndPoint";
}
