package cn.obnotra.iov.app.home.publichelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.rounded.RoundedImageView;
import cn.cstonline.kartor3.R;

public class HomePublicHelperItemFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomePublicHelperItemFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_list_item_pic_v, "field 'mPicV'");
    target.mPicV = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.dot_alert, "field 'mDotAlertImg'");
    target.mDotAlertImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.home_list_item_pic_count_v, "field 'mPicCountV'");
    target.mPicCountV = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_list_item_name_tv, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_list_item_time_tv, "field 'mTimeTv'");
    target.mTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_list_item_content_tv, "field 'mContentTv'");
    target.mContentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_list_item_ll, "method 'onItemClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onItemClick();
        }
      });
  }

  public static void reset(HomePublicHelperItemFragment target) {
    target.mPicV = null;
    target.mDotAlertImg = null;
    target.mPicCountV = null;
    target.mNameTv = null;
    target.mTimeTv = null;
    target.mContentTv = null;
  }
}
