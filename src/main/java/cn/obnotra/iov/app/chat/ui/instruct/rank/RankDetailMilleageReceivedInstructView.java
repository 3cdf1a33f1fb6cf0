/*
 * Shows the friend's mileage from a shared rank detail as text, and supplies the metric body for
 * the base rank bubble. It reuses the fuel holder type and stores the mileage TextView in
 * mRankData. onSetValue formats value1 to one decimal and sizes the text by its length, or shows a
 * placeholder when the value is negative.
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
 * 里程的图片
 */
public class RankDetailMilleageReceivedInstructView extends
		BaseRankDetailReceivedInstructView<RankDetailFuelViewHolderReceivedInstructView> {
	private final String TAG = RankDetailMilleageReceivedInstructView.class.getSimpleName();

	public RankDetailMilleageReceivedInstructView(final Context context,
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
				R.layout.chat_received_instruct_view_rank_milleage, null);
		holder.mRankData = (TextView) dataView
				.findViewById(R.id.milleage_rank_data);
		return dataView;
	}

	@Override
	protected void onSetValue(RankDetailFuelViewHolderReceivedInstructView holder,
			MessageBody.CntCarReceiveRankDetailShare rankCnt) {
        if (rankCnt != null && rankCnt.rank != null
                && rankCnt.rank.friend != null && rankCnt.rank.friend.values != null) {
            // Nothing changes when the share, rank, friend entry or values are null; a negative
            // value1 shows the placeholder at 15dip.
            double value = rankCnt.rank.friend.values.value1;
            if(value>=0){
                String mileage = mDecimalFormat.format(value);
                dynamicControlTextStyle(holder.mRankData, mileage);
            } else {
                holder.mRankData.setText("无数据");
                holder.mRankData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            } 
        }
	}
    
    /**
     * The pattern #0.0 gives at least 3 characters, such as 0.0, and has no grouping separators.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.0");
    private void dynamicControlTextStyle(TextView tv, String text) {
        if (tv == null || text == null) {
            return;
        }
        tv.setText(text);
        int size = 15;
        if(text.length() < 8){   //超过8位数，则15
            // Up to 5 characters use 27dip, as with 123.4; 1234.5 (6 chars) uses 22dip; 12345.6 (7
            // chars) uses 18dip; 123456.7 (8 chars) skips the switch and keeps 15dip.
            switch (text.length()) {
                case 6:
                    size = 22;
                    break;
                case 7:
                    size = 18;
                    break;
                default:
                    size = 27;
                    break;
            }
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
