/*
 * Renders a received voice message. getView inflates a left or right layout, and setValue binds it
 * according to msgExtraStatus. Status "4" shows a spinning loader. Status "10" parses the voice
 * body and wires the play control to the local file and its length. Status "-1" shows a failure
 * icon whose tap offers to download the attachment again, and any other status just hides the
 * loader. Every call to setValue first resets the reused holder, then applies one of these
 * branches and a long-press handler.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.messages.voice.VoicePlayViewBase;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.LoadingView;
import cn.cstonline.kartor3.R;

public class ReceiveVoiceView extends ChatReceiveBaseView implements ChatViewHelper {

    public ReceiveVoiceView(Context context, String groupId, String groupType) {
        super(context, groupId, groupType);
    }

    @Override
    public View getView(Message msg) {
        Log.i("ReceivePicView", "getView");
        ViewHolder viewHolder = new ViewHolder();
        View view = null;
        if (isSameSender(msg.senderId, msg.senderType)) {
            view = mInflater.inflate(R.layout.chat_receive_voice_view_right, null);
        } else {
            view = mInflater.inflate(R.layout.chat_receive_voice_view, null);
        }
        getBaseView(viewHolder, view);
        viewHolder.voiceBtn = (VoicePlayViewBase) view.findViewById(R.id.voice_image);
        viewHolder.voiceSec = (TextView) view.findViewById(R.id.voice_sec);
        viewHolder.mStateReceiveFail = (ImageView) view.findViewById(R.id.msg_receive_status_fail);
        viewHolder.mLoadingView = (LoadingView) view.findViewById(R.id.loading_v);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void setValue(final Message bean, View view, boolean isDisplayTime) {
        Log.i("ReceivePicView", "setValue : " + bean.msgBody);
        ViewHolder holder = (ViewHolder) view.getTag();
        // Runs before setBaseValue so that the previous message's voice file, click listener and
        // duration label are gone before any branch applies new ones.
        clearView(holder);
        setBaseValue(holder, bean, isDisplayTime);

        if ("4".equals(bean.msgExtraStatus)) {
            ViewUtils.visible(holder.mLoadingView);
            ViewUtils.gone(holder.mStateReceiveFail);
            holder.mLoadingView.startLoading();
        } else if ("10".equals(bean.msgExtraStatus)) {
            ViewUtils.gone(holder.mLoadingView, holder.mStateReceiveFail);
            // body.cnt.sec supplies both the duration handed to the player and the label. For
            // example, a sec of 5 shows 5".
            MessageBody.Voice body = MessageBody.Voice.parse(bean.msgBody);
            // The shared chat player, the local file path and the message id, narrowed to int, are
            // what the control uses to play this message.
            holder.voiceBtn.setVoiceFile(VoicePlayUtils.getInstanceForChat(), bean.msgExtraLocalUri,
                    body.cnt.sec, (int) bean.getId());
            holder.voiceSec.setText(body.cnt.sec + "\"");
            // The listener captures this final local, and each click toggles between playing and
            // stopping.
            final VoicePlayViewBase voiceBtn = holder.voiceBtn;
            voiceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voiceBtn.playOrStop();
                }
            });
        } else if ("-1".equals(bean.msgExtraStatus)) {
            ViewUtils.gone(holder.mLoadingView);
            ViewUtils.visible(holder.mStateReceiveFail);
            // Stops any animation that status "4" may have started earlier on this reused view.
            holder.mLoadingView.stopLoading();
            holder.mStateReceiveFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showAlertDialogChoose(mContext, "提示", "是否重新下载", "确定", "取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button starts a new download, for the current
                            // user's message id and local type. Either choice dismisses the
                            // dialog.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                AppHelper.getInstance().getMessageController().reDownloadMessageExtra(AppHelper.getInstance().getUserId(), bean.msgId, bean.msgLocalType);
                            }
                            dialog.dismiss();
                        }
                    });
                }
            });
            holder.voiceBtn.setVoiceCantPlay();
        } else {
            ViewUtils.gone(holder.mLoadingView);
        }
        // Registered for every status. Returning true consumes the long press, so no click follows
        // it.
        holder.voiceBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                return true;
            }
        });
    }

    /**
     * Clears only the playback state and the label. Visibility of the loader and failure icon is
     * set by each branch of setValue.
     */
    private void clearView(ViewHolder vh) {
        vh.voiceBtn.clearVoiceFile();
        vh.voiceBtn.setOnClickListener(null);
        vh.voiceSec.setText("");
    }

    class ViewHolder extends ChatReceiveBaseView.BaseViewHolder {
        public VoicePlayViewBase voiceBtn;
        public TextView voiceSec;
        public ImageView mStateReceiveFail;
        public LoadingView mLoadingView;

    }
}
