/*
 * Wires RankingShareActivity's @OnClick handler: it looks up header_right_btn in the source and
 * calls target.onShareClick() on every click. findRequiredView throws when that id is missing, and
 * reset is empty because no view fields are kept.
 */
package cn.obnotra.iov.app.ranking;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class RankingShareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.ranking.RankingShareActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'onShareClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
            android.view.View p0
        ) {
          target.onShareClick();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.ranking.RankingShareActivity target) {
  }
}
