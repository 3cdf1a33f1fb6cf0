package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.cstonline.kartor3.R;

import java.util.List;

/**
 * Second header of the event list: the car's three targets (insurance and annual inspection due
 * dates, maintenance mileage). A target the server flags as due shows a button that records it as
 * done (renewed, inspected, maintained).
 */
public class CarTargetHeader {

    public View layout;
    private final Activity mActivity;
    private final String mCarId;

    CarTargetHeader(Activity activity, String carId) {
        mActivity = activity;
        mCarId = carId;
        layout = LayoutInflater.from(activity).inflate(R.layout.car_event_list_item_target, null);
    }

    public void setView(List<CarEventTask.ResJO.Target> targets) {
        setTarget(targets, Constant.INSURE, R.id.car_event_target_insure_layout,
                R.id.car_event_target_insure_value_tv, R.id.car_event_target_insure_btn);
        setTarget(targets, Constant.ANNUAL, R.id.car_event_target_annual_layout,
                R.id.car_event_target_annual_value_tv, R.id.car_event_target_annual_btn);
        setTarget(targets, Constant.MAINTAIN, R.id.car_event_target_maintain_layout,
                R.id.car_event_target_maintain_value_tv, R.id.car_event_target_maintain_btn);
    }

    private void setTarget(List<CarEventTask.ResJO.Target> targets, int type, int layoutId, int valueId, int btnId) {
        CarEventTask.ResJO.Target target = findTarget(targets, type);
        View row = layout.findViewById(layoutId);
        TextView valueTv = (TextView) layout.findViewById(valueId);
        View button = layout.findViewById(btnId);

        Constant.targetState state;
        if (target == null) {
            state = Constant.targetState.INVISIBLE;
        } else if (target.warn == Constant.WARN_OK) {
            state = Constant.targetState.NOTICE;
        } else {
            state = Constant.targetState.VISIBLE;
        }

        row.setVisibility(state == Constant.targetState.INVISIBLE ? View.GONE : View.VISIBLE);
        button.setVisibility(state == Constant.targetState.NOTICE ? View.VISIBLE : View.GONE);
        valueTv.setTextColor(state == Constant.targetState.NOTICE ? 0xFFE84C3D : 0xFF666666);
        if (target == null) {
            return;
        }
        valueTv.setText(getValueText(target));
        final CarEventTask.ResJO.Target doneTarget = target;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTargetDone(doneTarget);
            }
        });
    }

    private static CarEventTask.ResJO.Target findTarget(List<CarEventTask.ResJO.Target> targets, int type) {
        if (targets != null) {
            for (CarEventTask.ResJO.Target target : targets) {
                if (target.type == type) {
                    return target;
                }
            }
        }
        return null;
    }

    private static String getValueText(CarEventTask.ResJO.Target target) {
        String value;
        if (target.type == Constant.MAINTAIN) {
            value = MyTextUtils.isBlank(target.mile) ? "未设置" : target.mile + Constant.KM;
        } else {
            value = target.time == 0 ? "未设置" : TimeUtils.getDate(target.time * 1000L, "yyyy-MM-dd");
        }
        if (MyTextUtils.isNotBlank(target.des)) {
            value = value + " " + target.des;
        }
        return value;
    }

    private void onTargetDone(CarEventTask.ResJO.Target target) {
        if (target.type == Constant.INSURE) {
            ActivityNav.car().starEventsInsureActivity(mActivity, mCarId, target.time,
                    ((BaseActivity) mActivity).getPageInfo());
        } else if (target.type == Constant.ANNUAL) {
            ActivityNav.car().starEventsExaminationTimeActivity(mActivity, mCarId, target.time,
                    ((BaseActivity) mActivity).getPageInfo());
        } else if (target.type == Constant.MAINTAIN) {
            ActivityNav.car().starEventsMaintainActivity(mActivity, mCarId, MyTextUtils.parseInt(target.mile),
                    ((BaseActivity) mActivity).getPageInfo());
        }
    }
}
