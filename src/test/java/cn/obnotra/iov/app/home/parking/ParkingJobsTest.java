package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.ui.BlockDialog;

import static cn.obnotra.iov.app.home.HomeScreens.carMore;
import static cn.obnotra.iov.app.home.HomeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Find parking from the car card: map panel, list, business circles, navigation. */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobsTest {

    private String mBoundCar;

    @After
    public void freeTheDevice() {
        LocationClient.setDeviceLocation(null);
        if (mBoundCar != null) {
            AppTests.deleteCar(mBoundCar);
        }
    }

    private Activity openParking(String mobile, String plate) {
        AppTests.signIn(mobile, "停车");
        mBoundCar = AppTests.addCar(plate, "D1000001");
        MainActivity home = AppTests.openHome();
        carMore(home, plate, "找车位");
        Activity parking = AppTests.next(home);
        View map = parking.findViewById(R.id.parking_map_fragment);
        AppTests.waitFor(() -> text(map, R.id.parking_name).length() > 0);
        return parking;
    }

    @Test
    public void parkingNearTheCarShowsOnTheMapAndInTheList() {
        Activity parking = openParking("13800017101", "渝A17101");
        View map = parking.findViewById(R.id.parking_map_fragment);
        // the lots are sorted nearest the car first: Station car park (car at 29.569, 106.562)
        assertEquals("Station car park", text(map, R.id.parking_name));
        assertEquals("5", text(map, R.id.num_left));
        assertEquals("/120", text(map, R.id.num_total));
        assertFalse(map.findViewById(R.id.none_data_prompt_tv).isShown());

        parking.findViewById(R.id.header_right_text).performClick();
        AppTests.idle(100);
        ListView list = (ListView) parking.findViewById(R.id.parking_list);
        assertEquals("地图", text(parking.findViewById(R.id.common_title_layout), R.id.header_right_text));
        assertEquals(2 + 1, list.getAdapter().getCount());
        // the free spaces are fetched again every 30 s; the list's footer then names the provider
        AppTests.idle(30000);
        AppTests.waitFor(() -> "sample parking data".equals(
                text(parking.findViewById(R.id.parking_list_fragment), R.id.data_provider_text)));

        // picking the other lot in the list shows it on the map
        int other = "Central Plaza car park".equals(((cn.obnotra.iov.app.webapi.bean.ParkingInfo) list.getItemAtPosition(0)).name) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(other, null, list), other, other);
        assertEquals("Central Plaza car park", text(map, R.id.parking_name));
        assertEquals("列表", text(parking.findViewById(R.id.common_title_layout), R.id.header_right_text));
    }

    @Test
    public void aBusinessCircleShowsItsParking() {
        Activity parking = openParking("13800017102", "渝A17102");
        View circles = parking.findViewById(R.id.parking_vicinity_fragment);
        ListView list = (ListView) circles.findViewById(R.id.vicinity_listView);
        AppTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        circles.findViewById(R.id.vicinity_list_show_switch).performClick();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Central district", text(row, R.id.vicinity_item_name));
        list.performItemClick(row, 0, 0);
        assertEquals("Central district", text(circles, R.id.vicinity_description_tv));
        View map = parking.findViewById(R.id.parking_map_fragment);
        AppTests.waitFor(() -> "Central Plaza car park".equals(text(map, R.id.parking_name)));
    }

    @Test
    public void navigationNeedsThePhonesPositionAndThenStartsTheNavigator() {
        Activity parking = openParking("13800017103", "渝A17103");
        parking.findViewById(R.id.parking_map_bottom_nav_btn).performClick();
        assertEquals("定位失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        BDLocation phone = new BDLocation();
        phone.setLatitude(29.56);
        phone.setLongitude(106.55);
        LocationClient.setDeviceLocation(phone);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTests.idle(100);
        ShadowToast.reset();
        parking.findViewById(R.id.parking_map_bottom_nav_btn).performClick();
        // the navigation SDK (a stand-in) is asked to start: the app blocks the screen meanwhile
        assertTrue(ShadowDialog.getLatestDialog() instanceof BlockDialog);
        AppTests.idle(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
