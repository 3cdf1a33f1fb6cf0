package cn.obnotra.iov.app.car.condition;

/**
 * A check-up item that needs handling ("deal_*") or attention ("notice_*"), as
 * CarConditionAbnormalClickListener opens it. title is the category's title, pType the category,
 * data the item's free-form data that each detail screen parses for itself.
 */
public class CarDetectionAbnormalEntity {
    public String title;
    public String type;
    public String des;
    public Object data;
    public String pType;
}
