package cn.obnotra.iov.app.service;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;

import static org.junit.Assert.assertTrue;

/** The secretary: a welcome on opening home, and a help message when the user asks for feedback. */
@RunWith(RobolectricTestRunner.class)
public class SecretaryTest {

    private static final String WELCOME = "欢迎你继续使用驾图，新版本将为你带来更好的汽车生活体验。";
    private static final String HELP = "你好，有任何问题或建议，都可以以文字或图片的形式反馈给我。";

    @Test
    public void homeGreetsAndFeedbackOpensTheSecretarysChatWithHelp() {
        AppTests.signIn("13900190061", "小秘书");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        AppTests.runServices();
        AppTests.waitFor(() -> AppTests.texts(home.get()).contains(WELCOME));
        assertTrue(AppTests.texts(home.get()).contains("Kartor Secretary"));

        home.get().findViewById(R.id.about).performClick();
        Activity about = AppTests.next(home.get());
        about.findViewById(R.id.mainmenu_about_feedback).performClick();
        AppTests.waitFor(() -> {
            AppTests.idle(0);
            return org.robolectric.Shadows.shadowOf(about).peekNextStartedActivity() != null;
        });
        Activity chat = AppTests.next(about);
        AppTests.runServices();
        AppTests.waitFor(() -> {
            AppTests.idle(0);
            return AppTests.texts(chat).contains(HELP);
        });
    }
}
