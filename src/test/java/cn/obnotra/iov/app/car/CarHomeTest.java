package cn.obnotra.iov.app.car;

import android.app.Activity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.chat.ChatJobs;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My car's home page, and another member's car. */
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
        AppTests.waitFor(() -> AppTests.texts(car).contains("2 Service Street, Sample City"));
        List<String> texts = AppTests.texts(car);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("渝A15011", "昨天油耗35升", "1条违章未处理",
                "8.9 升/100公里", "距下次保养还有2966公里")));
        // the page keeps the device's GPS reporting on while it is open
        AppTests.waitFor(() -> CarTests.carOf("13815000011").info.has("gpsctl"));

        CarTests.click(car, R.id.car_home_breakrule_layout);
        assertEquals(BreakRuleListActivity.class, CarTests.open(car).getClass());
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void anotherMembersCarFromACircle() {
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        String member = AppTests.signIn("13815000013", "小周");
        AppTests.signIn("13815000012", "老吴");
        CarTests.freeDevice();
        String cid = AppTests.addCar("渝A15012", CarTests.DEVICE);
        String noFuel = AppTests.addCar("渝A15014", "D1000013");
        ChatJobs.befriend(member);
        ArrayList<RequestMembers> members = new ArrayList<RequestMembers>();
        members.add(member(member, 1));
        members.add(member(cid, 2));
        members.add(member(noFuel, 2));
        GroupWebService.getInstance().createCircle(false, members, null);

        // the member: the circle's card, its settings, its members, the car
        ChatJobs.switchTo(member);
        Activity home = ChatJobs.home();
        ChatJobs.receive(member);
        ChatJobs.waitShown(home, "老吴：老吴 created the circle");
        ChatJobs.clickText(home, "老吴：老吴 created the circle");
        Activity circle = CarTests.open(home);
        CarTests.click(circle, R.id.head_detail_btn);
        Activity setting = CarTests.open(circle);
        CarTests.click(setting, R.id.circle_member_layout);
        Activity list = CarTests.open(setting);
        AppTests.waitFor(() -> AppTests.texts(list).contains("圈子成员(4)"));
        CarTests.pick(list, R.id.circle_members_lv, 2);
        OtherCarHomeActivity car = CarTests.open(list);
        // the owner, the plate, the fuel use the circle may see, and where the car is now
        CarTests.await(() -> AppTests.texts(car).contains("2 Service Street, Sample City"));
        assertTrue(AppTests.texts(car).toString(), AppTests.texts(car).containsAll(Arrays.asList(
                "渝A15012", "老吴", "8.9 升/100公里")));
        // a car whose device gives no fuel figure
        CarTests.pick(list, R.id.circle_members_lv, 3);
        OtherCarHomeActivity other = CarTests.open(list);
        CarTests.await(() -> AppTests.texts(other).contains("渝A15014"));
        assertTrue(AppTests.texts(other).toString(), AppTests.texts(other).contains("暂不支持该车型油耗信息"));
    }

    private static RequestMembers member(String mid, int mtype) {
        RequestMembers m = new RequestMembers();
        m.mid = mid;
        m.mtype = mtype;
        return m;
    }
}
