package cn.obnotra.iov.app.car.events;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.cstonline.kartor3.R;

/**
 * First header of the event list: whose event log this is (the car's name and plate) and how many
 * events are waiting to be confirmed.
 */
public class CarHeader {

    public View layout;
    private final TextView mNameTv;
    private final TextView mPendingTv;

    CarHeader(CarEventActivity activity) {
        layout = LayoutInflater.from(activity).inflate(R.layout.car_event_list_item_car, null);
        mNameTv = (TextView) layout.findViewById(R.id.car_event_header_name_tv);
        mPendingTv = (TextView) layout.findViewById(R.id.car_event_header_pending_tv);
    }

    public void setView(CarEventTask.ResJO.ResultItem result) {
        AppHelper appHelper = AppHelper.getInstance();
        CarInfo carInfo = appHelper.getCarData().getCarInfo(appHelper.getUserId(), result.cid);
        mNameTv.setText(carInfo == null ? "" : carInfo.getCarDisplayName());

        int pending = 0;
        if (result.event != null) {
            for (CarEventTask.ResJO.Event event : result.event) {
                if (event.status == Constant.TYPE_STATUS_2) {
                    pending++;
                }
            }
        }
        mPendingTv.setText(pending > 0 ? pending + "件大事待确认" : "");
        mPendingTv.setVisibility(pending > 0 ? View.VISIBLE : View.GONE);
    }
}
