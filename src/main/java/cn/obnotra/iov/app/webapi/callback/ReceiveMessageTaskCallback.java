/*
 * Handles the server's response to a download of chat messages. The download is used only if the
 * signed-in user still matches the user who sent the request. Each item becomes a Message and is
 * sorted into one of three outcomes: group chat messages are saved and their chat record is added
 * or updated, add-friend messages are saved, and any other typed message is only acknowledged. The
 * ids to acknowledge are sent in one confirmation request. After that, notifications and event-bus
 * events go out, built from the sets filled during the loop.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.os.Looper;
import android.util.Log;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.controller.manager.MessageNotificationManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgAddEvent;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.task.ConfirmMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;

import com.cylemex.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class ReceiveMessageTaskCallback extends MyAppServerGetTaskCallback<ReceiveMessageTask.QueryParams, ReceiveMessageTask.ResJO> {
    private static final String TAG = ReceiveMessageTaskCallback.class.getSimpleName();
    /**
     * Tag that every services-log line from this callback is written under. It is fixed at
     * construction.
     */
    private final String mServiceTag;

    public ReceiveMessageTaskCallback(String serviceTag) {
        mServiceTag = serviceTag;
    }

    @Override
    public void onSuccess(final ReceiveMessageTask.QueryParams debug_param, Void postJO, ReceiveMessageTask.ResJO resJO) {
        LogUtils.writeServicesLog(mServiceTag, "下载数据成功");
        AppHelper appHelper = AppHelper.getInstance();
        String curUserId = appHelper.getUserId();
        // If the user logged out or switched accounts since the request, the whole result is
        // dropped. Nothing is saved, confirmed or announced for it.
        if (curUserId == null || curUserId.isEmpty() || !curUserId.equals(debug_param.userId)) {
            LogUtils.writeServicesLog(mServiceTag, "用户id改变");
            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
        } else {
            // A null or empty result list only logs and ends the run. No confirmation request is
            // sent.
            if (resJO != null && resJO.result != null && resJO.result.size() >= 1) {
                ArrayList<String> confirmMsgIds = new ArrayList<String>();
                // Insertion-ordered set, so each group appears once, in the order its first saved
                // message arrived.
                LinkedHashSet<String> groupIds = new LinkedHashSet<String>();
                // Maps each saved group message id to its group, in arrival order. Its size
                // decides whether the group notification and event fire.
                LinkedHashMap<String, String> msgIdsToGroupIds = new LinkedHashMap<String, String>();
                // A group can land in both this set and updateGroupIds. For example, if message A
                // creates group G and a later message B in the same batch updates it, G is added
                // to both sets and both events are posted.
                HashSet<String> newGroupIds = new HashSet<String>();
                HashSet<String> updateGroupIds = new HashSet<String>();
                LinkedHashSet<String> addFriendsMsgIds = new LinkedHashSet<String>();
                ArrayList<ReceiveMessageTask.ResJO.ResultItem> list = resJO.result;
                LogUtils.writeServicesLog(mServiceTag, "数据条数：" + list.size());
                for (ReceiveMessageTask.ResJO.ResultItem item : list) {
                    if (item == null) {
                        continue;
                    }
                    Message msg = item.createMessage();
                    final String msgId = msg.msgId;
                    // Items without an id are skipped outright and are not confirmed, since there
                    // is no id to confirm.
                    if (msgId == null || msgId.isEmpty()) {
                        continue;
                    }
                    final String msgType = msg.msgType;
                    // A message with no type is acknowledged without being saved.
                    if (msgType == null || msgType.isEmpty()) {
                        confirmMsgIds.add(msgId);
                        continue;
                    }
                    final String groupId = msg.groupId;
                    final String groupType = msg.groupType;
                    // A message counts as group chat only if both groupId and groupType are
                    // non-empty. Otherwise it falls through to the add-friend check.
                    boolean isGroupChat = groupId != null && !groupId.isEmpty() && groupType != null && !groupType.isEmpty();
                    if (isGroupChat) {
                        // 群聊消息
                        if (appHelper.getMessageController().receiveMessage(curUserId, msg, false)) {
                            groupIds.add(groupId);
                            msgIdsToGroupIds.put(msg.msgId, msg.groupId);

                            // 单独存储chat数据
                            SaveResult saveResult = AppHelper.getInstance().groupChatData()
                                    .saveGroupChatByReceivedMessage(curUserId, msg, false);
                            if (saveResult != null) {
                                if (saveResult.isAdd()) {
                                    newGroupIds.add(groupId);
                                } else if (saveResult.isUpdate()) {
                                    updateGroupIds.add(groupId);
                                }
                            }
                        } else {
                            Log.e(TAG, "保存群聊天消息失败，message:" + msg);
                            LogUtils.writeServicesLog(mServiceTag, "保存群聊天消息失败\n" + msg);
                            // Skipping here keeps the failed message out of every set, including
                            // the confirmation list.
                            continue;
                        }
                    } else if (Message.MSG_TYPES_ADD_FRIENDS.contains(msgType)) {
                        if (appHelper.addFriendsMsgData().receiveMessage(curUserId, msg, false)) {
                            addFriendsMsgIds.add(msg.msgId);
                        } else {
                            Log.e(TAG, "保存添加好友消息失败，message:" + msg);
                            LogUtils.writeServicesLog(mServiceTag, "保存添加好友消息失败\n" + msg);
                            continue;
                        }
                    }
                    // Every typed message that was saved or matched no branch reaches this line
                    // and is confirmed. A message whose save failed is not confirmed.
                    confirmMsgIds.add(msgId);
                }
                // Confirmation is requested once per batch, before any notification or event.
                if (confirmMsgIds.size() > 0) {
                    confirmMsgReceived(confirmMsgIds, mServiceTag);
                }
                // The notification and GroupMsgAddEvent fire only when at least one group message
                // was saved in this batch.
                if (msgIdsToGroupIds.size() > 0) {
                    MessageNotificationManager.getInstance(AppHelper.getInstance().getContext()).notifyGroupMessageNew(
                            groupIds, msgIdsToGroupIds);
                    EventBusManager.global().post(new GroupMsgAddEvent(groupIds, msgIdsToGroupIds));
                }
                if (!newGroupIds.isEmpty()) {
                    EventBusManager.global().post(new GroupChatAddEvent(newGroupIds));
                }
                if (!updateGroupIds.isEmpty()) {
                    EventBusManager.global().post(new GroupChatUpdateEvent(updateGroupIds));
                }
                if (addFriendsMsgIds.size() > 0) {
                    EventBusManager.global().post(new AddFriendsMsgAddEvent(addFriendsMsgIds));
                }

                LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
            } else {
                LogUtils.writeServicesLog(mServiceTag, "返回数据为空");
                LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
            }
        }
    }

    @Override
    public void onFailure(ReceiveMessageTask.QueryParams debug_param, Void postJO, ReceiveMessageTask.ResJO resJO) {
        Log.d(TAG, "onFailure");
        LogUtils.writeServicesLog(mServiceTag, "下载数据失败");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(TAG, "onError");
        LogUtils.writeServicesLog(mServiceTag, "获取未读消息发生错误：" + throwable.getMessage());
    }

    /**
     * Sends the collected ids to the chat web service. The sync flag is true when this runs on the
     * main looper's thread. The callbacks passed in only write to the services log, so a failed
     * confirmation changes nothing locally.
     */
    private static void confirmMsgReceived(ArrayList<String> msgIds, String mServiceTag) {
        LogUtils.writeServicesLog(mServiceTag, "需要确认的消息数量：" + msgIds.size());
        LogUtils.writeServicesLog(mServiceTag, "向服务器发送确认消息请求");
        boolean sync = Thread.currentThread() == Looper.getMainLooper().getThread();
        {
            ChatWebService.getInstance().confirmMessageReceived(sync, msgIds,
                    new MyAppServerTaskCallback<ConfirmMessageReceivedTask.QueryParams, ConfirmMessageReceivedTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(ConfirmMessageReceivedTask.QueryParams debug_param, ConfirmMessageReceivedTask.BodyJO postJO, AppServerResJO resJO) {
                            LogUtils.writeServicesLog(mServiceTag, "confirmMessageReceived:onSuccess");
                        }

                        @Override
                        public void onFailure(ConfirmMessageReceivedTask.QueryParams debug_param, ConfirmMessageReceivedTask.BodyJO postJO, AppServerResJO resJO) {
                            LogUtils.writeServicesLog(mServiceTag, "confirmMessageReceived:onFailure\n" + resJO.getError() + ":" + resJO.getMsg());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            LogUtils.writeServicesLog(mServiceTag, "confirmMessageReceived:onError\n" + throwable.getMessage());
                        }
                    });
        }
    }

}
