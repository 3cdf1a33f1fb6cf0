/*
 * Records the outcome of a message-send request in local storage. A success response marks the
 * message whose id was given at construction as sent. A failure response, an error or a
 * cancellation marks it as failed. Each path writes through updateMessageSendStatus for the
 * current user from AppHelper, and throws a RuntimeException when the controller reports that the
 * write did not succeed.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.SendMessageTask;

public class SendMessageTaskCallback extends MyAppServerTaskCallback<SendMessageTask.QueryParams, SendMessageTask.BodyJO, AppServerResJO> {
    /**
     * Id of the message that every callback path updates; it is fixed for the life of this
     * callback.
     */
    private final String mMsgId;

    public SendMessageTaskCallback(String msgId) {
        mMsgId = msgId;
    }

    @Override
    public void onSuccess(SendMessageTask.QueryParams qp, SendMessageTask.BodyJO bpj, AppServerResJO res) {
        boolean b = updateMessageSendStatus(mMsgId, true);
        if(!b) {
            throw new RuntimeException("改变消息发送状态为*已发送*失败");
        }
    }
    @Override
    public void onFailure(SendMessageTask.QueryParams qp, SendMessageTask.BodyJO bpj, AppServerResJO res) {
        boolean b = updateMessageSendStatus(mMsgId, false);
        if(!b) {
            throw new RuntimeException("改变消息发送状态为*发送失败*失败");
        }
    }
    @Override
    public void onError(Throwable e) {
        boolean b = updateMessageSendStatus(mMsgId, false);
        if(!b) {
            throw new RuntimeException("改变消息发送状态为*发送失败*失败");
        }
    }
    @Override
    public void onCancelled() {
        super.onCancelled();
        // The parent's cancel handling runs first, then the message is marked failed in the same
        // way as for an error.
        boolean b = updateMessageSendStatus(mMsgId, false);
        if(!b) {
            throw new RuntimeException("改变消息发送状态为*发送失败*失败");
        }
    }

    // 发送状态："1" 为已发送，"-1" 为发送失败
    private boolean updateMessageSendStatus(String msgId, boolean sendStatus) {
        String status = sendStatus ? "1" : "-1";
        return AppHelper.getInstance().getMessageController().updateMessageSendStatus(
                AppHelper.getInstance().getUserId(), msgId, status);
    }

}
