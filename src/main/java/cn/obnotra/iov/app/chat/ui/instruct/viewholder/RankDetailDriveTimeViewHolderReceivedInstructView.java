/*
 * Extends the rank-detail holder with one time display view for drive time.
 */
package cn.obnotra.iov.app.chat.ui.instruct.viewholder;

import cn.obnotra.iov.app.widget.TimeShowView;

public class RankDetailDriveTimeViewHolderReceivedInstructView extends BaseRankDetailViewHolderReceivedInstructView {

    public TimeShowView mTimeShowView;
}
