package cn.obnotra.iov.app.photogallery;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import antistatic.spinnerwheel.AbstractWheel;
import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.home.MyMenuFragment;
import cn.obnotra.iov.app.ui.CityActionSheetDialog;
import kartor.server.KartorServer;

import static cn.obnotra.iov.app.home.HomeScreens.page;
import static cn.obnotra.iov.app.home.HomeScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo pager a web page opens, and the city picker of the profile. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAndCityJobsTest {

    @Test
    public void photosAskedForByAPageArePagedAndATapShowsThemAlone() {
        AppTests.signIn("13800017701", "照片");
        MainActivity home = AppTests.openHome();
        tab(home, 3).performClick();
        page(home, MyMenuFragment.class).findViewById(R.id.order).performClick();
        Activity web = AppTests.next(home);
        WebView view = (WebView) web.findViewById(R.id.load_web_wv);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "appcall://photos?urls=http://resource.service.example:6001/a.jpg,http://resource.service.example:6001/b.jpg");

        Activity photos = AppTests.next(web);
        assertEquals("1/2", header(photos));
        ViewPager pager = (ViewPager) photos.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        assertEquals("2/2", header(photos));

        // swiping went full screen; a tap on the photo brings the header back, another hides it
        View header = photos.findViewById(R.id.header_view);
        assertEquals(View.GONE, header.getVisibility());
        View photo = ((ViewGroup) pager).getChildAt(0);
        photo.performClick();
        assertEquals(View.VISIBLE, header.getVisibility());
        photo.performClick();
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void theCityPickedInTheProfileIsSavedOnTheServer() {
        String me = AppTests.signIn("13800017702", "城市");
        MainActivity home = AppTests.openHome();
        tab(home, 3).performClick();
        page(home, MyMenuFragment.class).findViewById(R.id.user_info_area).performClick();
        Activity profile = AppTests.next(home);
        AppTests.idle(500);

        profile.findViewById(R.id.user_info_city).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof CityActionSheetDialog);
        // the two wheels lie side by side, each half the sheet
        AppTests.idle(100);
        View province = sheet.findViewById(R.id.city_choose_province_cwv);
        assertTrue(province.getWidth() > 0);
        assertEquals(sheet.getWindow().getDecorView().getWidth() / 2, province.getWidth());
        assertEquals(province.getTop(), sheet.findViewById(R.id.city_choose_city_cwv).getTop());
        // the user turns the wheels to 广东 and 深圳
        ((AbstractWheel) sheet.findViewById(R.id.city_choose_province_cwv)).setCurrentItem(3);
        ((AbstractWheel) sheet.findViewById(R.id.city_choose_city_cwv)).setCurrentItem(1);
        sheet.findViewById(R.id.city_choose_submit_btn).performClick();

        assertEquals("广东 深圳", ((TextView) profile.findViewById(R.id.user_info_city_tv)).getText().toString());
        // province and city go up as two requests
        AppTests.waitFor(() -> "440300".equals(str(KartorServer.store().user(me).info, "city"))
                && "440000".equals(str(KartorServer.store().user(me).info, "province")));
    }

    private static String str(com.google.gson.JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String header(Activity a) {
        return ((TextView) a.findViewById(R.id.header_right_text)).getText().toString();
    }
}
