/*
 * Binds a group-chat card to a home-list row, branching on the chat's groupType code. The code
 * chooses the placeholder avatar and loader, whether the permission checkboxes appear (type "6"),
 * and which chat screen a tap opens. A long press asks for confirmation before deleting. For type
 * "6", deletion goes through saveCircleInContact, which checks the focus state and may offer a
 * server save through saveCircleOnServer before calling deleteChat. Other types delete directly.
 * Every deletion goes through deleteChat, which uses the message controller with the user id
 * captured when the holder was built.
 */
package cn.obnotra.iov.app.home.card;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.task.CircleFocusTask;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.home.card.data.CircleChatCard;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

/**
 * Handles the group types "1", "3", "6" and "8"; the click dispatch has a case only for these four
 * codes.
 */
public class VHForChat extends RecyclerView.ViewHolder {
    /**
     * Read once in the constructor. It is used as the owner id both in the focus lookup and in
     * every deleteChat call.
     */
    private final String mUserId;
    private final BaseActivity mActivity;
    private final View mItemView;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final ViewGroup mContentLayout;
    private final TextView mContentTv;
    /**
     * Made invisible rather than gone for non-"6" rows, so it still takes up its layout space.
     */
    private final ViewGroup mCirclePermissionLayout;
    private final RoundedImageView mPicV;
    private final TextView mPicCountV;
    private final ImageView mDotAlertImg;
    /**
     * The position checkbox appears only for a CircleChatCard whose car position sharing is on;
     * the info checkbox appears only when message remind is off.
     */
    private final CheckBox mCirclePermissionPositionCb;
    private final CheckBox mCirclePermissionInfoCb;

