/*
 * Lazily created singleton start-up manager. Its init runs the base hook, then registers a
 * car-insurance reminder processor carrying the reminder text with the received-message manager.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;

import cn.obnotra.iov.app.config.message.CarInsuranceRemindMessageProcesser;
import cn.obnotra.iov.app.messages.controller.manager.ReceivedMessageProcessManager;

public final class InitManager extends BaseInitManager {

    private static volatile InitManager ourInstance;

    public static synchronized InitManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new InitManager();
        }

        return ourInstance;
    }

    private InitManager() {
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Each call to init adds another processor instance.
        ReceivedMessageProcessManager.getInstance().add(new CarInsuranceRemindMessageProcesser("，您的保险即将到期，请及时联系示例公司购买续保！"));
    }

}
