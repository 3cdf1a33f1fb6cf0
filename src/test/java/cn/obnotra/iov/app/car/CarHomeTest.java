package cn.obnotra.iov.app.car;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: my car's home page, and another member's car. */
@RunWith(RobolectricTestRunner.class)
public class CarHomeTest {

    @Test
    public void myCarHomeShowsStatusAndSummaries() {
        MainActivity home = CarTests.homeWithCar("13815000011", "渝A15011", true);
        CarTests.tap(CarTests.homeItem(home, R.id.home_list_item_car_dynamic));
        Activity chat = CarTests.open(home);
        CarTests.click(chat, R.id.header_right_btn);
        Activity setting = CarTests.open(chat);
        AppTests.idle(500);
        CarTests.click(setting, R.id.head);
        UserCarHomeActivity car = CarTests.open(setting);
        // the car's place comes from the status poll and the geocoder
        AppTests.waitFor(() -> AppTests.texts(car).contains("1 Central Plaza, Sample City"));
        List<String> texts = AppTests.texts(car);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("渝A15011", "昨天油耗35升", "1条违章未处理",
                "8.9 升/100公里", "距下次保养还有2966公里")));
        // the page keeps the device's GPS reporting on while it is open
        AppTests.waitFor(() -> CarTests.carOf("13815000011").info.has("gpsctl"));

        CarTests.click(car, R.id.car_home_breakrule_layout);
        assertEquals(BreakRuleListActivity.class, CarTests.open(car).getClass());
    }
}
