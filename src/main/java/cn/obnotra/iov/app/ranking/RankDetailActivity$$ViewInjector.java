package cn.obnotra.iov.app.ranking;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class RankDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RankDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank_mileage_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.rank_mileage_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rank_friend_tv, "method 'lookFriendRanking'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.lookFriendRanking();
        }
      });
    view = finder.findRequiredView(source, R.id.rank_kartor_tv, "method 'lookKatorRanking'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.lookKatorRanking();
        }
      });
    view = finder.findRequiredView(source, R.id.head_right_img_btn, "method 'share'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.share();
        }
      });
  }

  public static void reset(RankDetailActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
