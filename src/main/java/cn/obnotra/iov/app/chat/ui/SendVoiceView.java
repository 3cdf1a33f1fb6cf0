/*
 * Builds and fills the chat list row for a sent voice message. getView inflates the row, lets the
 * base class bind its shared views into a ViewHolder and stores that holder as the view's tag.
 * setValue reads that tag back, so it only works on a view made by getView. It clears the holder,
 * fills the base fields, parses the message body for the clip length, and wires play/stop on click
 * and the message dialog on long click.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.voice.ChatVoicePlayViewTo;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.messages.voice.VoicePlayViewBase;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.kartor3.R;

public class SendVoiceView extends ChatSendBaseView implements ChatViewHelper{

    private SendVoiceView(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }


    /**
     * Every call builds a new instance bound to the given context.
     */
    public static  SendVoiceView getInstance(Context context) {
        return new SendVoiceView(context);
    }

    @Override
    public View getView(final Message bean) {
        Log.i("SendVoiceView", "getView");
        final ViewHolder holder = new ViewHolder();

        View convertView = mInflater.inflate(R.layout.chat_send_voice_item, null);
        getBaseView(holder, convertView);

        holder.voiceBtn = (ChatVoicePlayViewTo) convertView.findViewById(R.id.voice_image);
        holder.voiceSec = (TextView) convertView.findViewById(R.id.voice_sec);
        // setValue casts this tag back to ViewHolder to reach the views without looking them up
        // again.
        convertView.setTag(holder);

        return convertView;

    }

    @Override
    public void setValue(final Message bean,View view,boolean canDisplayTime) {
        Log.i("SendVoiceView", "setValue : "+bean.msgBody);

        ViewHolder holder = (ViewHolder) view.getTag();
        // Clearing first removes the voice file, click listener and duration text left by an
        // earlier bind of the same view.
        clearView(holder);
        setBaseValue(holder,bean,canDisplayTime);


        holder.voiceBtn.setVisibility(View.VISIBLE);
        holder.voiceSec.setVisibility(View.VISIBLE);

        // Any exception from parsing or binding is only printed, leaving the button visible with
        // no file, no duration text and no click-to-play.
        try {
            MessageBody.Voice voiceBody = MessageBody.Voice.parse(bean.msgBody);

            holder.voiceBtn.setVoiceFile(VoicePlayUtils.getInstanceForChat(), bean.msgExtraLocalUri,
                    voiceBody.cnt.sec, (int) bean.getId());

            // The duration is followed by a double-quote mark, so a 5 second clip reads 5".
            holder.voiceSec.setText(voiceBody.cnt.sec + "\"");
            // Copied into a final local so the anonymous listener can reach it, since holder
            // itself is not final.
            final VoicePlayViewBase voiceBtn=holder.voiceBtn;
            holder.voiceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voiceBtn.playOrStop();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set outside the try, so the long-click dialog still works when the body failed to parse.
        holder.voiceBtn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                return true;
            }
        });
    }

    private void clearView(ViewHolder holder) {
        holder.voiceBtn.clearVoiceFile();
        holder.voiceBtn.setOnClickListener(null);
        holder.voiceSec.setText("");
    }

    class ViewHolder extends BaseViewHolder {
        public ChatVoicePlayViewTo voiceBtn;
        public TextView voiceSec;
    }
}
