package cn.obnotra.iov.app.messages.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;

import java.util.Map;

/**
 * Sends a message written in the public helper, as the public account (sender = public id,
 * sender type "8"). Nothing is stored locally: the chat shows it once it comes back from the
 * server. A message with a local file (voice, image) has the file uploaded first and its url put
 * into cnt.path. The post goes to public_chat with the same body as a chat message. run() returns
 * at once; the listener hears the outcome on the main thread.
 */
public final class SendPublicHelperMessageTask {

    private final Message mMessage;
    private final SendPublicHelperMessageListener mListener;

    public SendPublicHelperMessageTask(Message message, SendPublicHelperMessageListener listener) {
        mMessage = message;
        mListener = listener;
    }

    public void run() {
        if (MyTextUtils.isBlank(mMessage.msgExtraLocalUri)) {
            post(mMessage.msgBody);
            return;
        }
        CommonDataWebService.getInstance().uploadFile(true, MessageUtils.getExtraFileType(mMessage),
                mMessage.msgExtraLocalUri, new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                        String msgBody = MessageUtils.getExtraMessageBody(mMessage, url);
                        if (msgBody == null) {
                            notifyResult(false);
                        } else {
                            post(msgBody);
                        }
                    }

                    @Override
                    public void onFailure() {
                        notifyResult(false);
                    }

                    @Override
                    public void onCancelled() {
                        notifyResult(false);
                    }
                });
    }

    private void post(String msgBody) {
        AppHelper appHelper = AppHelper.getInstance();
        PostTask.TaskParams params = new PostTask.TaskParams();
        params.userId = appHelper.getUserId();
        params.sessionId = appHelper.getAccountData().getSessionId();
        params.gid = mMessage.groupId;
        params.mid = mMessage.senderId;
        params.mtype = Integer.valueOf(mMessage.senderType);
        params.type = Integer.valueOf(mMessage.msgType);
        params.message = msgBody;

        new PostTask(new AppServerTaskCallback<Void, AppServerResJO>() {
            @Override
            public void onSuccess(Void result) {
                notifyResult(true);
            }

            @Override
            public void onFailure(AppServerResJO resJO) {
                notifyResult(false);
            }

            @Override
            public void onError(Throwable t) {
                notifyResult(false);
            }

            @Override
            public void onTimestampInvalid() {
                notifyResult(false);
            }

            @Override
            public void onChecksumInvalid() {
                AppHelper.getInstance().getNetworkManager().onChecksumInvalid();
                notifyResult(false);
            }

            @Override
            public void onCancelled() {
                notifyResult(false);
            }
        }).execute(params);
    }

    private void notifyResult(boolean success) {
        if (mListener == null) {
            return;
        }
        if (success) {
            mListener.onSuccess();
        } else {
            mListener.onFailure();
        }
    }

    private static final class PostTask extends AppServerTask<PostTask.TaskParams, AppServerResJO, Void, AppServerResJO> {

        public static class ReqBodyJO {
            public String gid;
            public String mid;
            public int mtype;
            public int type;
            public String message;
        }

        public static final class TaskParams extends ReqBodyJO {
            public String userId;
            public String sessionId;
        }

        PostTask(AppServerTaskCallback<Void, AppServerResJO> callback) {
            super(true, true, callback);
        }

        @Override
        protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
            Map<String, String> queryParams = QueryParamBuilder.create()
                    .putTokenData(param.userId, param.sessionId)
                    .putTimestamp()
                    .build();
            ReqBodyJO bodyJO = new ReqBodyJO();
            bodyJO.gid = param.gid;
            bodyJO.mid = param.mid;
            bodyJO.mtype = param.mtype;
            bodyJO.type = param.type;
            bodyJO.message = param.message;
            return getClient().post(PublicAppServerUrl.SEND_PUBLIC_HELPER_MESSAGE, queryParams, bodyJO);
        }

        @Override
        protected Void onSuccessResponse(AppServerResJO resJO) throws Throwable {
            return null;
        }

        @Override
        protected AppServerResJO onFailureResponse(AppServerResJO resJO) throws Throwable {
            return resJO;
        }
    }
}
