package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity;
import cn.obnotra.iov.app.home.MainActivity;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: add a car from the home card, with its base info, a device and the settings step. */
@RunWith(RobolectricTestRunner.class)
public class AddCarTest {

    @Before
    public void setUp() {
        CarTests.freeDevice();
    }

    @Test
    public void addCarWithModelPlateShapeAndDevice() {
        MainActivity home = CarTests.home("13815000001");
        CarTests.homeCard(home, R.id.home_list_item_car_add_btn).performClick();
        AddNewCarActivity add = CarTests.open(home);
        View base = fragmentView(add, R.id.add_car_base_info_fragment);

        // brand, series, model
        base.findViewById(R.id.add_car_edit_car_type_layout).performClick();
        CarTypeChooseActivity type = CarTests.open(add);
        CarTests.pick(type, R.id.car_brand_choose_list_gv, 0);
        CarTests.pick(type, R.id.car_series_choose_list_v, 0);
        CarTests.pick(type, R.id.car_model_choose_list_lv, 0);
        CarTests.back(add, type);

        // fuel grade from its sheet
        base.findViewById(R.id.add_car_edit_car_oil_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gasno_97_btn).performClick();

        // plate: province prefix from the sheet, then the rest
        base.findViewById(R.id.add_car_edit_plate_layout).performClick();
        EditPlateActivity plate = CarTests.open(add);
        CarTests.click(plate, R.id.mycar_info_item_car_num_city_parent_layout);
        GridView prefixes = CarTests.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        CarTests.pick(prefixes, 3);
        ((EditText) plate.findViewById(R.id.mycar_info_item_car_num_edit)).setText("a12345");
        CarTests.click(plate, R.id.titlebar_right_btn);
        CarTests.back(add, plate);

        // colour and shape
        base.findViewById(R.id.add_car_car_shape_layout).performClick();
        CarShapeActivity shape = CarTests.open(add);
        AppTests.waitFor(() -> ((AbsListView) shape.findViewById(R.id.car_shape_color_grid)).getCount() > 0);
        CarTests.pick(shape, R.id.car_shape_color_grid, 1);
        CarTests.pick(shape, R.id.car_shape_grid, 1);
        CarTests.click(shape, R.id.titlebar_right_btn);
        CarTests.back(add, shape);
        AppTests.idle(0);
        assertTrue(AppTests.texts(add).toString(), AppTests.texts(add).contains("渝A12345"));

        base.findViewById(R.id.add_car_next_step_btn).performClick();
        AppTests.idle(0);
        View bind = fragmentView(add, R.id.add_car_bind_device_fragment);
        assertTrue(bind.isShown());
        ((EditText) bind.findViewById(R.id.car_device_id)).setText(CarTests.DEVICE);
        ((EditText) bind.findViewById(R.id.car_device_sn)).setText("SN1000001");
        bind.findViewById(R.id.add_car_next_step_btn).performClick();
        AppTests.idle(0);
        View setting = fragmentView(add, R.id.add_car_setting_fragment);
        assertTrue(setting.isShown());
        setting.findViewById(R.id.confirm_btn).performClick();
        AppTests.waitFor(() -> "添加车成功".equals(ShadowToast.getTextOfLatestToast()));
        AppTests.idle(600);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(add).getResultCode());

        Store.Car car = CarTests.carOf("13815000001");
        assertEquals("渝A12345", car.info.get("plate").getAsString());
        assertEquals("M1", car.info.get("tid").getAsString());
        assertEquals("97", car.info.get("gasno").getAsString());
        assertEquals(CarTests.DEVICE, car.din());
        assertEquals("outline/red-suv", car.info.get("outline").getAsString());
    }

    private static View fragmentView(Activity activity, int id) {
        Fragment f = activity.getFragmentManager().findFragmentById(id);
        return f.getView();
    }
}
