package cn.obnotra.iov.app.navi;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.ui.BlockDialog;

import static cn.obnotra.iov.app.home.HomeScreens.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search a place from the car card's 导航 and navigate there. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {

    @After
    public void clearTheStandIns() {
        LocationClient.setDeviceLocation(null);
        PoiSearch.setFound(null);
        SuggestionSearch.setFound(null);
    }

    private static Activity openNavigation(String mobile, String plate) {
        AppTests.signIn(mobile, "导航");
        AppTests.addCar(plate, null);
        MainActivity home = AppTests.openHome();
        card(home, plate).findViewById(R.id.home_list_item_car_nav).performClick();
        Activity nav = AppTests.next(home);
        AppTests.idle(100);
        return nav;
    }

    @Test
    public void aPlaceFoundNearbyIsNavigatedTo() {
        phoneAt(29.56, 106.55);
        Activity nav = openNavigation("13800017301", "渝A17301");
        ViewPager pager = (ViewPager) nav.findViewById(R.id.poi_pager);
        AppTests.waitFor(() -> pagerTexts(pager).contains("我的位置"));
        assertTrue(pagerTexts(pager).toString(), pagerTexts(pager).contains("1 Central Plaza, Sample City 附近"));

        // what the search service would suggest and find
        SuggestionResult.SuggestionInfo suggestion = new SuggestionResult.SuggestionInfo();
        suggestion.key = "Station car park";
        SuggestionSearch.setFound(Arrays.asList(suggestion, suggestion));
        PoiSearch.setFound(Arrays.asList(poi("Station car park", "8 Station Road", 29.5702, 106.561),
                poi("Central Plaza car park", "1 Central Plaza", 29.5641, 106.5531)));

        ((EditText) nav.findViewById(R.id.search_input)).setText("Station");
        AppTests.idle(100);
        ListView suggestions = (ListView) shadowOf(nav.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.suggestion_list);
        assertEquals(1, suggestions.getAdapter().getCount());
        assertEquals("Station car park", suggestions.getAdapter().getItem(0));

        nav.findViewById(R.id.search_btn).performClick();
        AppTests.idle(100);
        List<String> texts = pagerTexts(pager);
        assertTrue(texts.toString(), texts.contains("1.Station car park"));
        assertTrue(texts.toString(), texts.contains("距离1.6公里"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page(pager, "1.Station car park").findViewById(R.id.navigation).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BlockDialog);
    }

    @Test
    public void aPlace1150MetresAwayShowsRoundedUpTo1Point2Kilometres() {
        phoneAt(0, 0);
        Activity nav = openNavigation("13800017303", "渝A17303");
        ViewPager pager = (ViewPager) nav.findViewById(R.id.poi_pager);
        AppTests.waitFor(() -> pagerTexts(pager).contains("我的位置"));

        // 1150 m due east of the phone on the equator (1.15 km, halfway between 1.1 and 1.2)
        PoiSearch.setFound(Arrays.asList(poi("Harbour car park", "3 Harbour Road", 0, 0.010342184182832186)));
        ((EditText) nav.findViewById(R.id.search_input)).setText("Harbour");
        nav.findViewById(R.id.search_btn).performClick();
        AppTests.idle(100);
        View page = page(pager, "1.Harbour car park");
        assertEquals("距离1.2公里", ((TextView) page.findViewById(R.id.distance)).getText().toString());
    }

    @Test
    public void withoutThePhonesPositionNothingFoundSaysSoAndNoDistanceIsMadeUp() {
        Activity nav = openNavigation("13800017302", "渝A17302");
        ViewPager pager = (ViewPager) nav.findViewById(R.id.poi_pager);
        ((EditText) nav.findViewById(R.id.search_input)).setText("Nowhere");
        nav.findViewById(R.id.search_btn).performClick();
        AppTests.idle(100);
        assertEquals("没有搜索结果", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getAdapter().getCount());

        PoiSearch.setFound(Arrays.asList(poi("Station car park", "8 Station Road", 29.5702, 106.561)));
        nav.findViewById(R.id.search_btn).performClick();
        AppTests.idle(100);
        View page = page(pager, "1.Station car park");
        // with no position of the phone the distance is unknown
        assertEquals("", ((TextView) page.findViewById(R.id.distance)).getText().toString());
        page.findViewById(R.id.navigation).performClick();
        assertEquals("定位失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    private static void phoneAt(double lat, double lng) {
        BDLocation phone = new BDLocation();
        phone.setLatitude(lat);
        phone.setLongitude(lng);
        LocationClient.setDeviceLocation(phone);
    }

    private static PoiInfo poi(String name, String address, double lat, double lng) {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.address = address;
        info.city = "Sample City";
        info.location = new LatLng(lat, lng);
        info.type = PoiInfo.POITYPE.POINT;
        return info;
    }

    private static View page(ViewPager pager, String key) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView tv = (TextView) pager.getChildAt(i).findViewById(R.id.key);
            if (tv != null && key.equals(tv.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + key + " in " + pagerTexts(pager));
    }

    private static List<String> pagerTexts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
