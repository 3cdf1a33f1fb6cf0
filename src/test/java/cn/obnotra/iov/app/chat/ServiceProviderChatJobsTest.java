package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chatting with a service provider: text, its menu of services, and a service request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ServiceProviderChatJobsTest {

    @Before
    public void setUp() {
        ChatJobs.setUpPhone();
    }

    @Test
    public void providerChatSendsTextAndRequestsAServiceFromItsMenu() {
        String wang = AppTests.signIn("13900002001", "老王");
        final String[] gid = new String[1];
        GroupWebService.getInstance().getGroup(false, "PUB1", "3",
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams q, GetGroupTask.BodyJO b, GetGroupTask.ResJO r) {
                        gid[0] = r.result.gid;
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams q, GetGroupTask.BodyJO b, GetGroupTask.ResJO r) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
        Activity home = ChatJobs.home();
        ActivityNav.chat().startServiceProviderChat(home, "PUB1", gid[0], "3", "Sample Car Service",
                ((BaseActivity) home).getPageInfo());
        Activity chat = AppTests.next(home);
        assertTrue(chat instanceof ServiceProviderChatActivity);
        ChatJobs.waitShown(chat, "Sample Car Service");

        ((EditText) chat.findViewById(R.id.message_send_tv)).setText("请问周六营业吗");
        ChatJobs.clickText(chat, "发送");
        AppTests.waitFor(() -> ChatJobs.lastMessage(gid[0]) != null
                && ChatJobs.lastMessage(gid[0]).get("message").getAsString().contains("请问周六营业吗"));

        ChatJobs.clickText(chat, "菜单");
        ChatJobs.clickText(chat, "服务");
        ListView services = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals("Maintenance", services.getAdapter().getItem(0));
        services.performItemClick(services.getChildAt(0), 0, 0);
        AppTests.idle(0);
        ChatJobs.waitShown(chat, "老王，您确定需要请求Maintenance服务？");
        ChatJobs.clickText(chat, "立即请求");
        AppTests.waitFor(() -> "请求成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }
}
