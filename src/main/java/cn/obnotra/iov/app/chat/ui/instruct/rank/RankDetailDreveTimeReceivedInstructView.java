/*
 * Shows the friend's driving time from a shared rank detail, and supplies the metric body for the
 * base rank bubble. getChildView inflates the driving-time layout and keeps its TimeShowView;
 * onSetValue reads value1 and passes it to that view with a validity flag.
 */
package cn.obnotra.iov.app.chat.ui.instruct.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.obnotra.iov.app.chat.ui.instruct.viewholder.RankDetailDriveTimeViewHolderReceivedInstructView;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.cstonline.kartor3.R;

/**
 * 驾龄的图片
 */
public class RankDetailDreveTimeReceivedInstructView extends
        BaseRankDetailReceivedInstructView<RankDetailDriveTimeViewHolderReceivedInstructView> {
    private final String TAG = RankDetailDreveTimeReceivedInstructView.class.getSimpleName();

    public RankDetailDreveTimeReceivedInstructView(final Context context,
	                                               String receiverId, String receiverType) {
        super(context, receiverId, receiverType);
    }

    @Override
    protected RankDetailDriveTimeViewHolderReceivedInstructView createViewHolder() {
        return new RankDetailDriveTimeViewHolderReceivedInstructView();
    }

    @Override
    protected View getChildView(LayoutInflater layoutInflater,
                                RankDetailDriveTimeViewHolderReceivedInstructView holder) {
        View dataView = mInflater.inflate(R.layout.chat_received_instruct_view_rank_driving_time,
                null);
        // The holder keeps this view so that onSetValue can update it without another lookup.
        holder.mTimeShowView = (TimeShowView) dataView.findViewById(R.id.time_rank_data);
        return dataView;
    }

    @Override
    protected void onSetValue(RankDetailDriveTimeViewHolderReceivedInstructView holder,
                              MessageBody.CntCarReceiveRankDetailShare rankCnt) {
        // The value -1 marks no data; it stays when the share, its rank, the friend entry or its
        // values are null.
        double driveTime = -1;
        if (rankCnt != null && rankCnt.rank != null && rankCnt.rank.friend != null
                && rankCnt.rank.friend.values != null) {
            driveTime = rankCnt.rank.friend.values.value1;
        }
        // Any negative value, whether received or defaulted, counts as invalid, so 0 is valid but
        // -1 gives setData(false, -1.0).
        boolean isValid = driveTime >= 0;
        holder.mTimeShowView.setData(isValid, driveTime);
    }

}
