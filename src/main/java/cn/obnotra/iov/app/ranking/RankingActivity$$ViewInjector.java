package cn.obnotra.iov.app.ranking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class RankingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RankingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainlayout'");
    target.mMainlayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDatalayout'");
    target.mDatalayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.head_right_img_btn, "method 'onShareClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onShareClick();
        }
      });
  }

  public static void reset(RankingActivity target) {
    target.mMainlayout = null;
    target.mDatalayout = null;
  }
}
