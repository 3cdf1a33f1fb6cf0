/*
 * Shows the friend's fuel figure from a shared rank detail as text, and supplies the metric body
 * for the base rank bubble. onSetValue formats value1 to two decimals and sizes the text by its
 * length, or shows a placeholder when the value is negative.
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
 * 加油的图片
 */
public class RankDetailFuelReceivedInstructView extends
		BaseRankDetailReceivedInstructView<RankDetailFuelViewHolderReceivedInstructView> {
	private final String TAG = RankDetailFuelReceivedInstructView.class.getSimpleName();

	public RankDetailFuelReceivedInstructView(final Context context,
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
				R.layout.chat_received_instruct_view_rank_fuel, null);
		holder.mRankData = (TextView) dataView
				.findViewById(R.id.fuel_rank_data);
		return dataView;
	}

	@Override
	protected void onSetValue(RankDetailFuelViewHolderReceivedInstructView holder,
			MessageBody.CntCarReceiveRankDetailShare rankCnt) {
        // When any link in the chain is null, the text view is left as it is.
        if (rankCnt != null && rankCnt.rank != null
                && rankCnt.rank.friend != null && rankCnt.rank.friend.values != null) {
            double fuelValue = rankCnt.rank.friend.values.value1;
            if(fuelValue>=0){
                String value = mDecimalFormat.format(fuelValue);
                dynamicControlTextStyle(holder.mRankData, value);
            } else {
                // A negative value1 means there is no figure; the placeholder uses the same 15dip
                // as the longest numbers.
                holder.mRankData.setText("无数据");
                holder.mRankData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }   
        }  
	}
    
    /**
     * The pattern #0.00 always prints at least one integer digit and exactly two decimals, so the
     * shortest output is 4 characters, such as 0.00.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");
    private void dynamicControlTextStyle(TextView tv, String text) {
        if (tv == null || text == null) {
            return;
        }
        tv.setText(text);
        int size = 15;
        // Shorter text gets a larger size: 5.3 gives 5.30 (4 chars, 26dip), 12.5 gives 12.50
        // (20dip) and 123.4 gives 123.40 (16dip), while 1234.5 gives 1234.50, which has 7 chars
        // and falls to 15dip.
        switch (text.length()) {
            case 4:
                size = 26;
                break;
            case 5:
                size = 20;
                break;
            case 6:
                size = 16;
                break;
            default:
                size = 15;
                break;
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

}
