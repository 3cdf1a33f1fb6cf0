package cn.obnotra.iov.app.webapi.bean;

import java.util.ArrayList;

/**
 * 驾驶行为 (车辆动作) 的说明与图片, 按事件代码查找
 */
public class KartorCarActionData {

    public ArrayList<CarActionItem> events;

    public static class CarActionItem {
        /**
         * 事件代码
         */
        public String event;
        public String des;
        /**
         * 图片地址
         */
        public String url;
    }
}
