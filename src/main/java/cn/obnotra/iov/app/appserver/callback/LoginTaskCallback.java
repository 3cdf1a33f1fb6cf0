/*
 * Turns a login response into a stored account and then requests the user's profile. onSuccess
 * copies uid, sid, kartor and mobile from the result into a new Account and hands it to
 * AppHelper.login. A null result or a false return from login throws a RuntimeException instead.
 */
package cn.obnotra.iov.app.appserver.callback;

import cn.obnotra.iov.app.appserver.task.LoginTask;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;

public abstract class LoginTaskCallback
        extends BaseTaskCallback<LoginTask.ResJO.Result, LoginTask.ResJO> {

    @Override
    public void onSuccess(LoginTask.ResJO.Result result) {
        if (result == null) {
            throw new RuntimeException("无法获取登陆信息");
        }

        Account account = new Account();
        account.setUserId(result.uid);
        account.setSessionId(result.sid);
        account.setKartorNum(result.kartor);
        account.setMobileNum(result.mobile);

        // The profile request through getMyInfo_V32 starts only after AppHelper.login has accepted
        // the account, so a refused login never triggers it.
        if (!AppHelper.getInstance().login(account)) {
            throw new RuntimeException("无法保存登陆信息");
        } else {
            UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32());
        }
    }

    @Override
    public void onFailure(LoginTask.ResJO result) {

    }

}
