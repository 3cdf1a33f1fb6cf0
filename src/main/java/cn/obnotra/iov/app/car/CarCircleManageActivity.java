package cn.obnotra.iov.app.car;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ExitAllGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetCarCircleListTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

/**
 * Lists the circles one of my cars is in. A tap opens the car's permission settings for that
 * circle (where the car can also leave it); the bottom button takes the car out of every circle.
 */
public class CarCircleManageActivity extends BaseActivity {

    /**
     * Activity description the permission screen is started with, so it knows who called it.
     */
    public static String TAG = CarCircleManageActivity.class.getName();

    private static final int REQUEST_CAR_PERMISSION = 1;

    private String mCarId;
    private ListView mListView;
    private Button mExitAllBtn;
    private ViewTipModule mViewTipModule;
    private final ArrayList<GetCarCircleListTask.ResJO.Circle> mCircles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_circle_manage_activity);
        mCarId = IntentExtra.getCarId(getIntent());

        setHeaderLeftTextBtn();
        setHeaderTitle("圈子管理");
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity, "请稍等...");

        mListView = (ListView) findViewById(R.id.car_circle_manage_lv);
        mExitAllBtn = (Button) findViewById(R.id.car_circle_manage_exit_all_btn);
        mAdapter = new ArrayAdapter<>(mActivity, R.layout.car_circle_manage_list_item,
                R.id.car_circle_manage_item_name_tv, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetCarCircleListTask.ResJO.Circle circle = mCircles.get(position);
                ActivityNav.chat().startCircleCarPermission(mActivity, mCarId, circle.gid, TAG,
                        REQUEST_CAR_PERMISSION, mPageInfo);
            }
        });
        mExitAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExitAll();
            }
        });

        mViewTipModule = new ViewTipModule(mActivity,
                (ViewGroup) findViewById(R.id.car_circle_manage_main_layout),
                findViewById(R.id.car_circle_manage_data_layout),
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        loadCircles();
                    }
                });
        loadCircles();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAR_PERMISSION) {
            // The car may have left the circle there.
            loadCircles();
        }
    }

    private void loadCircles() {
        mViewTipModule.showLodingState();
        CarWebService.getInstance().getMyCarCircleList(true, mCarId,
                new MyAppServerGetTaskCallback<GetCarCircleListTask.QueryParams, GetCarCircleListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarCircleListTask.QueryParams q, Void b, GetCarCircleListTask.ResJO resJO) {
                        mCircles.clear();
                        if (resJO.result != null) {
                            mCircles.addAll(resJO.result);
                        }
                        ArrayList<String> names = new ArrayList<>();
                        for (GetCarCircleListTask.ResJO.Circle circle : mCircles) {
                            names.add(circle.name);
                        }
                        mAdapter.clear();
                        mAdapter.addAll(names);
                        if (mCircles.isEmpty()) {
                            mViewTipModule.showNoDataState("这辆车还没有加入圈子");
                        } else {
                            mViewTipModule.showSuccessState();
                        }
                    }

                    @Override
                    public void onFailure(GetCarCircleListTask.QueryParams q, Void b, GetCarCircleListTask.ResJO resJO) {
                        mViewTipModule.showFailState();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState();
                    }
                });
    }

    private void confirmExitAll() {
        if (mCircles.isEmpty()) {
            return;
        }
        DialogUtils.showAlertDialogChoose(mActivity, "提示", "确定让这辆车退出所有圈子吗？", "退出", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            exitAll();
                        }
                        dialog.dismiss();
                    }
                });
    }

    private void exitAll() {
        mBlockDialog.show();
        CarWebService.getInstance().exitAllGroups(true, mCarId,
                new MyAppServerTaskCallback<ExitAllGroupsTask.QueryParams, ExitAllGroupsTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ExitAllGroupsTask.QueryParams q, ExitAllGroupsTask.BodyJO b, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "已退出所有圈子");
                        loadCircles();
                    }

                    @Override
                    public void onFailure(ExitAllGroupsTask.QueryParams q, ExitAllGroupsTask.BodyJO b, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}
