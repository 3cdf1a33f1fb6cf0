/*
 * Builds and fills the chat bubble for a received rank-detail share, and leaves the body for each
 * metric to subclasses. getView creates a holder through createViewHolder, inflates a shared
 * frame, lets getChildView inflate the metric body into content_container, and stores the holder
 * as the view's tag. setValue later reads that tag and parses the message body into a rank-detail
 * share. It then wires the click handlers, writes the kartor and friend ranks, and hands the
 * parsed share to onSetValue. getView must run on a view before setValue, because setValue depends
 * on the tag and on the holder's child view.
 */
package cn.obnotra.iov.app.chat.ui.instruct.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.chat.ui.instruct.BaseReceivedInstructView;
import cn.obnotra.iov.app.chat.ui.instruct.viewholder.BaseRankDetailViewHolderReceivedInstructView;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.ranking.ui.RankTextView;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.cstonline.kartor3.R;

/**
 * T is the holder type that a subclass fills in getChildView and reads back in onSetValue.
 */
public abstract class BaseRankDetailReceivedInstructView<T extends BaseRankDetailViewHolderReceivedInstructView>
        extends BaseReceivedInstructView implements ChatViewHelper {

    public BaseRankDetailReceivedInstructView(Context context, String receiverId,
                                              String receiverType) {
        super(context, receiverId, receiverType);
    }

    @Override
    public View getView(final Message bean) {
        final T holder = createViewHolder();
        View recvInstructView = mInflater.inflate(
                R.layout.chat_received_instruct_view_rank_share_base, null);
        getBaseInstructView(holder, recvInstructView);

        ViewGroup cntContainer = (ViewGroup) recvInstructView.findViewById(R.id.content_container);
        // The child layout must contain RankTextView views with ids rank_friend and rank_kartor,
        // because setValue writes ranks into them; a null child is not added.
        View childContentView = getChildView(mInflater, holder);
        if (childContentView != null) {
            holder.mFriendRank = (RankTextView) childContentView.findViewById(R.id.rank_friend);
            holder.mKartorRank = (RankTextView) childContentView.findViewById(R.id.rank_kartor);
            holder.mChildView = childContentView;
            cntContainer.addView(childContentView);
        }
        // Keeping the holder as the tag lets setValue reuse the same widgets each time the view is
        // bound to another message.
        recvInstructView.setTag(holder);
        return recvInstructView;
    }

    @Override
    public void setValue(final Message bean, View recvInstructView, boolean showTime) {
        @SuppressWarnings("unchecked")
        final T holder = (T) recvInstructView.getTag();
        setInstructValue(holder, bean, showTime);
        MessageBody.ReceivedInstruct receivedInstruct = MessageBody
                .parseReceivedInstruct(bean.msgBody);

        final MessageBody.CntCarReceiveRankDetailShare rankCnt = MessageBody.CntCarReceiveRankDetailShare
                .parse(receivedInstruct.cntString);

        // Listeners are set on every bind, so they capture this message's parsed share rather than
        // one from an earlier bind.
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
                // Returning true consumes the long press, so the short-click handler above does
                // not also fire.
                return true;
            }
        });
        // The kartor and friend entries are each optional; a missing entry leaves its RankTextView
        // unchanged.
        if (MyObjectUtils.isAllNotNull(rankCnt, rankCnt.rank)) {
            if (rankCnt.rank.kartor != null) {
                holder.mKartorRank.setContentText(rankCnt.rank.kartor.rank);
                holder.mKartorRank.setRankingChange(rankCnt.rank.kartor.rankdiff);
            }

            if (rankCnt.rank.friend != null) {
                holder.mFriendRank.setContentText(rankCnt.rank.friend.rank);
                holder.mFriendRank.setRankingChange(rankCnt.rank.friend.rankdiff);
            }
        }
        onSetValue(holder, rankCnt);
    }

    protected void onChildViewClick(MessageBody.CntCarReceiveRankDetailShare rankCnt) {
        // mContext must be a BaseActivity here, or the cast throws ClassCastException.
        ActivityNav.chat().startRankDetailShare(mContext, rankCnt.cid, rankCnt.type, rankCnt.id,
                rankCnt.url, rankCnt.rank, ((BaseActivity) mContext).getPageInfo());
    }

    @Override
    public boolean onInstructButtonClick(Message bean,
                                         MessageBody.ReceivedInstruct receivedInstruct,
                                         MessageBody.ReceivedInstructButton button) {
        // Nothing to do
        return false;
    }

    protected abstract T createViewHolder();

    protected abstract View getChildView(LayoutInflater layoutInflater, T holder);

    protected abstract void onSetValue(T holder, MessageBody.CntCarReceiveRankDetailShare rankCnt);
}
