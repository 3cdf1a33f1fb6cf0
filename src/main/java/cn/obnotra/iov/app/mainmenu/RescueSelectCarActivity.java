/*
 * Lets the user pick one of their cars and then call its rescue number. The list shows the current
 * user's cars; tapping one passes its id and SOS number to the static call, which asks for
 * confirmation, reports the request with the last saved location to the server and then dials.
 * call is public and static and needs only an Activity, so it can run outside this screen.
 */
package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.AskRescueTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class RescueSelectCarActivity extends BaseActivity {

    @InjectView(R.id.select_car_list)
    ListView mListView;
    SelectCarAdapter mCarListAdapter;
    ArrayList<CarInfo> carList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car_list);
        ButterKnife.inject(this);
        init();
        // Cars come from the app's car data for the current user id.
        carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        mCarListAdapter = new SelectCarAdapter(mActivity, carList, false);
        mListView.setAdapter(mCarListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is a CarInfo; its sosTelNum becomes
                // the number shown in the dialog and dialled.
                CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
                String carId = carInfo.carId;
                String phone = carInfo.sosTelNum;

                RescueSelectCarActivity.call(mActivity, carId, phone);
            }
        });
    }

    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle("选择车辆");
        setPageInfoStatic();
    }

    public static void call(final Activity activity, final String carId, final String phoneNum) {
        // The location is read once, before the dialog opens, so the request carries the position
        // saved at that moment even if the user confirms later.
        final double[] lonAndLat = getLonAndLat(activity);
        DialogUtils.showAlertDialogChoose(activity, "提示", "立即联系（" + phoneNum + "）我们会将你的车位置和联系电话提供给服务商", "呼叫", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Only the positive button sends the request and dials; the cancel button
                        // falls through to dismiss.
                        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                            // The rescue request is fired without waiting: all three callbacks do
                            // nothing, so the phone call below goes ahead whether or not the
                            // server is reached. Coordinates are passed longitude first, then
                            // latitude.
                            CarWebService.getInstance().AskForRescue(true, carId, 1005, lonAndLat[0], lonAndLat[1],
                                    new MyAppServerGetTaskCallback<AskRescueTask.QueryParams, AppServerResJO>() {

                                        @Override
                                        public void onSuccess(AskRescueTask.QueryParams t, Void reserved,
                                                              AppServerResJO result) {
                                            // 对方收到通知
                                        }

                                        @Override
                                        public void onFailure(AskRescueTask.QueryParams t, Void reserved,
                                                              AppServerResJO result) {
                                            // 服务端未收到通知,但不提示用户
                                        }

                                        @Override
                                        public void onError(Throwable error) {
                                            // 服务端未收到通知,但不提示用户
                                        }
                                    });
                            // 拨打救援电话
                            try {
                                // ACTION_CALL dials directly and can be refused, for example
                                // without call permission or with no dialer. Any exception is
                                // reported to the user and the dialog still closes.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phoneNum));
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                // 无法拨号时提示用户
                                Toast.makeText(activity, "无法拨打电话，请手动拨打（" + phoneNum + "）", Toast.LENGTH_LONG).show();
                            }

                        }
                        // Runs for either button, so the dialog closes after a call attempt as
                        // well as after cancel.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Returns longitude at index 0 and latitude at index 1, the order call passes them on, or both
     * 0.0 when no location is saved. For a saved lat 31.2 and lng 121.5 the result is {121.5,
     * 31.2}.
     */
    private static double[] getLonAndLat(Context context) {
        double lon = 0.0;
        double lat = 0.0;
        KartorMapLatLng lastLoc = SharedPreferencesUtils.getLastLoc(context);
        if (lastLoc != null) {
            lat = lastLoc.lat;
            lon = lastLoc.lng;
        }
        return new double[]{lon,lat};
    }
}
