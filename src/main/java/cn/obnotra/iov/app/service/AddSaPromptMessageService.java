/*
 * Posts an UPGRADE or HELP text message into a chat group, sent as if from the secretary account
 * described in the app init data. actionDo starts this IntentService with ACTION_DO and a
 * MessageType extra. onHandleIntent then asks CommonDataWebService for the init data, and on
 * success addMessage reads the secretary's id, name, avatar path and group id from it. addMessage
 * requests that group's info and members, builds an incoming text message whose id depends on the
 * type, and hands it to the message controller. The group chat is saved only if the controller
 * accepts the message.
 */
package cn.obnotra.iov.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;

public final class AddSaPromptMessageService extends IntentService {
    private static final String TAG = AddSaPromptMessageService.class.getSimpleName();

    public AddSaPromptMessageService() {
        super(TAG);
    }

    /**
     * Only intents carrying this action are handled; any other action is ignored.
     */
    private static final String ACTION_DO = "cn.obnotra.iov.app.service.intent.action.AddSaPromptMessageService.ACTION_DO";

    private static final String EXTRA_MESSAGE_TYPE = "EXTRA_MESSAGE_TYPE";

    /**
     * Travels in the intent as a Serializable extra, which Java enums are, and is read back with
     * getSerializableExtra.
     */
    public enum MessageType {UPGRADE, HELP}

    @Override
    protected void onHandleIntent(final Intent intent) {
        final String action = intent.getAction();
        if (ACTION_DO.equals(action)) {
            CommonDataWebService.getInstance().getAppInitData(false, new GetAppInitDataCallback() {

                @Override
                public void onSuccess(final GetAppInitDataTask.QueryParams queryParams, final Void reqEntity, final GetAppInitDataTask.ResJO resJO) {
                    super.onSuccess(queryParams, reqEntity, resJO);
                    if (resJO != null && resJO.result != null) {
                        // The type is read from the intent inside the callback; if the extra is
                        // missing it is null, and the switch in addMessage throws
                        // NullPointerException.
                        addMessage(resJO.result, (MessageType) intent.getSerializableExtra(EXTRA_MESSAGE_TYPE));
                    } else {
                        Log.e(TAG, "resJO is null");
                    }
                }

                @Override
                public void onFailure(final GetAppInitDataTask.QueryParams queryParams, final Void reqEntity, final GetAppInitDataTask.ResJO resJO) {
                    super.onFailure(queryParams, reqEntity, resJO);
                    // Failures and errors are only logged; no message is added and nothing here
                    // retries.
                    Log.e(TAG, "getSmallSecretary onFailure");
                }

                @Override
                public void onError(final Throwable error) {
                    super.onError(error);
                    Log.e(TAG, "getSmallSecretary onError");
                }
            });
        }
    }

    void addMessage(final GetAppInitDataTask.ResJO.Result result, final MessageType messageType) {
        GetAppInitDataTask.ResJO.Secretary secretary = result.secretary;
        // Both id and gid must be non-empty, because the message's sender and group come from
        // them; otherwise nothing is requested or added.
        if (secretary != null && secretary.id != null && secretary.id.length() > 0
                && secretary.gid != null && secretary.gid.length() > 0) {
            final AppHelper appHelper = AppHelper.getInstance();

            final String saId = secretary.id;
            final String saNickname = secretary.name;
            final String saAvatarPath = secretary.path;
            final String groupId = secretary.gid;

            // The callback is a bare GetGroupInfoAndMemberTaskCallback; the group data it receives
            // is not used in this method.
            GroupWebService.getInstance().getGroupInfoAndMember(false, groupId, new GetGroupInfoAndMemberTaskCallback());

            switch (messageType) {
                case UPGRADE:
                    // The version code is part of the id, so each app version has its own upgrade
                    // message id; a version code of 42 gives appmsg_sa#upgrade#42#welcome. The
                    // HELP id below is fixed.
                    final String messageIdUpgrade = "appmsg_sa#upgrade#" + appHelper.getVersionCode() + "#welcome";
                    receiveMessage(appHelper, saId, saNickname, saAvatarPath, groupId, messageIdUpgrade,
                            "欢迎你继续使用驾图，新版本将为你带来更好的汽车生活体验。");
                    break;

                case HELP:
                    receiveMessage(appHelper, saId, saNickname, saAvatarPath, groupId, "appmsg_sa#help#whaticando#v1",
                            "你好，有任何问题或建议，都可以以文字或图片的形式反馈给我。");
                    break;
            }
        }
    }

    private void receiveMessage(final AppHelper appHelper, final String saId,
                                final String saNickname, final String saAvatarPath,
                                final String groupId,
                                final String messageId, final String messageContent) {
        final Message saMessage = createSaMessage(saId, saNickname, saAvatarPath, groupId, messageId, messageContent);
        // The group chat record is saved only when receiveMessage returns true; on false the
        // message is not stored in the chat list.
        if (appHelper.getMessageController().receiveMessage(appHelper.getUserId(), saMessage, true)) {
            appHelper.groupChatData().saveGroupChatByReceivedMessage(appHelper.getUserId(), saMessage, true);
        }
    }

    private static Message createSaMessage(final String saId,
                                           final String saNickname, final String saAvatarPath,
                                           final String groupId,
                                           final String messageId,
                                           final String messageContent) {
        // 创建消息body
        final MessageBody.Text text = new MessageBody.Text();
        text.txt = messageContent;
        // The content is wrapped in a MessageBody.Text and turned into the string the message body
        // field carries.
        final String mBody = MessageBody.Text.toString(text);

        // The timestamp is in seconds: a currentTimeMillis of 12,345 gives 12. Sender, nickname,
        // avatar, group, body and message id come from the caller; the remaining arguments are
        // fixed literals.
        final Message saMessage = ReceiveMessageTask.createIncomingMessage(
                "1",              //c
                saId,             //f
                "8",              //ft
                groupId,          //g
                "8",              //t
                "",               //tt
                saNickname,       //n
                "",               //tln
                System.currentTimeMillis() / 1000,   //s
                mBody,            //b
                messageId,        //i
                saAvatarPath,     //pic
                "",               //loc
                "1");             //ist

        return saMessage;
    }

    /**
     * Entry point for callers; IntentService runs onHandleIntent on its worker thread and stops
     * itself once its queue is empty.
     */
    public static void actionDo(final Context packageContext, final MessageType type) {
        final Intent service = new Intent();
        service.setClass(packageContext, AddSaPromptMessageService.class);
        service.setAction(ACTION_DO);
        service.putExtra(EXTRA_MESSAGE_TYPE, type);
        packageContext.startService(service);
    }
}
