/*
 * Binds a list of friend-request messages to rows and runs the accept or add action when a row's
 * status button is tapped. getView fills each row from a Message and wires the button. A tap first
 * marks the message opened, then either confirms the request directly or looks up the sender's
 * info. Depending on the returned validate flag, that lookup leads to a validation screen or a
 * direct add request. One blocking dialog is shown for each network call and is dismissed on every
 * success, failure or error path, and the two request success paths also write the agreed state to
 * the shared message store.
 */
package cn.obnotra.iov.app.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class FriendRequestListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, not copied; a null list is allowed and reads as zero
     * rows.
     */
    private ArrayList<Message> mData;
    /**
     * One modal dialog shared by every row: each tap shows it before a request, and each callback
     * path of that request dismisses it.
     */
    private BlockDialog mBlockDialog;
    private Resources mResources;
    private Context mContext;
    private AppHelper mAppHelper;

    /**
     * The context must be a BaseActivity whenever a request can reach the validation path, because
     * addFriendRequest casts it to read page info.
     */
    public FriendRequestListAdapter(Context context, ArrayList<Message> mData) {
        this.mContext = context;
        this.mResources = context.getResources();
        this.mAppHelper = AppHelper.getInstance();
        this.mData = mData;
        inflater = LayoutInflater.from(context);
        mBlockDialog = new BlockDialog(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Message getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is passed in, so the fields below
        // are rewritten on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_request_list_item, parent, false);
        }

        final RelativeLayout listItem = ViewHolder.get(convertView, R.id.friend_request_list_item);
        final ImageView avatar = ViewHolder.get(convertView, R.id.friend_request_avatar);
        final TextView nickName = ViewHolder.get(convertView, R.id.friend_request_nickName);
        TextView account = ViewHolder.get(convertView, R.id.friend_request_content);
        final TextView status = ViewHolder.get(convertView, R.id.friend_request_status);
        View shortline = ViewHolder.get(convertView, R.id.list_line_short);
        View longline = ViewHolder.get(convertView, R.id.list_line_long);

        final Message message = getItem(position);
        // Only a read status of "20" gets the white background; any other value, including null,
        // gets the unread color.
        if ("20".equals(message.msgReadStatus)) {
            listItem.setBackgroundColor(mResources.getColor(R.color.white));
        } else {
            listItem.setBackgroundColor(mResources
                    .getColor(R.color.message_unread_list_item_bg));
        }

        // Any display task left on this recycled view is cancelled first, then the default icon is
        // shown until displayAvatar loads the sender's picture.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.user_default_icon_dp_40);
        ImageLoaderHelper
                .displayAvatar(message.senderAvatarPath, avatar);

        nickName.setText(message.senderNickname);
        // The text body is parsed once; for message type "98" it is shown as-is, otherwise a
        // non-empty body gets a phone-contact prefix, e.g. body "abc" shows as "手机联系人：abc", and an
        // empty one shows as "".
        String messageBody = MessageBody.parseTextMsgBody(message.msgBody).txt;
        if ("98".equals(message.msgType)) {
            if (MyTextUtils.isEmpty(messageBody)) {
                messageBody = "";
            }
            account.setText(messageBody);
        } else {
            account.setText(MyTextUtils.isEmpty(messageBody) ? ""
                    : ("手机联系人：" + messageBody));
        }

        // The listener is attached on every bind and captures this row's message, so a recycled
        // row acts on its current item. Attaching a listener also makes the view clickable, which
        // is why the switch below must run afterwards to turn clicks off for finished requests.
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches mark the message opened before the request starts, so it stays
                // marked even if the request fails. Type "98" confirms the sender directly; other
                // types need the sender's info first.
                if ("98".equals(message.msgType)) {
                    setMessageOpended(message);
                    agreeFriendRequest(message);
                } else {

                    setMessageOpended(message);
                    loadFriendsInfo(message);
                }
            }
        });

        String state = message.addFriendsMsgStatus;
        // The prompt color is the default; only state "1" replaces it with a button color.
        status.setTextColor(mResources.getColor(R.color.common_list_prompt_color));
        // State "1" shows an actionable button, while "10" and "20" show the agreed or refused
        // label with no background and clicks turned off. Any other value leaves the text,
        // background and clickability as the recycled view had them.
        switch (state) {
            case "1":
                status.setClickable(true);
                status.requestFocus();
                if ("98".equals(message.msgType)) {
                    status.setText(R.string.friend_request_agree);
                    status.setTextColor(mResources.getColor(R.color.white));
                    status.setBackgroundResource(R.drawable.friend_request_list_agree_btn);
                } else {
                    status.setText(R.string.friend_request_add);
                    status.setTextColor(mResources.getColor(R.color.common_list_title_color));
                    status.setBackgroundResource(R.drawable.friend_request_list_add_btn);
                }
                break;

            case "10":
                status.setBackgroundResource(0);
                status.setText(R.string.friend_request_agreed);
                status.setClickable(false);
                status.clearFocus();
                break;

            case "20":
                status.setBackgroundResource(0);
                status.setText(R.string.friend_request_refused);
                status.setClickable(false);
                status.clearFocus();
                break;

            default:
                break;
        }

        // 显示分割线
        ViewUtils.showShortOrLongLine(shortline, longline, position,
                this.getCount() - 1);

        return convertView;
    }

    /**
     * Shows the block dialog and fetches the sender's info. On success the dialog stays up and
     * control passes to addFriendRequest with the returned uid and validate flag, while failure
     * and error close it and show the error toast.
     */
    private void loadFriendsInfo(final Message message) {
        mBlockDialog.show();
        UserWebService.getInstance().getFriendInfo(true,
                message.senderId,
                new GetFriendInfoTaskCallback() {
                    @Override
                    public void onSuccess(GetFriendInfoTask.QueryParams queryParams,
                                          Void bodyParams,
                                          GetFriendInfoTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);
                        addFriendRequest(message, result.result.uid, result.result.validate);
                    }

                    @Override
                    public void onFailure(GetFriendInfoTask.QueryParams queryParams,
                                          Void bodyParams,
                                          GetFriendInfoTask.ResJO result) {
                        super.onFailure(queryParams, bodyParams, result);
                        onErrorView();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        onErrorView();
                    }
                });
    }

    /**
     * A validate value of exactly 1 closes the dialog and opens the validation screen for
     * friendId. Any other value, such as 0, sends the add request directly with null as its second
     * argument and marks the message agreed on success.
     */
    private void addFriendRequest(final Message message, String friendId, int mFriendValidate) {
        if (mFriendValidate == 1) {
            mBlockDialog.dismiss();
            // The cast requires mContext to be a BaseActivity; any other Context throws
            // ClassCastException here.
            ActivityNav.user().startFriendValidation(mContext, friendId,
                    ((BaseActivity) mContext).getPageInfo());
        } else {

            UserWebService.getInstance().addFriend(true,
                    friendId,
                    null,
                    new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {

                        @Override
                        public void onSuccess(AddFriendTask.QueryParams queryParams,
                                              AddFriendTask.BodyJO bodyJO,
                                              AppServerResJO appServerResJO) {
                            setFriendValidationMessageAgreed(message);
                        }

                        @Override
                        public void onFailure(AddFriendTask.QueryParams queryParams,
                                              AddFriendTask.BodyJO bodyJO,
                                              AppServerResJO appServerResJO) {
                            onErrorView();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            onErrorView();
                        }
                    });
        }
    }

    /**
     * Confirms the request from message.senderId in one call. Unlike loadFriendsInfo there is no
     * lookup step, so success goes straight to marking the message agreed.
     */
    private void agreeFriendRequest(final Message message) {
        mBlockDialog.show();
        UserWebService.getInstance().setFriendRequestVerity(true,
                message.senderId,
                new MyAppServerTaskCallback<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(SetFriendRequestVerityTask.QueryParams queryParams,
                                          SetFriendRequestVerityTask.BodyJO bodyJO,
                                          AppServerResJO appServerResJO) {
                        setFriendValidationMessageAgreed(message);
                    }

                    @Override
                    public void onFailure(SetFriendRequestVerityTask.QueryParams queryParams,
                                          SetFriendRequestVerityTask.BodyJO bodyJO,
                                          AppServerResJO appServerResJO) {
                        onErrorView();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onErrorView();
                    }
                });
    }

    /**
     * Records the opened state in the stored friend-message data for the current user, keyed by
     * msgId; the row's Message object and mData are not changed here.
     */
    private void setMessageOpended(Message message) {
        mAppHelper.addFriendsMsgData().setMessageOpened(mAppHelper.getUserId(), message.msgId);

    }

    /**
     * Closes the dialog that the request opened, then marks the message agreed in the stored data
     * for the current user. The Message in mData is not changed here, so the row's label comes
     * from whatever list the adapter holds when it is next drawn.
     */
    private void setFriendValidationMessageAgreed(Message message) {

        mBlockDialog.dismiss();

        mAppHelper.addFriendsMsgData().setMessageAgreed(mAppHelper.getUserId(), message.msgId);

    }

    /**
     * Shared by all failure and error callbacks: it ends the blocking state and shows a generic
     * error toast through the adapter's context.
     */
    private void onErrorView() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mContext);
    }
}