    public VHForChat(View itemView, BaseActivity activity) {
        super(itemView);

        mUserId = AppHelper.getInstance().getUserId();

        mActivity = activity;
        mItemView = itemView;

        mNameTv = findById(R.id.home_list_item_name_tv);
        mTimeTv = findById(R.id.home_list_item_time_tv);

        mContentLayout = findById(R.id.home_list_item_content_layout);
        mContentTv = findById(R.id.home_list_item_content_tv);
        mCirclePermissionLayout = findById(R.id.home_list_item_circle_permission_ll);

        mPicV = findById(R.id.home_list_item_pic_v);
        mPicCountV = findById(R.id.home_list_item_pic_count_v);
        mDotAlertImg = findById(R.id.dot_alert);

        mCirclePermissionPositionCb = findById(R.id.home_list_item_circle_permission_position_cb);
        mCirclePermissionInfoCb = findById(R.id.home_list_item_circle_permission_info_cb);

    }

    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    /**
     * Accepts any GroupChatCard subtype; the CircleChatCard-specific position flag is read through
     * an instanceof check.
     */
    public <T extends GroupChatCard> void bindData(final T data) {
        // Resets the optional views to their defaults, so a recycled row starts with no badges, no
        // permission checkboxes, and the time and content visible.
        ViewUtils.gone(mDotAlertImg, mPicCountV);
        ViewUtils.invisible(mCirclePermissionLayout);
        ViewUtils.visible(mTimeTv, mContentLayout);

        // Roundness is restored on every bind because type "6" switches it off; a recycled row
        // would otherwise keep a square avatar.
        mPicV.setOval(true);
        // Reset each bind so a reused holder does not keep the previous chat's listeners.
        mItemView.setOnClickListener(null);
        mItemView.setOnLongClickListener(null);
        if (data != null) {
            data.update();
            final GroupChat chat = data.getGroupChat();
            if (chat != null) {
                final String groupId = chat.groupId;
                final String groupType = chat.groupType;
                // Both values are required. A switch on a null String throws NullPointerException,
                // and the listeners below capture both values.
                if (groupId != null && groupType != null) {
                    // Chooses the placeholder drawable for each type code; type "6" also turns the
                    // oval shape off.
                    switch (groupType) {
                        case "1": {
                            mPicV.setImageResource(R.drawable.user_default_icon_dp_45);
                            break;
                        }
                        case "6": {
                            mPicV.setImageResource(R.drawable.circle_avatar_default_dp_45);
                            mPicV.setOval(false);
                            break;
                        }
                        case "3": {
                            mPicV.setImageResource(R.drawable.service_provider_icon_default_dp_45);
                            break;
                        }
                        case "8": {
                            mPicV.setImageResource(R.drawable.public_avatar_default_dp_45);
                            break;
                        }
                    }

                    // Type "6" avatars are loaded by groupId through displayCircleAvatar; all
                    // other types use the card's avatar path.
                    if ("6".equals(groupType)) {
                        ImageLoaderHelper.displayCircleAvatar(groupId, mPicV);
                    } else {
                        ImageLoaderHelper.displayAvatar(data.getAvatarPath(), mPicV);
                    }

                    CardsAdapterHelper.setUnreadAlertView(chat, mPicCountV, mDotAlertImg);

                    final String name = data.getName();
                    mNameTv.setText(name);
                    mTimeTv.setText(data.getTimeString());

                    // Only non-blank content is passed through AutoLinkUtils.detachLink with
                    // false; null or blank content is set unchanged.
                    CharSequence content = data.getContent();
                    if (MyTextUtils.isNotBlank(content)) {
                        content = AutoLinkUtils.detachLink(content.toString(), false);
                    }
                    mContentTv.setText(content);

                    // Calling equals directly is fine here, because groupType was checked for null
                    // above.
                    if (groupType.equals("6")) {
                        ViewUtils.visible(mCirclePermissionLayout);

                        // The info checkbox is the inverse of the remind flag: remind on hides it,
                        // remind off shows it.
                        if (data.isMessageRemindOn()) {
                            ViewUtils.gone(mCirclePermissionInfoCb);
                        } else {
                            ViewUtils.visible(mCirclePermissionInfoCb);
                        }

                        // Even a type "6" row hides the position checkbox unless the card is a
                        // CircleChatCard with position sharing on.
                        if ((data instanceof CircleChatCard) && ((CircleChatCard) data).isCarPositionShareOn()) {
                            ViewUtils.visible(mCirclePermissionPositionCb);
                        } else {
                            ViewUtils.gone(mCirclePermissionPositionCb);
                        }
                    }

                    // The click branches on the same type code. Types "1" and "6" both open
                    // startManChat but record different event ids. Type "3" records no
                    // KartorStatsAgent event. Types "3" and "8" also pass chat.pairMemberId and
                    // the displayed name.
                    mItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (groupType) {
                                case "1": {
                                    KartorStatsAgent.onEvent(mActivity, "300104");
                                    ActivityNav.chat().startManChat(mActivity, groupId, groupType,
                                            mActivity.getPageInfo());
                                    break;
                                }

                                case "3": {
                                    ActivityNav.chat().startServiceProviderChat(mActivity, chat.pairMemberId, groupId,
                                            groupType, name, mActivity.getPageInfo());
                                    break;
                                }

                                case "6": {
                                    KartorStatsAgent.onEvent(mActivity, "320104");
                                    ActivityNav.chat().startManChat(mActivity, groupId, groupType,
                                            mActivity.getPageInfo());
                                    break;
                                }

                                case "8": {
                                    KartorStatsAgent.onEvent(mActivity, "330104");
                                    ActivityNav.publicAccount().startPublicChatActivity(mActivity, chat.pairMemberId,
                                            groupId, name, mActivity.getPageInfo());
                                    break;
                                }
                            }
                        }
                    });

                    // Returning true consumes the long press, so the normal click does not also
                    // fire after it.
                    mItemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            StatisticsUtils.onEvent(mActivity, "talk_message_list");
                            DialogUtils.showAlertDialogChoose(mActivity, "提示", "是否删除此对话",
                                    "删除", "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Only the positive button acts; any other dismissal
                                            // just closes the dialog without deleting.
                                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                                // Type "6" chats go through the save-to-contacts
                                                // flow; other types record the delete event and are
                                                // removed immediately.
                                                if ("6".equals(groupType)) {
                                                    saveCircleInContact(groupId);
                                                } else {
                                                    StatisticsUtils.onEvent(mActivity, "talk_message_del");
                                                    deleteChat(mUserId, groupId);
                                                }
                                            }
                                            dialogInterface.dismiss();
                                        }
                                    });
                            return true;
                        }
                    });
                }
            }
        }
    }


    /**
     * Deletes at once when groupIsFocus returns anything other than -1. Only -1 leads to the
     * second dialog asking whether to save.
     */
    private void saveCircleInContact(final String groupId) {
        final int isFocus = AppHelper.getInstance().getGroupData().groupIsFocus(
                mUserId, groupId);
        if (isFocus != -1) {
            deleteChat(mUserId, groupId);
        } else {
            DialogUtils.showAlertDialogChoose(mActivity, "提示", "是否保存圈子到通讯录",
                    "保存", "不保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Positive saves on the server, and deletion follows in that call's
                            // callbacks. Negative deletes straight away. Any other outcome only
                            // dismisses, leaving the chat in place.
                            switch (i) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    saveCircleOnServer(groupId);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    deleteChat(mUserId, groupId);
                                    break;
                            }
                            dialogInterface.dismiss();
                        }
                    });
        }
    }

    /**
     * Requests focus=true for the group, and all three callbacks end in deleteChat. Failure and
     * error also show a toast first, so the chat is removed whether or not the save succeeds.
     */
    void saveCircleOnServer(final String groupId) {
        GroupWebService.getInstance().setCircleFocus(true, groupId, "1",
                new MyAppServerTaskCallback<CircleFocusTask.QueryParams, CircleFocusTask.BodyJO, CircleFocusTask.ResJson>() {
                    @Override
                    public void onSuccess(CircleFocusTask.QueryParams queryParams, CircleFocusTask.BodyJO body,
                                          CircleFocusTask.ResJson resJson) {
                        deleteChat(mUserId, groupId);
                    }

                    @Override
                    public void onFailure(CircleFocusTask.QueryParams queryParams, CircleFocusTask.BodyJO jo,
                                          CircleFocusTask.ResJson resJson) {
                        ToastUtils.show(mActivity, "保存失败");
                        deleteChat(mUserId, groupId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(mActivity, "保存失败");
                        deleteChat(mUserId, groupId);
                    }
                });
    }

    /**
     * Removes the chat through the shared message controller; every caller in this class passes
     * mUserId.
     */
    void deleteChat(final String userId, final String groupId) {
        AppHelper.getInstance().getMessageController().deleteGroupChat(userId, groupId);
    }


}
