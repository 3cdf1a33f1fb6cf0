package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity;
import cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.util.TimeUtils;
import kartor.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a car from the home card, with its base info, a device and the settings step. */
@RunWith(RobolectricTestRunner.class)
public class AddCarTest {

    @Before
    public void setUp() {
        CarTests.freeDevice();
    }

    @Test
    public void addCarWithModelPlateShapeAndDevice() {
        AddNewCarActivity add = baseInfo("13815000001", "a15001");
        View base = CarTests.fragmentView(add, R.id.add_car_base_info_fragment);

        // fuel grade from its sheet
        CarTests.tap(base.findViewById(R.id.add_car_edit_car_oil_layout));
        CarTests.tap(ShadowDialog.getLatestDialog().findViewById(R.id.gasno_97_btn));

        // colour and shape
        CarTests.tap(base.findViewById(R.id.add_car_car_shape_layout));
        CarShapeActivity shape = CarTests.open(add);
        AppTests.waitFor(() -> ((AbsListView) shape.findViewById(R.id.car_shape_color_grid)).getCount() > 0);
        CarTests.pick(shape, R.id.car_shape_color_grid, 1);
        CarTests.pick(shape, R.id.car_shape_grid, 1);
        CarTests.click(shape, R.id.titlebar_right_btn);
        CarTests.back(add, shape);
        assertTrue(AppTests.texts(add).toString(), AppTests.texts(add).contains("渝A15001"));

        CarTests.tap(base.findViewById(R.id.add_car_next_step_btn));
        View bind = CarTests.fragmentView(add, R.id.add_car_bind_device_fragment);
        assertTrue(bind.isShown());
        ((EditText) bind.findViewById(R.id.car_device_id)).setText(CarTests.DEVICE);
        ((EditText) bind.findViewById(R.id.car_device_sn)).setText("SN1000001");
        CarTests.tap(bind.findViewById(R.id.add_car_next_step_btn));
        View setting = CarTests.fragmentView(add, R.id.add_car_setting_fragment);
        assertTrue(setting.isShown());
        CarTests.tap(setting.findViewById(R.id.confirm_btn));
        AppTests.waitFor(() -> "添加车成功".equals(ShadowToast.getTextOfLatestToast()));
        AppTests.idle(600);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        Store.Car car = CarTests.carOf("13815000001");
        assertEquals("渝A15001", car.info.get("plate").getAsString());
        assertEquals("M1", car.info.get("tid").getAsString());
        assertEquals("97", car.info.get("gasno").getAsString());
        assertEquals(CarTests.DEVICE, car.din());
        assertEquals("outline/red-suv", car.info.get("outline").getAsString());
    }

    @Test
    public void skipTheDeviceAndSetViolationCityAndInsurance() {
        AddNewCarActivity add = baseInfo("13815000002", "a15002");
        CarTests.fragmentView(add, R.id.add_car_base_info_fragment).findViewById(R.id.add_car_next_step_btn)
                .performClick();
        CarTests.click(add, R.id.header_right_text);
        View setting = CarTests.fragmentView(add, R.id.add_car_setting_fragment);
        assertTrue(setting.isShown());
        assertFalse(setting.findViewById(R.id.maintain_layout).isShown());

        // violations: the query city asks for VIN and engine number
        ((CheckBox) setting.findViewById(R.id.check_btn_breakRule)).setChecked(true);
        CarTests.tap(setting.findViewById(R.id.car_attribution_layout));
        BreakRulesCustomQueryChooseCityActivity city = CarTests.open(add);
        CarTests.pick(city, R.id.list_province, 0);
        CarTests.pick(city, R.id.list_city, 0);
        CarTests.back(add, city);
        CarTests.tap(setting.findViewById(R.id.car_frame_no_layout));
        CommonItemEditForResultActivity vin = CarTests.open(add);
        ((EditText) vin.findViewById(R.id.common_item_input)).setText("LSVAB12345C678901");
        CarTests.click(vin, R.id.header_right_text_btn);
        CarTests.back(add, vin);
        CarTests.tap(setting.findViewById(R.id.car_engines_layout));
        CommonItemEditForResultActivity engine = CarTests.open(add);
        ((EditText) engine.findViewById(R.id.common_item_input)).setText("E778899");
        CarTests.click(engine, R.id.header_right_text_btn);
        CarTests.back(add, engine);

        // insurance: company and first insured date
        ((CheckBox) setting.findViewById(R.id.check_btn_insurance)).setChecked(true);
        CarTests.tap(setting.findViewById(R.id.car_insurance_company_layout));
        InsuranceCompanyActivity insurer = CarTests.open(add);
        CarTests.pick(insurer, R.id.insurance_company_list, 0);
        CarTests.back(add, insurer);
        CarTests.tap(setting.findViewById(R.id.car_first_insure_time_layout));
        NumberPicker year = CarTests.find(CarTests.dialog(), NumberPicker.class);
        year.setValue(2020);
        CarTests.clickText(CarTests.dialog(), "完成");

        assertTrue(AppTests.texts(add).toString(), AppTests.texts(add).containsAll(java.util.Arrays.asList(
                "Sample City", "LSVAB12345C678901", "E778899", "Sample Insurance Co.")));
        CarTests.tap(setting.findViewById(R.id.confirm_btn));
        AppTests.waitFor(() -> "添加车成功".equals(ShadowToast.getTextOfLatestToast()));

        Store.Car car = CarTests.carOf("13815000002");
        assertEquals("SC", car.info.get("wzcode").getAsString());
        assertEquals("LSVAB12345C678901", car.info.get("vin").getAsString());
        assertEquals("E778899", car.info.get("engine").getAsString());
        assertEquals("Sample Insurance Co.", car.info.get("insurance").getAsString());
        assertEquals("2020", TimeUtils.getDate(car.info.get("insure").getAsLong() * 1000, "yyyy"));
        assertFalse(car.bound());
    }

    /** From home to the add-car screen with model and plate 渝 + plate filled in. */
    private static AddNewCarActivity baseInfo(String mobile, String plateNumber) {
        MainActivity home = CarTests.home(mobile);
        CarTests.tap(CarTests.homeCard(home, R.id.home_list_item_car_add_btn));
        AddNewCarActivity add = CarTests.open(home);
        View base = CarTests.fragmentView(add, R.id.add_car_base_info_fragment);

        CarTests.tap(base.findViewById(R.id.add_car_edit_car_type_layout));
        CarTypeChooseActivity type = CarTests.open(add);
        CarTests.pick(type, R.id.car_brand_choose_list_gv, 0);
        CarTests.pick(type, R.id.car_series_choose_list_v, 0);
        CarTests.pick(type, R.id.car_model_choose_list_lv, 0);
        CarTests.back(add, type);

        CarTests.tap(base.findViewById(R.id.add_car_edit_plate_layout));
        EditPlateActivity plate = CarTests.open(add);
        CarTests.click(plate, R.id.mycar_info_item_car_num_city_parent_layout);
        CarTests.pick(CarTests.find(CarTests.dialog(), GridView.class), 3);
        ((EditText) plate.findViewById(R.id.mycar_info_item_car_num_edit)).setText(plateNumber);
        CarTests.click(plate, R.id.titlebar_right_btn);
        CarTests.back(add, plate);
        return add;
    }
}
