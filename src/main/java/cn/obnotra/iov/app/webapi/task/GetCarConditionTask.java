package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 车况检测
 * <p>
 * The result maps each check category (the key CarDetectionEntity.getTitle takes) to its
 * CommonItem. Every item carries a free-form data object; the detail screens turn it into one of
 * the typed classes below with that class's parse method.
 */
public class GetCarConditionTask extends AppServerTask<GetCarConditionTask.QueryParams, GetCarConditionTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_DETECTION;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("cid", queryParams.cid)
                .putTimestamp()
                .build();
    }

    /**
     * A String is parsed as JSON text; any other object is first written back to JSON, so a Gson
     * map read into an Object field parses the same way. Null or unparseable data gives null.
     */
    private static <T> T parseData(Object data, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        try {
            String json = data instanceof String ? (String) data : MyJsonUtils.beanToJson(data);
            return MyJsonUtils.jsonToBean(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        /**
         * category -> items of that category, in server order
         */
        public LinkedHashMap<String, CommonItem> result;
    }

    /**
     * 一个检测分类的结果: 需处理项和提醒项
     */
    public static class CommonItem implements Serializable {
        public ArrayList<Item> deals;
        public ArrayList<Item> notices;
        /**
         * 分类正常时的数据 (CarNormal, LicenseNormal 或 OBDData 的 JSON 对象)
         */
        public Object normal;

        public static class Item implements Serializable {
            public String des;
            public String type;
            public Object data;
        }
    }

    /**
     * 故障: 原因, 影响, 建议
     */
    public static class DealAndNoticeFault implements Serializable {
        public String cause;
        public String effect;
        public String advice;

        public static DealAndNoticeFault parse(Object data) {
            return parseData(data, DealAndNoticeFault.class);
        }
    }

    /**
     * OBD 故障码
     */
    public static class NoticeObd implements Serializable {
        public ArrayList<Item> items;

        public static class Item implements Serializable {
            public String code;
            public String des;
        }

        public static NoticeObd parse(Object data) {
            return parseData(data, NoticeObd.class);
        }
    }

    /**
     * 当前值与限值 (里程或日期)
     */
    public static class NowAndLimitData implements Serializable {
        public String now;
        public String limit;

        public static NowAndLimitData parse(Object data) {
            return parseData(data, NowAndLimitData.class);
        }
    }

    public static class LicenseAndInspectionData implements Serializable {
        public String des;

        public static LicenseAndInspectionData parse(Object data) {
            return parseData(data, LicenseAndInspectionData.class);
        }
    }

    /**
     * 非法启动, 拖吊, 碰撞, 非法开门 (time 为秒)
     */
    public static class IllegalFireTowCrashOpenDoorData implements Serializable {
        public long time;
        public double lat;
        public double lng;

        public static IllegalFireTowCrashOpenDoorData parse(Object data) {
            return parseData(data, IllegalFireTowCrashOpenDoorData.class);
        }
    }

    public static class NoticeIllegalFireTowData implements Serializable {
        public ArrayList<Item> events;

        public static class Item implements Serializable {
            public long time;
            public long duration;
            public double lat;
            public double lng;
            public double distance;
        }

        public static NoticeIllegalFireTowData parse(Object data) {
            return parseData(data, NoticeIllegalFireTowData.class);
        }
    }

    public static class NoticeCrashIllegalOpenDoorData implements Serializable {
        public ArrayList<Item> events;

        public static class Item implements Serializable {
            public long time;
            public double lat;
            public double lng;
        }

        public static NoticeCrashIllegalOpenDoorData parse(Object data) {
            return parseData(data, NoticeCrashIllegalOpenDoorData.class);
        }
    }

    /**
     * 安防异常时的车辆状态, 门灯等 1 为打开
     */
    public static class DealSecurityData implements Serializable {
        public long time;
        public double lat;
        public double lng;
        public int acc;
        public double head;
        public int lst;
        public int lfd;
        public int lbd;
        public int rfd;
        public int rbd;
        public int light;
        public int bd;

        public static DealSecurityData parse(Object data) {
            return parseData(data, DealSecurityData.class);
        }
    }

    public static class NoticeSecurity implements Serializable {
        public ArrayList<Item> events;

        public static class Item implements Serializable {
            public long time;
            public double lat;
            public double lng;
            public String des;
        }

        public static NoticeSecurity parse(Object data) {
            return parseData(data, NoticeSecurity.class);
        }
    }

    /**
     * 安全驾驶/考试驾驶: 行程起止时间 (秒) 与驾驶行为点
     */
    public static class NoticeSafeAndCareDrivingData implements Serializable {
        public long starttime;
        public long endtime;
        public ArrayList<Item> events;

        public static class Item implements Serializable {
            public double lat;
            public double lng;
            public int type;
            public long time;
        }

        public static NoticeSafeAndCareDrivingData parse(Object data) {
            return parseData(data, NoticeSafeAndCareDrivingData.class);
        }
    }

    public static class NoticeViolationUntreatedData implements Serializable {
        public ArrayList<Item> untreateds;

        public static class Item implements Serializable {
            public String id;
            public boolean isnew;
        }

        public static NoticeViolationUntreatedData parse(Object data) {
            return parseData(data, NoticeViolationUntreatedData.class);
        }
    }

    public static class CommonData implements Serializable {

        /**
         * OBD 数据流: acc 相关与无关两组 (key 为 CarConditionDataUtils 的 KEY_*)
         */
        public static class OBDData implements Serializable {
            public int acc;
            public ArrayList<Item> accitems;
            public ArrayList<Item> nonaccitems;

            public static class Item implements Serializable {
                public String key;
                public String value;
                /**
                 * 0 正常, 1 异常
                 */
                public int status;
            }

            public static OBDData parse(String data) {
                return parseData(data, OBDData.class);
            }
        }
    }

    /**
     * 安防正常时的车辆状态
     */
    public static class CarNormal implements Serializable {
        public long time;
        public double lat;
        public double lng;
        public int acc;
        public int arm;

        public static CarNormal parse(Object data) {
            return parseData(data, CarNormal.class);
        }
    }

    public static class LicenseNormal implements Serializable {
        public String now;
        public String limit;

        public static LicenseNormal parse(Object data) {
            return parseData(data, LicenseNormal.class);
        }
    }
}
