package cn.obnotra.iov.app.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.AddNewCarActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.home.MyMenuFragment;
import cn.obnotra.iov.app.home.ServiceMenuFragment;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.photogallery.PictureViewActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.sys.ActivityNav;

import static cn.obnotra.iov.app.home.HomeScreens.page;
import static cn.obnotra.iov.app.home.HomeScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The generic web page with its app calls and back handling; the news page with sharing. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    private static final String COPYRIGHT = "http://appview.service.example:6002/appview/copy_right";

    /** The "me" tab's 订单 page, a generic web page. */
    private static Activity ordersPage(String mobile) {
        AppTests.signIn(mobile, "网页");
        MainActivity home = AppTests.openHome();
        tab(home, 3).performClick();
        page(home, MyMenuFragment.class).findViewById(R.id.order).performClick();
        return AppTests.next(home);
    }

    /** The page asks to load url (a link, a redirect or script). True: the app took it. */
    private static boolean pageOpens(Activity activity, String url) {
        WebView web = (WebView) activity.findViewById(R.id.load_web_wv);
        WebViewClient client = shadowOf(web).getWebViewClient();
        return client.shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void appCallsOfThePageRunInTheApp() {
        Activity web = ordersPage("13800017601");
        assertTrue(pageOpens(web, "appcall://telephone?target=02300000000"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:02300000000"), dial.getData());

        assertTrue(pageOpens(web, "tel:02311112222"));
        assertEquals(Uri.parse("tel:02311112222"), shadowOf(web).getNextStartedActivity().getData());

        assertTrue(pageOpens(web, "appcall://photos?urls=http://resource.service.example:6001/a.jpg,http://resource.service.example:6001/b.jpg"));
        assertEquals(PictureViewActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        assertTrue(pageOpens(web, "appcall://openurl?url=" + Uri.encode(COPYRIGHT) + "&topstyle=car_detect_deal"));
        Activity opened = AppTests.next(web);
        assertEquals(COPYRIGHT, shadowOf((WebView) opened.findViewById(R.id.load_web_wv)).getLastLoadedUrl());
        assertEquals(View.GONE, opened.findViewById(R.id.header_close_text).getVisibility());
        assertEquals("Copyright", AppTests.pageTitle(COPYRIGHT));

        assertFalse(pageOpens(web, COPYRIGHT));
        assertTrue(pageOpens(web, "appcall://dismiss"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void backFollowsWhatThePageSaysAndThenLeaves() throws Exception {
        Activity web = ordersPage("13800017602");
        WebView view = (WebView) web.findViewById(R.id.load_web_wv);
        String start = shadowOf(view).getLastLoadedUrl();
        // the page's script names where back goes (app_connection.backurl)
        Object bridge = shadowOf(view).getJavascriptInterface("android");
        Method backUrl = bridge.getClass().getDeclaredMethod("getBackUrl", String.class);
        backUrl.setAccessible(true);
        shadowOf(view).getWebViewClient().onPageFinished(view, start);
        view.loadUrl(COPYRIGHT);
        backUrl.invoke(bridge, start);

        web.onBackPressed();
        assertEquals(start, shadowOf(view).getLastLoadedUrl());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aCarAddedFromTheServiceTabsPageTakesItToItsBackPage() {
        AppTests.signIn("13800017603", "网页");
        MainActivity home = AppTests.openHome();
        tab(home, 1).performClick();
        WebView view = (WebView) page(home, ServiceMenuFragment.class).findViewById(R.id.load_web_wv);
        AppTests.waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);

        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "appcall://addcar?back=" + Uri.encode(COPYRIGHT)));
        Intent addCar = shadowOf(home).getNextStartedActivity();
        assertEquals(AddNewCarActivity.class.getName(), addCar.getComponent().getClassName());
        // the user adds the car and comes back
        shadowOf(home).receiveResult(addCar, Activity.RESULT_OK, null);
        assertEquals(COPYRIGHT, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aNewsPageIsSharedAsItsCard() {
        AppTests.signIn("13800017604", "网页");
        MainActivity home = AppTests.openHome();
        MessageBody.NewsCard card = new MessageBody.NewsCard();
        // as a news card of a chat opens it
        ActivityNav.chat().startCardNewsDetailAbleToShare(home, "保养季", COPYRIGHT, "到店有礼", card,
                home.getPageInfo());
        Activity news = AppTests.next(home);
        assertEquals(COPYRIGHT, shadowOf((WebView) news.findViewById(R.id.load_web_wv)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, news.findViewById(R.id.header_right_btn).getVisibility());

        news.findViewById(R.id.header_right_btn).performClick();
        Intent share = shadowOf(news).getNextStartedActivity();
        assertEquals(SelectSharingPlatformActivity.class.getName(), share.getComponent().getClassName());
    }
}
