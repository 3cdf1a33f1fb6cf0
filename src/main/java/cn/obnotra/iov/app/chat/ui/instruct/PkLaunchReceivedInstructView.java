/*
 * Renders a received PK launch instruct card with two rank values and their changes, and handles
 * the card's join button. getView inflates the layout and stores a holder as the view's tag.
 * setValue fills the shared instruct fields, resets both ranks, then sets them from the parsed
 * content. onInstructButtonClick returns true only for the join code, after handing the parsed PK
 * info to the shared rank handler.
 */
package cn.obnotra.iov.app.chat.ui.instruct;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.chat.PkInfo;
import cn.obnotra.iov.app.chat.PkRankHandler;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.ranking.ui.RankTextView;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

public class PkLaunchReceivedInstructView extends BaseReceivedInstructView implements ChatViewHelper {

    public PkLaunchReceivedInstructView(Context context, String senderId, String senderType) {
        super(context, senderId, senderType);
    }

    @Override
    public View getView(Message message) {
        PkStartViewHolder holder = new PkStartViewHolder();
        View convertView = mInflater.inflate(R.layout.chat_received_instruct_view_pk_launch, null);
        getBaseInstructView(holder, convertView);
        holder.mFriendRank = (RankTextView) convertView.findViewById(R.id.pk_friend_rank_change);
        holder.mKartorRank = (RankTextView) convertView.findViewById(R.id.pk_kartor_rank_change);
        holder.relativeStartPk = (RelativeLayout) convertView.findViewById(R.id.relative_StartPk);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void setValue(final Message bean, View view, boolean shouldDisplayTime) {
        Log.i("ReceivedInstructView", "setValue : " + bean.msgBody);

        // The holder must come from this class's getView, because the tag is cast without a check.
        PkStartViewHolder holder = (PkStartViewHolder) view.getTag();
        setInstructValue(holder, bean, shouldDisplayTime);
        // The reset runs after setInstructValue and before the content is applied, so the rank
        // values written below are the last ones set.
        clearView(holder);

        MessageBody.ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(bean.msgBody);
        // Both the rank values and their changes come from the instruct's content string, not the
        // message body directly.
        MessageBody.CntCarReceivePk cntCarReceivePk = MessageBody.CntCarReceivePk.parse(receivedInstruct.cntString);
        holder.mFriendRank.setContentText(cntCarReceivePk.friendrank);
        holder.mFriendRank.setRankingChange(cntCarReceivePk.frienddiff);

        holder.mKartorRank.setContentText(cntCarReceivePk.kartorrank);
        holder.mKartorRank.setRankingChange(cntCarReceivePk.kartordiff);

        // The long press on the launch area opens the same chat dialog as other instruct cards and
        // consumes the event.
        holder.relativeStartPk.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                return true;
            }
        });
    }

    @Override
    public boolean onInstructButtonClick(final Message bean, MessageBody.ReceivedInstruct instruct, MessageBody.ReceivedInstructButton instructButton) {
        // A null instruct string, or any code other than the join code, leaves the result false.
        String instructStr = instructButton.instruct;
        boolean isProcessed = false;
        if (instructStr != null) {
            switch (instructStr) {
                //参加pk
                case "10020151": {
                    KartorStatsAgent.onEvent(mContext, "250703");
                    MessageBody.CntCarReceivePk cnt2 = MessageBody.CntCarReceivePk.parse(instruct.cntString);
                    // The join request is built from the instruct's content and the message, then
                    // handed to the rank handler singleton for this context.
                    PkInfo pkInfo = new PkInfo(cnt2, bean);
                    PkRankHandler.getInstance(mContext).takePartInPk(pkInfo);
                    isProcessed = true;
                }
            }
        }
        return isProcessed;
    }

    private void clearView(PkStartViewHolder holder) {
        // -1 is the reset value written to both rank views before each bind.
        holder.mFriendRank.setContentText(-1);
        holder.mKartorRank.setContentText(-1);
    }

    public static class PkStartViewHolder extends BaseViewHolderReceivedInstructView {
        public RankTextView mFriendRank;
        public RankTextView mKartorRank;
        public RelativeLayout relativeStartPk;
    }
}
