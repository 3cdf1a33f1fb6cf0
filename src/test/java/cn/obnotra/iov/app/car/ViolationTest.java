package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My car's violations, one on the map, and a query of any plate through the city picker. */
@RunWith(RobolectricTestRunner.class)
public class ViolationTest {

    @Test
    public void myViolationsAndOneOnTheMap() {
        BreakRuleListActivity list = violations("13815000041", "渝A15041");
        View rows = list.findViewById(R.id.car_break_rule_list);
        assertEquals(Arrays.asList("2024-05-18 09:12", "6", "200", "Main Road crossing", "Ran a red light"),
                CarTests.texts(CarTests.row(rows, 0)).subList(0, 5));

        CarTests.tap(CarTests.row(rows, 1).findViewById(R.id.content_layout));
        BreakRuleMapActivity map = CarTests.open(list);
        // the pop-up over the track point nearest the violation's time
        CarTests.await(() -> AppTests.texts(map).contains("Speeding"));
        assertTrue(AppTests.texts(map).toString(), AppTests.texts(map).containsAll(Arrays.asList(
                "2024/05/20 00:05", "Riverside Avenue", "-3", "150")));
        assertTrue(AppTests.texts(map).toString(), !AppTests.texts(map).contains("是"));
    }

    @Test
    public void queryAnyPlateThroughTheCityPicker() {
        BreakRulesCustomQueryActivity query = customQuery(violations("13815000042", "渝A15042"));
        assertEquals("请输入完整车架号", ((EditText) query.findViewById(R.id.etxt_classno)).getHint().toString());
        assertEquals("请输入发动机号后6位", ((EditText) query.findViewById(R.id.etxt_engineno)).getHint().toString());
        fill(query, "A15042");
        CarTests.click(query, R.id.start_btn);
        CarTests.await(() -> query.isFinishing() || shadowStarted(query));
        BreakRuleOthersListActivity result = CarTests.open(query);
        assertTrue(AppTests.texts(result).contains("渝A15042"));
        assertEquals("Ran a red light", CarTests.texts(CarTests.row(
                result.findViewById(R.id.car_break_rule_list), 0)).get(4));
    }

    @Test
    public void queryErrorsAreShown() {
        BreakRulesCustomQueryActivity query = customQuery(violations("13815000043", "渝A15043"));
        fill(query, "");
        CarTests.click(query, R.id.start_btn);
        assertEquals("请输入车牌号码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        fill(query, "Z99999");
        CarTests.click(query, R.id.start_btn);
        AppTests.waitFor(() -> "查询失败:no record for this plate".equals(ShadowToast.getTextOfLatestToast()));
        // a new code image came with the answer; this city needs no code, so the next query goes
        AppTests.waitFor(() -> query.findViewById(R.id.img_verify).getVisibility() == View.VISIBLE);
        fill(query, "A15043");
        CarTests.click(query, R.id.start_btn);
        assertTrue(AppTests.texts(CarTests.open(query)).contains("渝A15043"));
    }

    /** From home, the car card's violations button: my car's violation list. */
    private static BreakRuleListActivity violations(String mobile, String plate) {
        MainActivity home = CarTests.homeWithCar(mobile, plate, true);
        CarTests.tap(CarTests.homeCard(home, R.id.home_list_item_car_breakrule));
        return CarTests.open(home);
    }

    /** The "query others" button, and the query city picked. */
    private static BreakRulesCustomQueryActivity customQuery(BreakRuleListActivity list) {
        CarTests.row(list.findViewById(R.id.car_break_rule_list), 0);
        CarTests.click(list, R.id.query_others_break_rule_btn);
        BreakRulesCustomQueryActivity query = CarTests.open(list);
        CarTests.click(query, R.id.layout_city);
        BreakRulesCustomQueryChooseCityActivity city = CarTests.open(query);
        CarTests.pick(city, R.id.list_province, 0);
        CarTests.pick(city, R.id.list_city, 0);
        CarTests.back(query, city);
        assertEquals("渝", ((EditText) query.findViewById(R.id.etxt_plate)).getText().toString());
        return query;
    }

    private static void fill(BreakRulesCustomQueryActivity query, String plate) {
        ((EditText) query.findViewById(R.id.etxt_plate)).setText(plate.isEmpty() ? "" : "渝" + plate);
        ((EditText) query.findViewById(R.id.etxt_classno)).setText("LSVAB12345C678901");
        ((EditText) query.findViewById(R.id.etxt_engineno)).setText("778899");
    }

    private static boolean shadowStarted(BreakRulesCustomQueryActivity query) {
        return org.robolectric.Shadows.shadowOf(query).peekNextStartedActivity() != null;
    }
}
