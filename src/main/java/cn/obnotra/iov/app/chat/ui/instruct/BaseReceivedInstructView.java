/*
 * Abstract chat-list row for received "instruct" messages, which are a text with optional action
 * buttons parsed from the message body. getBaseInstructView fills a view holder once per inflated
 * row. setInstructValue is then called on every bind and starts with clearView, because rows are
 * recycled. Buttons whose style is "1" fill a two-slot horizontal row, and all others are inflated
 * into a vertical list. Every button click goes through one shared listener to the subclass's
 * onInstructButtonClick, and a click the subclass does not handle opens the check-for-update
 * dialog.
 */
package cn.obnotra.iov.app.chat.ui.instruct;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.chat.ui.ChatReceiveBaseView;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.MessageBody.ReceivedInstruct;
import cn.obnotra.iov.app.messages.factory.MessageBody.ReceivedInstructButton;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseReceivedInstructView extends ChatReceiveBaseView {

    /**
     * Shared by every button of this row. A false return from the abstract hook means the function
     * is unsupported, and it then shows the update dialog, casting mContext to Activity. Long
     * clicks go to the private handler, which always opens the chat long-click dialog and consumes
     * the event.
     */
    private final InstructButtonListener mInstructButtonListener = new InstructButtonListener() {

        @Override
        public void onInstructButtonClick(Message bean, ReceivedInstruct instruct, ReceivedInstructButton instructButton) {
            boolean isProcessed = BaseReceivedInstructView.this.onInstructButtonClick(bean, instruct, instructButton);
            if (!isProcessed) {
                CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
            }
        }

        @Override
        public boolean onInstructButtonLongClick(Message bean, ReceivedInstruct instruct, ReceivedInstructButton instructButton) {
            return BaseReceivedInstructView.this.onInstructButtonLongClick(bean, instruct, instructButton);
        }
    };

    public BaseReceivedInstructView(Context context, String groupId, String groupType) {
        super(context, groupId, groupType);
    }

    /**
     * Holds the instruct-specific views on top of the base holder, so findViewById runs once per
     * row rather than on every bind.
     */
    public static class BaseViewHolderReceivedInstructView extends BaseViewHolder {
        public TextView mInstructText;
        public LinearLayout functionBtnList;
        public View mEnterpriseCarMarker;
        public LinearLayout mMainLayout;
        public Button mLeftButton;
        public Button mRightButton;
        public LinearLayout mHorizontalButtonLayout;
    }

    /**
     * Must run on a freshly inflated convertView before setInstructValue, which dereferences every
     * field set here.
     */
    public void getBaseInstructView(BaseViewHolderReceivedInstructView holder, View convertView) {
        getBaseView(holder, convertView);
        holder.mInstructText = (TextView) convertView.findViewById(R.id.instruct_text);
        holder.functionBtnList = (LinearLayout) convertView.findViewById(R.id.btn_list_layout);
        holder.mEnterpriseCarMarker = convertView.findViewById(R.id.enterprise_car_device_mark);
        holder.mMainLayout = (LinearLayout) convertView.findViewById(R.id.instruct_ll);
        holder.mLeftButton = (Button) convertView.findViewById(R.id.instruct_btn_left);
        holder.mRightButton = (Button) convertView.findViewById(R.id.instruct_btn_right);
        holder.mHorizontalButtonLayout = (LinearLayout) convertView.findViewById(R.id.btn_list_layout_horizontal);
    }

    /**
     * Sender type "2" selects the yellow bubble; a null message falls back to the normal one.
     */
    protected boolean isYellowBg(Message bean) {
        if (bean == null) {
            return false;
        } else {
            return "2".equals(bean.senderType);
        }
    }

    public void setInstructValue(BaseViewHolderReceivedInstructView holder, final Message bean, boolean shouldDisplayTime) {
        // Resets what a previous message left on this recycled holder: hidden views, old buttons,
        // text and head-icon listeners.
        clearView(holder);
        setBaseValue(holder, bean, shouldDisplayTime);

        if (isYellowBg(bean)) {
            holder.mMainLayout.setBackgroundResource(R.drawable.chat_from_friend_bg_yellow);
            holder.mInstructText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
        } else {
            holder.mMainLayout.setBackgroundResource(R.drawable.chat_from_friend);
            holder.mInstructText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
        }

        // The enterprise marker is hidden in clearView and shown again only here.
        if (bean.isCarDeviceTypeEnterprise()) {
            ViewUtils.visible(holder.mEnterpriseCarMarker);
        }

        // Only in group type "6" with sender type "2" does a long press on the head icon go to
        // ManChatActivity.
        if ("6".equals(bean.groupType)
                && "2".equals(bean.senderType)) {
            holder.mHeadIcon.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (mContext instanceof ManChatActivity) {
                        ((ManChatActivity) mContext).onCircleCarHeaderLongClick(bean.senderId);
                    }
                    return true;
                }
            });
        }

        // When the parsed text is empty, the text view stays gone as clearView left it.
        ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(bean.msgBody);
        if (!TextUtils.isEmpty(instruct.txt)) {

            ViewUtils.visible(holder.mInstructText);

            //排列链接和非链接的顺序(复杂文本链接检测)
            setText(instruct.txt, holder.mInstructText);

            holder.mInstructText.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showChatLongClickDialog(mContext, bean);
                    return true;
                }
            });
        }

        // Buttons are laid out only for a non-empty list; otherwise both button areas stay hidden.
        if (instruct.button != null && instruct.button.size() > 0) {
            setInstructButtons(mContext, holder, instruct.button, bean, instruct,
                    mInstructButtonListener,
                    isYellowBg(bean));
        }
    }

    /**
     * Static, with the context and listener passed in, so it needs no instance of this view. The
     * buttons are first split by style and then laid out in their original order.
     */
    public static void setInstructButtons(Context context, final BaseViewHolderReceivedInstructView holder, List<ReceivedInstructButton> buttons,
                                          final Message message, final ReceivedInstruct instruct, final InstructButtonListener instructButtonListener, boolean isYellowBg) {

        // 声明横排二个和竖排不定个的 按钮 数组
        List<ReceivedInstructButton> horizontalBtns = new ArrayList<>();
        List<ReceivedInstructButton> normalBtns = new ArrayList<>();
        int buttonCount = buttons != null ? buttons.size() : 0;
        if (buttons != null && buttonCount > 0) {
            for (int i = 0; i < buttonCount; i++) {
                ReceivedInstructButton button = buttons.get(i);
                // Only style "1" goes to the horizontal row; any other value, null included, goes
                // to the vertical list.
                if ("1".equals(button.style)) {
                    horizontalBtns.add(button);
                } else {
                    normalBtns.add(button);
                }
            }
        }

        // 设置横排二个按钮
        int horizontalBtnCount = horizontalBtns.size();
        if (horizontalBtnCount > 0) {
            // Only indexes 0 and 1 are used. With three style-"1" buttons, the first fills the
            // left slot, the second fills the right slot and the third is not shown.
            for (int i = 0; i < horizontalBtnCount; i++) {

                if (i == 0) {//设置第一个按钮属性
                    ReceivedInstructButton buttonData = horizontalBtns.get(i);
                    holder.mLeftButton.setBackgroundResource(R.drawable.instruct_btn_left);
                    holder.mLeftButton.setTextColor(
                            context.getResources().getColor(R.color.instruct_btn));//颜色
                    holder.mLeftButton.setText(buttonData.title);//文字
                    setInstructButtonClickListener(holder.mLeftButton,
                            message, instruct, buttonData, instructButtonListener);//监听
                } else if (i == 1) { //设置第二个按钮的属性

                    ReceivedInstructButton buttonData = horizontalBtns.get(i);
                    holder.mRightButton.setBackgroundResource(R.drawable.instruct_btn_right);
                    holder.mRightButton.setTextColor(
                            context.getResources().getColor(R.color.instruct_btn));
                    holder.mRightButton.setText(buttonData.title);
                    setInstructButtonClickListener(holder.mRightButton, message, instruct,
                            buttonData, instructButtonListener);
                }
            }
            // With a single horizontal button, the right slot is hidden so that a recycled row
            // cannot show an earlier message's second button.
            holder.mRightButton.setVisibility(horizontalBtnCount > 1 ? View.VISIBLE : View.GONE);
            ViewUtils.visible(holder.mHorizontalButtonLayout);
        }

        RelativeLayout layout = null;
        int normalBtnCount = normalBtns.size();
        if (normalBtnCount > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < normalBtnCount; i++) {
                ReceivedInstructButton buttonData = normalBtns.get(i);
                // A new item is inflated for each button. addView at index i keeps the buttons in
                // list order inside the cleared container.
                layout = (RelativeLayout) inflater.inflate(
                        R.layout.chat_eceived_instruct_btn, null);
                TextView textView = (TextView) layout.findViewById(
                        R.id.chat_received_instruct_singl_btn_text);
                textView.setText(buttonData.title);
                setInstructButtonClickListener(layout, message, instruct, buttonData,
                        instructButtonListener);
                holder.functionBtnList.addView(layout, i);
            }
            // The last vertical item, the one still held in layout after the loop, gets the
            // rounded-corner background only when there is no horizontal row.
            if (horizontalBtnCount < 1 && layout != null) {
                layout.setBackgroundResource(R.drawable.instruct_btn_corner);
            }
            ViewUtils.visible(holder.functionBtnList);
        }
    }

    private static void setInstructButtonClickListener(View view, final Message message,
                                                       final ReceivedInstruct instruct, final ReceivedInstructButton buttonData,
                                                       final InstructButtonListener instructButtonListener) {
        // With a null listener the button is shown but gets no click or long-click handler.
        boolean enableListener = instructButtonListener != null;
        if (enableListener) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    instructButtonListener.onInstructButtonClick(message, instruct, buttonData);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return instructButtonListener.onInstructButtonLongClick(message, instruct,
                            buttonData);
                }
            });
        }
    }

    /**
     * Subclasses act on the button and return true when handled; false triggers the update dialog
     * in the shared listener.
     */
    protected abstract boolean onInstructButtonClick(Message bean, ReceivedInstruct instruct,
                                                     ReceivedInstructButton instructButton);

    private boolean onInstructButtonLongClick(Message bean, ReceivedInstruct instruct,
                                              ReceivedInstructButton instructButton) {
        DialogUtils.showChatLongClickDialog(mContext, bean);
        return true;
    }

    /**
     * Non-blank text is passed through AutoLinkUtils.detachLink, and LinkMovementMethod makes the
     * resulting link spans respond to taps.
     */
    private void setText(CharSequence string, TextView mContent) {
        if (MyTextUtils.isNotBlank(string)) {
            string = AutoLinkUtils.detachLink(string.toString(), true);
        }
        mContent.setText(string);
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Also removes both head-icon listeners, so a recycled row does not keep the group-"6"
     * long-press from an earlier message.
     */
    public void clearView(BaseViewHolderReceivedInstructView holder) {
        ViewUtils.gone(holder.mInstructText, holder.mEnterpriseCarMarker, holder
                .functionBtnList, holder.mHorizontalButtonLayout);
        holder.mInstructText.setText("");
        holder.functionBtnList.removeAllViews();
        holder.mNickName.setText("");
        holder.mHeadIcon.setOnClickListener(null);
        holder.mHeadIcon.setOnLongClickListener(null);
    }
}
