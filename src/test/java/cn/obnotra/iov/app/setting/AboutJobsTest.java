package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.user.Screens;
import cn.obnotra.iov.app.user.WelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About: version, update check, terms, welcome pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

    @Before
    public void setUp() {
        AppTests.startServer();
    }

    /** "我" menu → 关于, after the home screen's update check came back. */
    private static Activity about(String mobile) {
        Activity home = Screens.home(mobile, "关于");
        AppTests.idle(1000);
        Screens.click(Screens.me(home), R.id.about);
        Activity about = AppTests.next(home);
        assertTrue(about instanceof AboutActivity);
        return about;
    }

    @Test
    public void aboutShowsTheVersionAndThatItIsTheLatest() {
        Activity about = about("13914000401");
        // This product shows its QR code in place of the version line.
        assertEquals(View.GONE, about.findViewById(R.id.mainmenu_about_version_tv).getVisibility());
        assertEquals("1.0已是最新版本", Screens.text(about, R.id.mainmenu_about_update_tv));
        assertEquals(View.GONE, about.findViewById(R.id.mainmenu_about_update_arrow).getVisibility());
    }

    @Test
    public void termsPageLoadsTheServersCopyright() {
        Activity about = about("13914000402");
        Screens.click(about, R.id.mainmenu_about_protocol);
        Activity terms = AppTests.next(about);
        assertTrue(terms instanceof AboutClauseActivity);
        String url = shadowOf((WebView) terms.findViewById(R.id.load_web_wv)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/copy_right?appid=cn.cstonline.kartor3&ver=1"));
    }

    @Test
    public void welcomePagesOfferTheEndOnlyOnTheLastPageAndReturn() {
        Activity about = about("13914000403");
        Screens.click(about, R.id.mainmenu_about_welcome);
        Activity welcome = AppTests.next(about);
        assertTrue(welcome instanceof WelcomeActivity);
        View start = welcome.findViewById(R.id.welcome_start_btn);
        assertEquals(View.GONE, start.getVisibility());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppTests.idle(0);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(welcome.isFinishing());
        assertNull(Screens.started(welcome));
    }
}
