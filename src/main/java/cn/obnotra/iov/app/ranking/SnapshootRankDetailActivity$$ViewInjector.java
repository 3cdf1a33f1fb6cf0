/*
 * Wires three @OnClick handlers of SnapshootRankDetailActivity: friend_rank calls
 * lookFriendRanking, kator_rank calls lookKatorRanking and header_right_btn calls share. Each view
 * is looked up as required, so a layout missing any of these ids fails when injection runs. The
 * single view variable can be reused because each listener captures only target. reset is empty
 * because no view fields are kept.
 */
package cn.obnotra.iov.app.ranking;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class SnapshootRankDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.ranking.SnapshootRankDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friend_rank, "method 'lookFriendRanking'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
            android.view.View p0
        ) {
          target.lookFriendRanking();
        }
      });
    view = finder.findRequiredView(source, R.id.kator_rank, "method 'lookKatorRanking'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
            android.view.View p0
        ) {
          target.lookKatorRanking();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'share'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
            android.view.View p0
        ) {
          target.share();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.ranking.SnapshootRankDetailActivity target) {
  }
}
