/*
 * Screen shown after registration that offers adding a car or skipping. Both car buttons open the
 * add-car screen with the first flag true and differ only in the second flag, true for binding an
 * existing car and false for creating a new one. The header's right button, labelled "跳过", opens
 * home and finishes this screen.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.kartor3.R;

/**
 * 注册导航界面，添加车辆
 */
public class RegisterNavAddCarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_nav_add_car_activity);
        ButterKnife.inject(this);
        setHeaderTitle("选择");
        setPageInfoStatic();
        setHeaderRightTextBtn("跳过");
    }

    @OnClick(R.id.header_rightBtn)
    void pass() {
        ActivityNav.home().startHomeActivity(mActivity, null);
        // finish removes this screen, so it is not left under the home screen.
        finish();
    }

    @OnClick(R.id.bind_car)
    void nav1() {
        ActivityNav.car().startAddCar(mActivity, true, true, mPageInfo);
    }

    @OnClick(R.id.create_new_car)
    void nav2() {
        ActivityNav.car().startAddCar(mActivity, true, false, mPageInfo);
    }

    @Override
    public void onBackPressed() {
        // Only the default back handling runs, with no extra navigation.
        super.onBackPressed();
    }
}
