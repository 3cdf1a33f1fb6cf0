/*
 * Renders a received chat message that the app cannot display. getView inflates one of two bubble
 * layouts and stores its child views in a ViewHolder tag, and setValue later rebinds that view to
 * a message. The body gets a fixed placeholder string and one button that opens the update dialog.
 * The bubble background depends on sender type "2", then on whether the sender matches the current
 * one. setValue reads the holder from the tag, so it needs a view that came from getView.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

public class ReceiveUnknownMsg extends ChatReceiveBaseView implements ChatViewHelper {

    public ReceiveUnknownMsg(Context context, String groupId, String groupType) {
        super(context, groupId, groupType);
    }

    @Override
    public View getView(Message msg) {
        ViewHolder viewHolder = new ViewHolder();
        View view = null;
        // The right-side layout is used when the message's sender id and type match the current
        // sender. setValue repeats the same check to pick the matching bubble background.
        if (isSameSender(msg.senderId, msg.senderType)) {
            view = mInflater.inflate(R.layout.chat_received_unknown_view_right, null);
        } else {
            view = mInflater.inflate(R.layout.chat_received_unknown_view, null);
        }
        getBaseView(viewHolder, view);
        viewHolder.mText = (TextView) view.findViewById(R.id.msg_body_text);
        viewHolder.mMsgBodyLayout = (LinearLayout) view.findViewById(R.id.msg_body_layout);
        viewHolder.mLinearLayout = (LinearLayout) view.findViewById(R.id.btn_list_layout);
        viewHolder.mEnterpriseCarMarker = view.findViewById(R.id.enterprise_car_device_mark);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void setValue(final Message bean, View view, boolean isDisplayTime) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        setBaseValue(viewHolder, bean, isDisplayTime);
        viewHolder.mLinearLayout.removeAllViews();
        // The enterprise marker starts hidden and is shown again below only for an enterprise car
        // device, so a reused view does not keep the previous message's marker.
        ViewUtils.gone(viewHolder.mEnterpriseCarMarker);

        viewHolder.mText.setText(R.string.chat_compatible_message);
        // Sender type "2" is tested before the same-sender check, so such a message gets the
        // yellow bubble even when the current sender sent it.
        if ("2".equals(bean.senderType)) {
            viewHolder.mMsgBodyLayout.setBackgroundResource(R.drawable.chat_from_friend_bg_yellow);
            viewHolder.mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
        } else if (isSameSender(bean.senderId, bean.senderType)) {
            viewHolder.mMsgBodyLayout.setBackgroundResource(R.drawable.chat_to_bg);
            viewHolder.mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
        } else {
            viewHolder.mMsgBodyLayout.setBackgroundResource(R.drawable.chat_from_friend);
            viewHolder.mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
        }

        // A fresh button on every binding; the removeAllViews call above discards the earlier one.
        Button btn = new Button(mContext);
        if (!isYellowBg(bean)) {
            btn.setBackgroundResource(R.drawable.instruct_btn_corner);
            btn.setTextColor(mContext.getResources().getColor(R.color.instruct_btn));
        } else {
            btn.setBackgroundResource(R.drawable.instruct_btn_corner);
            btn.setTextColor(mContext.getResources().getColor(R.color.instruct_btn));
        }

        btn.setText("升级到新版本");

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context passed to the constructor must be an Activity for this cast to
                // succeed when the button is tapped.
                CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
            }
        });
        viewHolder.mLinearLayout.addView(btn);

        if (bean.isCarDeviceTypeEnterprise()) {
            ViewUtils.visible(viewHolder.mEnterpriseCarMarker);
        }

        viewHolder.mText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                return false;
            }
        });
    }

    /**
     * Returns true only for a non-null message whose sender type is "2". A null message yields
     * false instead of throwing.
     */
    protected boolean isYellowBg(Message bean) {
        return bean == null ? false : "2".equals(bean.senderType);
    }

    /**
     * Adds the placeholder text, the bubble layout, the button row and the enterprise marker to
     * the base fields that getBaseView fills.
     */
    class ViewHolder extends ChatReceiveBaseView.BaseViewHolder {

        private TextView mText;
        private LinearLayout mMsgBodyLayout;
        public View mEnterpriseCarMarker;
        private LinearLayout mLinearLayout;
    }

}
