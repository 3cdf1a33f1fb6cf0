/*
 * Binds one car event row. The constructor inflates the row and wires its views and click handler.
 * setView is then called for each event to fill the title, text, icon, date and arrow, and
 * setTimeShalf hides the connecting line on the last row. setView stores the event and result item
 * that a later tap reads, so it must run before the row is clicked. A tap on a fault or
 * fault-cleared event opens the condition snapshot screen, and any other event opens the event map
 * screen; both paths cast the context to BaseActivity.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.cstonline.kartor3.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 其他告警
 */
public class CarWarnViewHolder {
    /**
     * Maps event type codes to drawable resource names, which setIcon resolves through reflection;
     * the door and start-car types share one icon.
     */
    Map<Integer, String> mapDrawable = new HashMap<>();
    @InjectView(R.id.image_icon)
    ImageView imageIcon;
    @InjectView(R.id.text_icon)
    TextView textIcon;
    @InjectView(R.id.image_arrow)
    ImageView imageArrow;
    @InjectView(R.id.car_event_time_line_v)
    ImageView imageBG;
    @InjectView(R.id.car_event_time_year)
    TextView textYear;
    @InjectView(R.id.car_event_time_moth)
    TextView textMoth;
    @InjectView(R.id.car_event_mile)
    TextView textMile;
    @InjectView(R.id.lin_event_other)
    LinearLayout linOther;

    private View convertView;
    private CarEventTask.ResJO.Event mEvent;
    private CarEventTask.ResJO.ResultItem resultItem;
    private Context context;

