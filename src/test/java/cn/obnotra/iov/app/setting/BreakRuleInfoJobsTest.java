package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.BreakRulesCustomQueryChooseCityActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.user.Screens;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Completing a car's violation-query information. */
@RunWith(RobolectricTestRunner.class)
public class BreakRuleInfoJobsTest {

    @Before
    public void setUp() {
        AppTests.startServer();
    }

    /** Opens the editor screen at row (req = its request code), types text, saves and hands the result back. */
    private static void edit(Activity info, int row, int req, String text) {
        Screens.click(info, row);
        Activity edit = AppTests.next(info);
        Screens.type(edit, R.id.common_item_input, text);
        Screens.click(edit, R.id.header_right_text_btn);
        assertTrue(edit.isFinishing());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void cityVinAndEngineAreAskedForAndSaved() {
        Activity home = Screens.homeWithCar("13914000701", "违章", "渝A14701", false);
        String cid = AppHelper.getInstance().getCarData().getMyCarList(AppHelper.getInstance().getUserId()).get(0).carId;
        ActivityNav.car().starCompleteBreakRuleInfoActivity(home, cid, ((BaseActivity) home).getPageInfo());
        Activity info = AppTests.next(home);
        assertTrue(info instanceof CompleteBreakRuleInfoActivity);
        AppTests.waitFor(() -> AppTests.texts(info).contains("渝A14701"));

        // Saving without a city is refused.
        Screens.click(info, R.id.header_right_layout);
        assertEquals("查询城市不能为空。", Screens.message(Screens.dialog()));
        Screens.positive(Screens.dialog());

        Screens.click(info, R.id.car_attribution_layout);
        Activity cities = AppTests.next(info);
        assertTrue(cities instanceof BreakRulesCustomQueryChooseCityActivity);
        ListView provinces = (ListView) cities.findViewById(R.id.list_province);
        AppTests.waitFor(() -> AppTests.texts(cities).contains("Sample Province"));
        for (int i = 0; i < provinces.getCount(); i++) {
            if (provinces.getItemAtPosition(i) instanceof cn.obnotra.iov.app.car.BreakRulesProvinceBean) {
                shadowOf(provinces).performItemClick(i);
            }
        }
        AppTests.idle(0);
        ListView cityList = (ListView) cities.findViewById(R.id.list_city);
        shadowOf(cityList).performItemClick(0);
        assertTrue(cities.isFinishing());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("Sample City", Screens.text(info, R.id.car_attribution_text));
        // The city wants the VIN and the engine number, not the registration file number.
        assertEquals(View.VISIBLE, info.findViewById(R.id.car_frame_no_layout).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.car_engines_layout).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.car_driving_no_layout).getVisibility());
        assertTrue(AppTests.texts(info).containsAll(java.util.Arrays.asList("查询城市", "车辆识别代号", "发动机号")));

        Screens.click(info, R.id.header_right_layout);
        assertEquals("车辆识别代号不能为空。", Screens.message(Screens.dialog()));
        Screens.positive(Screens.dialog());
        edit(info, R.id.car_frame_no_layout, 2002, "LSVAU2180N2183294");
        edit(info, R.id.car_engines_layout, 2004, "E183294");
        Screens.click(info, R.id.header_right_layout);
        AppTests.waitFor(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Store.Car car = KartorServer.store().car(cid);
        assertEquals("SC", car.info.get("wzcode").getAsString());
        assertEquals("LSVAU2180N2183294", car.info.get("vin").getAsString());
        assertEquals("E183294", car.info.get("engine").getAsString());
    }
}
