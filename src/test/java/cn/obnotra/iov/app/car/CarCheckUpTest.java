package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.condition.CarDetectionActivity;
import cn.obnotra.iov.app.home.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The car check-up, the detail pages its items open, the live OBD values. */
@RunWith(RobolectricTestRunner.class)
public class CarCheckUpTest {

    @Test
    public void theCheckUpListsItsCategoriesAndAFaultExplainsItself() {
        CarDetectionActivity checkUp = checkUp("13815000081", "渝A15081");
        View list = checkUp.findViewById(R.id.car_detection_lv);
        assertEquals(Arrays.asList("故障检测", "1项需处理"), CarTests.texts(CarTests.row(list, 0)));
        assertEquals(Arrays.asList("需处理", "System voltage low"), CarTests.texts(CarTests.row(list, 1)));
        assertEquals(Arrays.asList("驾驶证", "正常"), CarTests.texts(CarTests.row(list, 2)));
        assertEquals(Arrays.asList("安防", "1项需处理"), CarTests.texts(CarTests.row(list, 3)));

        // a fault: its cause, effect and advice, and who offers to repair it
        Activity fault = item(checkUp, 1);
        AppTests.waitFor(() -> AppTests.texts(fault).contains("Sample Car Service"));
        assertTrue(AppTests.texts(fault).containsAll(Arrays.asList("System voltage low", "Battery ageing",
                "Hard start", "Check the battery")));
    }

    @Test
    public void securityItemsShowWhenAndWhere() {
        CarDetectionActivity checkUp = checkUp("13815000082", "渝A15082");
        Activity crash = item(checkUp, 4);
        CarTests.await(() -> AppTests.texts(crash).contains("2 Service Street, Sample City"));
        assertTrue(AppTests.texts(crash).containsAll(Arrays.asList("车辆在停放时发生碰撞", "2024年05月20日 00:05")));
        crash.finish();

        Activity tow = item(checkUp, 5);
        assertTrue(AppTests.texts(tow).toString(), AppTests.texts(tow).containsAll(Arrays.asList(
                "车辆熄火后被移动", "2024年05月20日 00:00", "00:10", "1.2KM")));
    }

    @Test
    public void violationsInspectionFuelAndTheDevicePages() {
        CarDetectionActivity checkUp = checkUp("13815000083", "渝A15083");
        Activity untreated = item(checkUp, 9);
        AppTests.waitFor(() -> AppTests.texts(untreated).contains("Ran a red light"));
        assertTrue(AppTests.texts(untreated).contains("有1条违章未处理"));
        untreated.finish();

        Activity inspection = item(checkUp, 11);
        AppTests.waitFor(() -> AppTests.texts(inspection).contains("Ran a red light"));
        assertTrue(AppTests.texts(inspection).contains("请及时处理违章，否则会无法完成车辆年审"));
        inspection.finish();

        Activity fuel = item(checkUp, 16);
        assertTrue(AppTests.texts(fuel).contains("你的爱车剩余油量不足，请尽快寻找就近加油站加油！"));
        fuel.finish();

        Activity device = item(checkUp, 18);
        assertTrue(AppTests.texts(device).contains("设备还没有上线"));
        String page = org.robolectric.Shadows.shadowOf((android.webkit.WebView) device.findViewById(R.id.load_web_wv)).getLastLoadedUrl();
        assertEquals("The device is not online", AppTests.pageTitle(page));
    }

    @Test
    public void drivingBehaviourOnTheTrack() {
        CarDetectionActivity checkUp = checkUp("13815000084", "渝A15084");
        Activity driving = item(checkUp, 7);
        // the trip's track with its events goes to the map; the page says what the item is about
        assertTrue(AppTests.texts(driving).containsAll(Arrays.asList("驾驶行为", "行程中有急加速",
                "良好的驾驶习惯，能保证驾乘人员的生命安全。")));
    }

    @Test
    public void maintenanceInfoCompletedFromTheCheckUp() {
        CarDetectionActivity checkUp = checkUp("13815000085", "渝A15085");
        Activity maintain = item(checkUp, 14);
        assertTrue(AppTests.texts(maintain).containsAll(Arrays.asList("保养间隔", "总里程", "上次保养里程")));
        CarTests.click(maintain, R.id.events_maintain_info_total_mileage_layout);
        mileage(maintain, "12034");
        CarTests.click(maintain, R.id.events_maintain_info_last_maintain_layout);
        mileage(maintain, "13000");
        CarTests.click(maintain, R.id.events_maintain_info_maintain_interval_layout);
        CarTests.clickText(CarTests.dialog(), "完成");
        // the last maintenance cannot lie beyond the total mileage
        CarTests.click(maintain, R.id.header_right_text);
        assertEquals("上次保养里程不能大于总里程", ShadowToast.getTextOfLatestToast());
        CarTests.click(maintain, R.id.events_maintain_info_last_maintain_layout);
        mileage(maintain, "9000");
        CarTests.click(maintain, R.id.header_right_text);
        AppTests.waitFor(() -> ShadowToast.showedToast("修改成功"));
        kartor.server.Store.Car car = CarTests.carOf("13815000085");
        assertEquals(Arrays.asList("12034", "9000", "5000"), Arrays.asList(car.info.get("mile").getAsString(),
                car.info.get("mlast").getAsString(), car.info.get("mmile").getAsString()));
    }

    @Test
    public void liveObdValuesFromTheCarHome() {
        MainActivity home = CarTests.homeWithCar("13815000086", "渝A15086", true);
        CarTests.tap(CarTests.homeItem(home, R.id.home_list_item_car_dynamic));
        Activity chat = CarTests.open(home);
        CarTests.click(chat, R.id.header_right_btn);
        Activity setting = CarTests.open(chat);
        AppTests.idle(500);
        CarTests.click(setting, R.id.head);
        Activity car = CarTests.open(setting);
        AppTests.waitFor(() -> AppTests.texts(car).contains("渝A15086"));
        CarTests.click(car, R.id.car_home_unbind_layout);
        Activity obd = CarTests.open(car);
        // engine off: readings that need the ignition show none
        AppTests.waitFor(() -> AppTests.texts(obd).contains("25℃"));
        assertEquals(Arrays.asList("冷却液温度", "通过温度传感器采集到的冷却液温度", "25℃", "点火状态数据（已熄火）",
                "车速", "你爱车当前的行驶速度", "--", "电瓶电压", "你汽车蓄电池压力大小", "--"),
                AppTests.texts(obd).subList(2, 12));
    }

    /** In the single-field editor from opened for a mileage: types it and saves. */
    private static void mileage(Activity from, String km) {
        Activity edit = CarTests.open(from);
        ((EditText) edit.findViewById(R.id.common_item_input)).setText(km);
        CarTests.click(edit, R.id.header_right_text_btn);
        CarTests.back(from, edit);
    }

    /** From home, the car card's check-up button: the check-up list, loaded. */
    private static CarDetectionActivity checkUp(String mobile, String plate) {
        MainActivity home = CarTests.homeWithCar(mobile, plate, true);
        CarTests.tap(CarTests.homeCard(home, R.id.home_list_item_car_condition));
        CarDetectionActivity checkUp = CarTests.open(home);
        CarTests.row(checkUp.findViewById(R.id.car_detection_lv), 18);
        return checkUp;
    }

    /** Taps the check-up row and returns the page it opens. */
    private static Activity item(CarDetectionActivity checkUp, int row) {
        CarTests.pick(checkUp, R.id.car_detection_lv, row);
        Activity page = CarTests.open(checkUp);
        AppTests.idle(100);
        return page;
    }
}
