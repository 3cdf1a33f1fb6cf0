package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.chat.ChatJobs;
import cn.obnotra.iov.app.home.HomeScreens;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.home.MyMenuFragment;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.user.WelcomeActivity;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, second step: LaunchActivity routes as its code says. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void setUp() {
        AppTests.startServer();
    }

    private static Activity launch(Intent intent) {
        Activity launch = AppTests.start(LaunchActivity.class, intent);
        AppTests.idle(1500);
        return launch;
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstLaunchOpensTheWelcomePages() {
        Activity next = AppTests.next(launch(launcher()));
        assertTrue(next instanceof WelcomeActivity);
        assertNotNull(next.findViewById(R.id.welcome_pager));
    }

    @Test
    public void noAccountOpensTheLoginScreen() {
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        assertTrue(AppTests.next(launch(launcher())) instanceof LoginActivity);
    }

    @Test
    public void storedAccountOpensHomeWithItsTabsAndCards() {
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        AppTests.signIn("13800000001", "老王");
        Activity home = AppTests.next(launch(launcher()));
        assertTrue(home instanceof MainActivity);
        AppTests.idle(500);
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_tab).getVisibility());
        assertNotNull(home.findViewById(R.id.home_cards_list));
    }

    /**
     * Signs mobile in and opens home (it asks the server for the user type), whose 客服电话 on the
     * me tab offers tel; the next start's page.
     */
    private static boolean shenzhenLaunchPage(String mobile, String usertype, String tel) {
        AppTests.signIn(mobile, "深圳");
        Activity home = AppTests.next(launch(launcher()));
        assertTrue(home instanceof MainActivity);
        AppTests.waitFor(() -> usertype.equals(SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), "shenzhen_usertype")));
        HomeScreens.tab(home, 3).performClick();
        HomeScreens.page(home, MyMenuFragment.class).findViewById(R.id.service_call).performClick();
        assertEquals("立即呼叫" + tel, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Activity again = launch(launcher());
        return ChatJobs.findText(again.findViewById(android.R.id.content), again.getString(R.string.app_name)) == null;
    }

    @Test
    public void listedMobileGetsTheShenzhenLaunchPageAndServiceNumber() {
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        // The listed user's service number is the catalog's; an unlisted user gets the app's own.
        assertTrue(shenzhenLaunchPage("13800000755", "1015", "0755-00000000"));
        AppHelper.getInstance().logout();
        assertFalse(shenzhenLaunchPage("13800000756", "0", "4000000000"));
    }

    @Test
    public void partnerLinkWithoutItsParametersShowsTheError() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baishida://applogin?appid=sample-partner"));
        Activity launch = launch(link);
        assertEquals("参数错误!", ShadowToast.getTextOfLatestToast());
        assertTrue(launch.isFinishing());
        assertNull(AppTests.next(launch));
    }
}
