/*
 * Extends the rank-detail holder with one text view for rank data.
 */
package cn.obnotra.iov.app.chat.ui.instruct.viewholder;

import android.widget.TextView;

public class RankDetailFuelViewHolderReceivedInstructView extends BaseRankDetailViewHolderReceivedInstructView {

    public TextView mRankData;

}
