/*
 * Extends the rank-detail holder with one score view for comfort.
 */
package cn.obnotra.iov.app.chat.ui.instruct.viewholder;

import cn.obnotra.iov.app.widget.ScoreView;

public class RankDetailComfortViewHolderReceivedInstructView extends BaseRankDetailViewHolderReceivedInstructView {

    public ScoreView mComfortScoreView;

}