    /**
     * The row is inflated with attachToRoot false, so the caller places convertView itself;
     * injection must come before setView because it fills the view fields.
     */
    CarWarnViewHolder(Context context, ViewGroup parent) {
        this.context = context;
        convertView = LayoutInflater.from(context).inflate(R.layout.car_event_list_item_other, parent, false);
        ButterKnife.inject(this, convertView);
        addMapDrawable();
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The title replaces the mileage text only when it is non-empty; otherwise textMile keeps the
     * text it already had.
     */
    void setView(CarEventTask.ResJO.Event event, CarEventTask.ResJO.ResultItem resultItem) {
        this.mEvent = event;
        this.resultItem = resultItem;
        if (MyTextUtils.isNotEmpty(event.title))
            textMile.setText(event.title);
        textIcon.setText(event.txt);
        setIcon(event.type, imageIcon);
        // event.time is treated as seconds and scaled by 1000 in long arithmetic before
        // formatting.
        String dateStr = TimeUtils.getDate(event.time * 1000L, "yyyy-MM-dd");
        // parseTime turns yyyy-MM-dd into yyyy:MM/dd, so splitting on the colon gives the year for
        // textYear and MM/dd for textMoth.
        String[] times = Constant.parseTime(dateStr).split(":");
        textYear.setText(times[0]);
        textMoth.setText(times[1]);
        setArrow(event);
    }

    /**
     * Arrow visibility and clickability are always set together, so a row with no target neither
     * shows the arrow nor reacts to taps; this runs after ButterKnife's click listener has made
     * the row clickable, so it decides the final state.
     */
    private void setArrow(CarEventTask.ResJO.Event event) {
        if (event.type == Constant.TYPE_FAULT_12 || event.type == Constant.TYPE_FAULT_CLEAR_13) {
            // Fault rows need a parsed snapshot with both check and obd data, the fields the
            // snapshot screen receives.
            MessageBody.ReceivedCntCarConditionSnapshot carConditionSnapshot = MessageBody.ReceivedCntCarConditionSnapshot.parse(event.cnt);
            if (carConditionSnapshot == null || carConditionSnapshot.check == null || carConditionSnapshot.obd == null) {
                ViewUtils.invisible(imageArrow);
                linOther.setClickable(false);
            } else {
                ViewUtils.visible(imageArrow);
                linOther.setClickable(true);
            }
        } else {
            // && binds tighter than ||, so this reads as (lat and lng both non-zero) or a
            // break-rule event; a break-rule event gets the arrow even without coordinates.
            if (event.lat != 0.0 && event.lng != 0.0 || event.type == Constant.TYPE_BREAK_1) {
                ViewUtils.visible(imageArrow);
                linOther.setClickable(true);
            } else {
                ViewUtils.invisible(imageArrow);
                linOther.setClickable(false);
            }
        }
    }

    /**
     * Hides the timeline line only on the last row; with size 5, position 4 hides it and positions
     * 0 to 3 show it.
     */
    public void setTimeShalf(int position, int size) {
        if (position == size - 1) {
            ViewUtils.invisible(imageBG);
        } else {
            ViewUtils.visible(imageBG);
        }
    }

    @OnClick(R.id.lin_event_other)
    public void go() {
        // Reads the event stored by the latest setView call.
        goActivity(mEvent.type);
    }

    private void addMapDrawable() {
        mapDrawable.put(Constant.TYPE_BREAK_1, "car_event_icon_break");
        mapDrawable.put(Constant.TYPE_CRASH_10, "car_event_icon_crash");
        mapDrawable.put(Constant.TYPE_PUSH_11, "car_event_other_push_icon");
        mapDrawable.put(Constant.TYPE_FAULT_12, "car_event_icon_fault");
        mapDrawable.put(Constant.TYPE_FAULT_CLEAR_13, "car_event_icon_fault_no");
        mapDrawable.put(Constant.TYPE_OPEN_DOOR_17, "car_event_icon_security");
        mapDrawable.put(Constant.TYPE_START_CAR_18, "car_event_icon_security");
    }

    /**
     * Gets the name for the type, reads the static int of the R.drawable field with that name
     * (getInt ignores its argument for a static field) and loads that resource; a missing field or
     * an access failure only prints the stack trace and leaves the current icon.
     */
    private void setIcon(int type, ImageView imageIcon) {
        Field filed;
        Drawable drawable;
        int resourceId;
        try {
            filed = R.drawable.class.getDeclaredField(mapDrawable.get(type));
            resourceId = filed.getInt(R.drawable.class);
            drawable = context.getResources().getDrawable(resourceId);
            imageIcon.setImageDrawable(drawable);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //跳转
    private void goActivity(int type) {
        // Fault and fault-cleared events go to the snapshot screen and never reach intToEnum,
        // which has no case for 12 or 13.
        if (type == Constant.TYPE_FAULT_12 || type == Constant.TYPE_FAULT_CLEAR_13) {
            sendCarditionSnapshot(mEvent.cnt);
            return;
        } else {
            // Besides the event fields, passes the cid of the result item stored by setView.
            ActivityNav.car().startCarEventMapActivity(context, mEvent.eid, mEvent.status, resultItem.cid, mEvent.time, mEvent.txt, mEvent.lat, mEvent.lng, mEvent.cnt, intToEnum(type), ((BaseActivity) context).getPageInfo());
        }
    }

    private void sendCarditionSnapshot(String cnt) {
        MessageBody.ReceivedCntCarConditionSnapshot conditionSnapshot = MessageBody.ReceivedCntCarConditionSnapshot.parse(cnt);
        // Leaves without navigating when the content fails to parse, has no obd part, or is
        // shorter than 30 characters.
        if (conditionSnapshot == null || conditionSnapshot.obd == null) {
            return;
        }
        if (cnt.length() < 30) {
            return;
        }
        ActivityNav.car().startCarConditionSnapShot(context, conditionSnapshot.check, conditionSnapshot.obd, mEvent.time, ((BaseActivity) context).getPageInfo());
    }

    /**
     * Uses literal codes because the Constant type fields are not final and so cannot be case
     * labels; 17 and 18 both map to SECURITY, and any other code returns null.
     */
    public static CarEventMapActivity.EventType intToEnum(int type) {
        CarEventMapActivity.EventType eventType = null;
        switch (type) {
            case 1:
                eventType = CarEventMapActivity.EventType.BREAK_RULE;
                break;
            case 10:
                eventType = CarEventMapActivity.EventType.COLLISION;
                break;
            case 11:
                eventType = CarEventMapActivity.EventType.TOW;
                break;
            case 17:
                eventType = CarEventMapActivity.EventType.SECURITY;
                break;
            case 18:
                eventType = CarEventMapActivity.EventType.SECURITY;
                break;
        }
        return eventType;
    }
}//end class
