package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.events.CarEventActivity;
import cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity;
import cn.obnotra.iov.app.car.events.EventsCompleteInfoActivity;
import cn.obnotra.iov.app.home.MainActivity;
import kartor.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car's event log, its targets, what was done, an event on the map. */
@RunWith(RobolectricTestRunner.class)
public class CarEventTest {

    @Test
    public void theLogOpensOnceTheCarInfoIsComplete() {
        MainActivity home = CarTests.homeWithCar("13815000071", "渝A15071", true);
        TrackTest.moreMenu(home, 4);
        CarEventActivity log = CarTests.open(home);
        // closed: the start page lies over the log
        AppTests.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow start = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CarTests.tap(start.getContentView().findViewById(R.id.car_guide_open));
        AppTests.waitFor(() -> shadowOf(log).peekNextStartedActivity() != null);
        EventsCompleteInfoActivity info = CarTests.open(log);

        CarTests.click(info, R.id.events_complete_total_mileage_layout);
        mileage(info, "12034");
        CarTests.click(info, R.id.events_complete_last_maintain_layout);
        mileage(info, "9000");
        CarTests.click(info, R.id.events_complete_maintain_interval_layout);
        CarTests.clickText(CarTests.dialog(), "完成");
        CarTests.click(info, R.id.events_complete_register_time_layout);
        CarTests.find(CarTests.dialog(), NumberPicker.class).setValue(2018);
        CarTests.clickText(CarTests.dialog(), "完成");
        CarTests.click(info, R.id.events_complete_first_insure_layout);
        CarTests.find(CarTests.dialog(), NumberPicker.class).setValue(2018);
        CarTests.clickText(CarTests.dialog(), "完成");
        CarTests.click(info, R.id.events_complete_enter_btn);
        AppTests.waitFor(() -> ShadowToast.showedToast("大事记开启成功"));
        Store.Car car = CarTests.carOf("13815000071");
        assertEquals("12034", car.info.get("mile").getAsString());
        assertEquals("9000", car.info.get("mlast").getAsString());
        assertEquals("5000", car.info.get("mmile").getAsString());

        // the log, open: the car, what waits to be confirmed, the three targets, the mileage;
        // registered and insured today in 2018: both due a year from today, service at 9000+5000
        CarEventActivity opened = CarTests.open(info);
        CarTests.await(() -> AppTests.texts(opened).contains("1件大事待确认"));
        assertTrue(AppTests.texts(opened).toString(), AppTests.texts(opened).containsAll(Arrays.asList(
                "渝A15071", "保险到期时间", "年检到期时间", "14000km", "12034")));
        assertEquals(day(1, 0), text(opened, R.id.car_event_target_insure_value_tv));
        assertEquals(day(1, 0), text(opened, R.id.car_event_target_annual_value_tv));
        assertTrue(CarTests.texts(CarTests.row(opened.findViewById(R.id.car_account_list_lv), 0)).containsAll(
                Arrays.asList("碰撞", "车辆在行驶中发生碰撞", "2024", "05/20")));
    }

    @Test
    public void setTargetsAndRecordTheInsuranceRenewed() {
        CarEventActivity log = openLog("13815000072", "渝A15072");
        // insured a year ago less 10 days, registered 2 years ago less 5: inspection every 2 years
        assertEquals("18500km", text(log, R.id.car_event_target_maintain_value_tv));
        assertEquals(day(0, 10), text(log, R.id.car_event_target_insure_value_tv));
        assertEquals(day(0, 5), text(log, R.id.car_event_target_annual_value_tv));
        CarTests.click(log, R.id.header_right_image);
        Activity targets = CarTests.open(log);
        AppTests.waitFor(() -> AppTests.texts(targets).contains("12034公里"));
        CarTests.click(targets, R.id.events_set_total_mileage_layout);
        mileage(targets, "12500");
        CarTests.click(targets, R.id.header_right_text);
        AppTests.waitFor(() -> ShadowToast.showedToast("保存成功"));
        assertEquals("12500", CarTests.carOf("13815000072").info.get("mile").getAsString());

        // the insurance target is due: record it renewed with the insurer
        CarTests.click(log, R.id.car_event_target_insure_btn);
        Activity renewed = CarTests.open(log);
        CarTests.click(renewed, R.id.events_insure_insurance_layout);
        InsuranceCompanyActivity insurer = CarTests.open(renewed);
        CarTests.pick(insurer, R.id.insurance_company_list, 0);
        CarTests.back(renewed, insurer);
        CarTests.click(renewed, R.id.header_right_text);
        AppTests.waitFor(() -> ShadowToast.showedToast("修改成功"));
        assertEquals("Sample Insurance Co.", CarTests.carOf("13815000072").eventTargets.get("3").get("iltd").getAsString());
    }

    @Test
    public void anEventOnTheMapConfirmed() {
        CarEventActivity log = openLog("13815000073", "渝A15073");
        CarTests.tap(CarTests.row(log.findViewById(R.id.car_account_list_lv), 0).findViewById(R.id.lin_event_other));
        Activity map = CarTests.open(log);
        CarTests.await(() -> AppTests.texts(map).contains("车辆在行驶中发生碰撞"));
        // the pop-up over where it happened asks whether it really did
        assertTrue(AppTests.texts(map).toString(), AppTests.texts(map).containsAll(Arrays.asList(
                "车辆发生碰撞", "2024/05/20 00:05", "2 Service Street, Sample City", "是", "否")));
        CarTests.clickText(map.getWindow().getDecorView(), "是");
        AppTests.waitFor(() -> ShadowToast.showedToast("确认成功"));
        assertEquals(Integer.valueOf(3), CarTests.carOf("13815000073").eventStatus.get("EV1"));
        assertTrue(!AppTests.texts(map).contains("是"));
    }

    /** A car whose log was opened (the first test's job): its log from the card's menu. */
    private static CarEventActivity openLog(String mobile, String plate) {
        MainActivity home = CarTests.homeWithCar(mobile, plate, true);
        Store.Car car = CarTests.carOf(mobile);
        car.info.addProperty("open", "1");
        car.info.addProperty("mile", "12034");
        car.info.addProperty("mlast", "11000");
        car.info.addProperty("mmile", "7500");
        car.info.addProperty("insure", String.valueOf(sec(-1, 10)));
        car.info.addProperty("register", String.valueOf(sec(-2, 5)));
        TrackTest.moreMenu(home, 4);
        CarEventActivity log = CarTests.open(home);
        CarTests.await(() -> AppTests.texts(log).contains("1件大事待确认"));
        return log;
    }

    /** Today's midnight plus years and days, in seconds; day(): as the log shows it. */
    private static long sec(int years, int days) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        c.add(Calendar.YEAR, years);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis() / 1000;
    }

    private static String day(int years, int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(sec(years, days) * 1000));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** In the single-field editor info opened for a mileage: types it and saves. */
    private static void mileage(Activity info, String km) {
        CommonItemEditForResultActivity edit = CarTests.open(info);
        ((EditText) edit.findViewById(R.id.common_item_input)).setText(km);
        CarTests.click(edit, R.id.header_right_text_btn);
        CarTests.back(info, edit);
    }
}
