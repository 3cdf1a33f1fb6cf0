package cn.obnotra.iov.app.insure;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.chat.ChatJobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: buy car insurance from its web page and upload the driving licence photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class InsuranceTest {

    @Before
    public void setUp() {
        ChatJobs.setUpPhone();
    }

    @Test
    public void insuranceBoughtFromTheCarsAnswer() {
        String me = AppTests.signIn("13815000091", "车主091");
        String cid = ChatJobs.addCar("渝A15091", "小蓝", "D1000001");
        Activity home = ChatJobs.home();
        ChatJobs.clickText(home, ChatJobs.waitShown(home, "小蓝").getText().toString());
        Activity chat = AppTests.next(home);
        ChatJobs.clickRow(chat, "车辆保险");
        AppTests.waitFor(() -> cid.equals(ChatJobs.lastMessage(ChatJobs.lastGroupOf(me)).get("mid").getAsString()));
        ChatJobs.receive(me);
        ChatJobs.waitShown(chat, "保险到期前记得续保");
        ChatJobs.clickText(chat, "买保险");
        Activity insurance = AppTests.next(chat);
        System.out.println("DBG " + insurance + AppTests.texts(insurance));
        WebView web = (WebView) insurance.findViewById(R.id.load_web_wv);
        System.out.println("DBG " + shadowOf(web).getLastLoadedUrl());
    }
}
