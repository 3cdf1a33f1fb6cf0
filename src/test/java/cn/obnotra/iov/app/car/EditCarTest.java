package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.google.zxing.client.android.CaptureCodeActivity;
import com.google.zxing.client.android.data.DecodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit each field of a car and delete it; bind a device and unbind it with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class EditCarTest {

    @Test
    public void eachEditedFieldIsSavedAtOnce() {
        EditCarActivity edit = editCar("13815000031", "渝A15031", false);

        CarTests.click(edit, R.id.edit_car_car_nick_name_layout);
        CommonItemEditForResultActivity nick = CarTests.open(edit);
        ((EditText) nick.findViewById(R.id.common_item_input)).setText("小白");
        CarTests.click(nick, R.id.header_right_text_btn);
        CarTests.back(edit, nick);

        CarTests.click(edit, R.id.edit_car_plate_layout);
        EditPlateActivity plate = CarTests.open(edit);
        ((EditText) plate.findViewById(R.id.mycar_info_item_car_num_edit)).setText("B15031");
        CarTests.click(plate, R.id.titlebar_right_btn);
        CarTests.back(edit, plate);

        CarTests.click(edit, R.id.edit_car_gasno_layout);
        CarTests.tap(CarTests.dialog().findViewById(R.id.gasno_0_btn));

        CarTests.click(edit, R.id.edit_car_car_registered_time_layout);
        CarTests.find(CarTests.dialog(), NumberPicker.class).setValue(2019);
        CarTests.clickText(CarTests.dialog(), "完成");

        CarTests.click(edit, R.id.edit_car_query_city_layout);
        BreakRulesCustomQueryChooseCityActivity city = CarTests.open(edit);
        CarTests.pick(city, R.id.list_province, 0);
        CarTests.pick(city, R.id.list_city, 0);
        CarTests.back(edit, city);

        assertTrue(AppTests.texts(edit).toString(), AppTests.texts(edit).containsAll(java.util.Arrays.asList(
                "小白", "渝B15031", "0号柴油", "Sample City")));
        Store.Car car = CarTests.carOf("13815000031");
        AppTests.waitFor(() -> car.info.has("wzcode"));
        assertEquals("小白", car.info.get("nickname").getAsString());
        assertEquals("渝B15031", car.info.get("plate").getAsString());
        assertEquals("0", car.info.get("gasno").getAsString());
        assertEquals("SC", car.info.get("wzcode").getAsString());
        assertEquals("2019", cn.obnotra.iov.app.util.TimeUtils.getDate(
                car.info.get("register").getAsLong() * 1000, "yyyy"));
    }

    @Test
    public void pickingTheStoredGradeAgainAfterAnotherIsSavedToo() {
        EditCarActivity edit = editCar("13815000035", "渝A15035", false);
        Store.Car car = CarTests.carOf("13815000035");
        assertEquals("93", car.info.get("gasno").getAsString());

        CarTests.click(edit, R.id.edit_car_gasno_layout);
        CarTests.tap(CarTests.dialog().findViewById(R.id.gasno_97_btn));
        AppTests.waitFor(() -> "97".equals(car.info.get("gasno").getAsString()));

        // back to the grade the car had when the screen opened
        CarTests.click(edit, R.id.edit_car_gasno_layout);
        CarTests.tap(CarTests.dialog().findViewById(R.id.gasno_93_btn));
        assertTrue(AppTests.texts(edit).contains("93号汽油"));
        AppTests.waitFor(() -> "93".equals(car.info.get("gasno").getAsString()));
    }

    @Test
    public void reopeningTheCityDialogKeepsTheNewlyPickedPrefix() {
        EditCarActivity edit = editCar("13815000036", "渝A15036", false);
        CarTests.click(edit, R.id.edit_car_plate_layout);
        EditPlateActivity plate = CarTests.open(edit);
        CarTests.click(plate, R.id.mycar_info_item_car_num_city_parent_layout);
        CarTests.pick(CarTests.find(CarTests.dialog(), GridView.class), 0);
        assertTrue(AppTests.texts(plate).contains("京"));

        // open the dialog again and take the prefix it shows checked
        CarTests.click(plate, R.id.mycar_info_item_car_num_city_parent_layout);
        GridView cities = CarTests.find(CarTests.dialog(), GridView.class);
        CarTests.pick(cities, cities.getCheckedItemPosition());
        ((EditText) plate.findViewById(R.id.mycar_info_item_car_num_edit)).setText("B15036");
        CarTests.click(plate, R.id.titlebar_right_btn);
        CarTests.back(edit, plate);

        Store.Car car = CarTests.carOf("13815000036");
        AppTests.waitFor(() -> car.info.get("plate").getAsString().endsWith("B15036"));
        assertEquals("京B15036", car.info.get("plate").getAsString());
    }

    @Test
    public void aShapeNoLongerOfferedIsReplacedByTheOneShownChecked() {
        MainActivity home = CarTests.homeWithCar("13815000034", "渝A15034", false);
        CarTests.carOf("13815000034").info.addProperty("outline", "outline/withdrawn");
        EditCarActivity edit = editCar(home, "渝A15034");
        CarTests.click(edit, R.id.edit_car_car_shape_layout);
        CarShapeActivity shape = CarTests.open(edit);
        AppTests.waitFor(() -> ((android.widget.AbsListView) shape.findViewById(R.id.car_shape_grid)).getCount() > 0);
        CarTests.click(shape, R.id.titlebar_right_btn);
        CarTests.back(edit, shape);
        AppTests.waitFor(() -> "outline/white-saloon".equals(CarTests.carOf("13815000034").info.get("outline").getAsString()));
    }

    @Test
    public void aColourWithFewerOrNoShapesKeepsAShapeItCanShow() {
        MainActivity home = CarTests.homeWithCar("13815000037", "渝A15037", false);
        CarTests.carOf("13815000037").info.addProperty("outline", "outline/red-saloon");
        EditCarActivity edit = editCar(home, "渝A15037");
        CarTests.click(edit, R.id.edit_car_car_shape_layout);
        CarShapeActivity shape = CarTests.open(edit);
        AppTests.waitFor(() -> ((android.widget.AbsListView) shape.findViewById(R.id.car_shape_grid)).getCount() == 2);
        CarTests.pick(shape, R.id.car_shape_grid, 1);
        // white has one shape only, black none
        CarTests.pick(shape, R.id.car_shape_color_grid, 0);
        CarTests.pick(shape, R.id.car_shape_color_grid, 2);
        assertEquals(0, ((GridView) shape.findViewById(R.id.car_shape_grid)).getCount());
        CarTests.click(shape, R.id.titlebar_right_btn);
        CarTests.back(edit, shape);
        AppTests.waitFor(() -> "outline/white-saloon".equals(CarTests.carOf("13815000037").info.get("outline").getAsString()));
    }

    @Test
    public void deleteTheCarAfterConfirming() {
        EditCarActivity edit = editCar("13815000032", "渝A15032", false);
        CarTests.click(edit, R.id.edit_car_delete_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.isFinishing());
        Store st = KartorServer.store();
        assertTrue(st.carsOf(st.userByMobile("13815000032").uid).isEmpty());
    }

    @Test
    public void bindAScannedDeviceThenUnbindWithTheSmsCode() {
        CarTests.freeDevice();
        EditCarActivity edit = editCar("13815000033", "渝A15033", false);
        CarTests.click(edit, R.id.edit_car_bind_device_ll);
        BindCarDeviceActivity bind = CarTests.open(edit);
        View form = CarTests.fragmentView(bind, R.id.add_car_bind_device_fragment);

        // the scanner (a stand-in) hands back what the device's QR code holds
        CarTests.tap(form.findViewById(R.id.car_device_qr_btn));
        Intent scan = shadowOf(bind).getNextStartedActivityForResult().intent;
        assertEquals(CaptureCodeActivity.class.getName(), scan.getComponent().getClassName());
        Intent decoded = new Intent();
        decoded.putExtra("DecodeResult", new DecodeResult(CarTests.DEVICE, "SN1000001"));
        shadowOf(bind).receiveResult(scan, Activity.RESULT_OK, decoded);
        assertEquals(CarTests.DEVICE, ((EditText) form.findViewById(R.id.car_device_id)).getText().toString());

        CarTests.tap(form.findViewById(R.id.add_car_next_step_btn));
        AppTests.waitFor(() -> "绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
        AppTests.idle(1000);
        CarTests.back(edit, bind);
        assertTrue(AppTests.texts(edit).contains(edit.getString(R.string.mycar_info_machine_binded_default)));
        assertEquals(CarTests.DEVICE, CarTests.carOf("13815000033").din());

        CarTests.click(edit, R.id.edit_car_bind_device_ll);
        UnBindCarDeviceActivity unbind = CarTests.open(edit);
        CarTests.click(unbind, R.id.get_verify_code_btn);
        AppTests.waitFor(() -> KartorServer.lastSmsCode("13815000033") != null);
        ((EditText) unbind.findViewById(R.id.verify_code_edit)).setText(KartorServer.lastSmsCode("13815000033"));
        CarTests.click(unbind, R.id.unbind_car_device_submit_btn);
        AppTests.waitFor(() -> "解除绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        CarTests.back(edit, unbind);
        assertTrue(AppTests.texts(edit).contains(edit.getString(R.string.mycar_info_machine_binding_default)));
        assertFalse(CarTests.carOf("13815000033").bound());
    }

    /** From home, the owner tab's car row: the car's edit screen, loaded. */
    static EditCarActivity editCar(String mobile, String plate, boolean bound) {
        return editCar(CarTests.homeWithCar(mobile, plate, bound), plate);
    }

    private static EditCarActivity editCar(MainActivity home, String plate) {
        CarTests.click(home, R.id.main_tab_owner);
        CarTests.pick(home, R.id.my_car_list_view, 0);
        EditCarActivity edit = CarTests.open(home);
        AppTests.waitFor(() -> AppTests.texts(edit).contains(plate));
        return edit;
    }
}
