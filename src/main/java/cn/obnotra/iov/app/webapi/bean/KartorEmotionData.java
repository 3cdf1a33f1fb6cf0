package cn.obnotra.iov.app.webapi.bean;

import java.util.ArrayList;

/**
 * 动态表情: 若干组, 每组若干个 GIF 表情. An EmotionItem is sent as it is inside a type-7 message,
 * so its fields are also the message's wire format.
 */
public class KartorEmotionData {

    public ArrayList<EmotionGroup> groups;

    public static class EmotionGroup {
        public String groupid;
        public String name;
        /**
         * 分组图标地址
         */
        public String path;
        public ArrayList<EmotionItem> items;
    }

    public static class EmotionItem {
        public String id;
        public String name;
        /**
         * GIF 地址
         */
        public String url;
    }
}
