package cn.obnotra.iov.app.car.condition;

import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

import java.util.HashMap;

/**
 * One check-up category of GetCarConditionTask's result: the category key and its items.
 * getTitle gives the title shown for a category key.
 */
public class CarDetectionEntity {

    private static final HashMap<String, String> TITLES = new HashMap<>();

    static {
        TITLES.put("fault", "故障检测");
        TITLES.put("obd", "车况数据");
        TITLES.put("maint", "保养");
        TITLES.put("inspection", "年审");
        TITLES.put("insurance", "保险");
        TITLES.put("license", "驾驶证");
        TITLES.put("violation", "违章");
        TITLES.put("security", "安防");
        TITLES.put("driving", "驾驶行为");
        TITLES.put("oil", "油量");
        TITLES.put("device", "设备");
    }

    public final String category;
    public final GetCarConditionTask.CommonItem item;

    public CarDetectionEntity(String category, GetCarConditionTask.CommonItem item) {
        this.category = category;
        this.item = item;
    }

    /**
     * An unknown category is shown by its key.
     */
    public static String getTitle(String category) {
        String title = TITLES.get(category);
        return title != null ? title : (category == null ? "" : category);
    }

    public int getDealCount() {
        return item == null || item.deals == null ? 0 : item.deals.size();
    }

    public int getNoticeCount() {
        return item == null || item.notices == null ? 0 : item.notices.size();
    }
}
