/*
 * Shows the comfort score of a shared rank detail as stars, and supplies the metric body that the
 * base class adds to its frame. getChildView inflates the drive-action layout and keeps its
 * ScoreView in the holder; onSetValue then sets the star count from the friend's values.
 */
package cn.obnotra.iov.app.chat.ui.instruct.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.obnotra.iov.app.chat.ui.instruct.viewholder.RankDetailComfortViewHolderReceivedInstructView;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.widget.ScoreView;
import cn.cstonline.kartor3.R;

/**
 * 得分的view
 */
public class RankDetailComfortReceivedInstructView extends
        BaseRankDetailReceivedInstructView<RankDetailComfortViewHolderReceivedInstructView> {
    private final String TAG = RankDetailComfortReceivedInstructView.class.getSimpleName();

    public RankDetailComfortReceivedInstructView(final Context context,
                                                 String receiverId, String receiverType) {
        super(context, receiverId, receiverType);
    }

    @Override
    protected RankDetailComfortViewHolderReceivedInstructView createViewHolder() {
        return new RankDetailComfortViewHolderReceivedInstructView();
    }

    @Override
    protected View getChildView(LayoutInflater layoutInflater,
                                RankDetailComfortViewHolderReceivedInstructView holder) {
        // The layout is inflated through the base class's mInflater, and the view returned here is
        // added to content_container by the base getView.
        View dataView = mInflater.inflate(R.layout.chat_received_instruct_view_rank_drive_action,
                null);
        holder.mComfortScoreView = (ScoreView) dataView.findViewById(R.id.comfort_rank_data);
        return dataView;
    }

    @Override
    protected void onSetValue(RankDetailComfortViewHolderReceivedInstructView holder,
                              MessageBody.CntCarReceiveRankDetailShare rankCnt) {
        if (rankCnt != null && rankCnt.rank != null && rankCnt.rank.friend != null
                && rankCnt.rank.friend.values != null) {
            // Only value3 is used, cast to int, so a fractional score such as 3.9 becomes 3 stars;
            // when any link in the chain is null, the ScoreView is left unchanged.
            holder.mComfortScoreView.setStar((int) rankCnt.rank.friend.values.value3);
        }
    }

}
