/*
 * Shows the friend's average speed from a shared rank detail as text, and supplies the metric body
 * for the base rank bubble using the fuel holder type. onSetValue prints value1 with one decimal,
 * or a placeholder when the value is negative.
 */
package cn.obnotra.iov.app.chat.ui.instruct.rank;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.ui.instruct.viewholder.RankDetailFuelViewHolderReceivedInstructView;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.cstonline.kartor3.R;

import java.text.DecimalFormat;

/**
 * 平均速度的图片
 */
public class RankDetailSpeedReceivedInstructView extends
		BaseRankDetailReceivedInstructView<RankDetailFuelViewHolderReceivedInstructView> {
	private final String TAG = "RankReceivedInstructView";

	public RankDetailSpeedReceivedInstructView(final Context context,
			String receiverId, String receiverType) {
		super(context, receiverId, receiverType);
	}

	@Override
	protected RankDetailFuelViewHolderReceivedInstructView createViewHolder() {
		return new RankDetailFuelViewHolderReceivedInstructView();
	}

	@Override
	protected View getChildView(LayoutInflater layoutInflater,
			RankDetailFuelViewHolderReceivedInstructView holder) {
		View dataView = mInflater.inflate(
				R.layout.chat_received_instruct_view_rank_aver_speed, null);
		holder.mRankData = (TextView) dataView
				.findViewById(R.id.speed_rank_data);
		return dataView;
	}

	@Override
	protected void onSetValue(RankDetailFuelViewHolderReceivedInstructView holder,
			MessageBody.CntCarReceiveRankDetailShare rankCnt) {
		if (rankCnt != null && rankCnt.rank != null
		        && rankCnt.rank.friend != null && rankCnt.rank.friend.values != null) {
		    // Nothing is set when the share, rank, friend entry or values are null.
		    double speed = rankCnt.rank.friend.values.value1;
		    if(speed>=0){
		        String value = mDecimalFormat.format(speed);
		        // The text size is not touched here; only the negative branch sets 15dip.
		        holder.mRankData.setText(value);
		    } else {
                holder.mRankData.setText("无数据");
                holder.mRankData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }	    
		}
	}

    /**
     * The pattern #0.0 prints one decimal and at least one integer digit, so 60 gives 60.0 and 7.5
     * gives 7.5.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.0");

}
