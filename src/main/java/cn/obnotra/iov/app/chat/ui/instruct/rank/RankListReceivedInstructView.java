/*
 * Builds and fills the chat bubble for a received rank-list share. It uses the same frame as the
 * rank-detail views, but with a fixed body layout and no subclass hooks. getView inflates the
 * frame, adds the rank_every body to content_container, and stores a plain rank holder as the
 * view's tag. setValue reads that holder back, parses the message body into a rank-type share, and
 * wires the click and long-click handlers. No rank text is written; a click opens the rank-list
 * share screen with the parsed fields.
 */
package cn.obnotra.iov.app.chat.ui.instruct.rank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.chat.ui.instruct.BaseReceivedInstructView;
import cn.obnotra.iov.app.chat.ui.instruct.viewholder.BaseRankDetailViewHolderReceivedInstructView;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.kartor3.R;

public class RankListReceivedInstructView extends BaseReceivedInstructView
        implements ChatViewHelper {

    public RankListReceivedInstructView(Context context, String receiverId,
            String receiverType) {
        super(context, receiverId, receiverType);
    }

    @Override
    public View getView(final Message bean) {
        BaseRankDetailViewHolderReceivedInstructView holder = new BaseRankDetailViewHolderReceivedInstructView();
        View recvInstructView = mInflater.inflate(
                R.layout.chat_received_instruct_view_rank_share_base, null);
        getBaseInstructView(holder, recvInstructView);

        ViewGroup cntContainer = (ViewGroup) recvInstructView
                .findViewById(R.id.content_container);
        // The body comes from a fixed layout, and only mChildView is kept, since this bubble has
        // no rank fields to fill.
        View childContentView = mInflater.inflate(
                R.layout.chat_received_instruct_view_rank_every, null);
        if (childContentView != null) {
            holder.mChildView = childContentView;
            cntContainer.addView(childContentView);
        }
        recvInstructView.setTag(holder);
        return recvInstructView;
    }

    @Override
    public void setValue(final Message bean, View recvInstructView,
            boolean showTime) {
        // The tag must have been set by getView, so setValue works only on views that this class
        // created.
        BaseRankDetailViewHolderReceivedInstructView holder = (BaseRankDetailViewHolderReceivedInstructView) recvInstructView
                .getTag();
        setInstructValue(holder, bean, showTime);
        MessageBody.ReceivedInstruct receivedInstruct = MessageBody
                .parseReceivedInstruct(bean.msgBody);

        final MessageBody.CntCarReceiveRankTypeShare rankCnt = MessageBody.CntCarReceiveRankTypeShare
                .parse(receivedInstruct.cntString);
        // Handlers are replaced on every bind so that they act on this message, and returning true
        // from the long press keeps the click from also firing.
        holder.mChildView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onChildViewClick(rankCnt);
            }
        });
        holder.mChildView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                return true;
            }
        });
    }

    protected void onChildViewClick(MessageBody.CntCarReceiveRankTypeShare receiveRank) {
        // mContext must be a BaseActivity, or the cast throws ClassCastException; uid is passed in
        // the position where the detail views pass type.
        ActivityNav.chat().startRankListShare(mContext, receiveRank.cid,
                receiveRank.uid, receiveRank.id, receiveRank.url,
                receiveRank.rank, ((BaseActivity) mContext).getPageInfo());
    }

    @Override
    public boolean onInstructButtonClick(Message bean,
            MessageBody.ReceivedInstruct receivedInstruct,
            MessageBody.ReceivedInstructButton button) {
        // Nothing to do
        return false;
    }

}
