package cn.obnotra.iov.app.insure;

import android.view.View;

import butterknife.ButterKnife;

import com.makeramen.rounded.RoundedImageView;
import cn.cstonline.kartor3.R;

public class InsureInfoPerfectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InsureInfoPerfectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.driving_listense_original, "field 'mOriginalImage'");
    target.mOriginalImage = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.driving_listense_copy, "field 'mCopyImage'");
    target.mCopyImage = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.driving_listense_original_rl, "method 'uploadOriginalImageClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.uploadOriginalImageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.driving_listense_copy_rl, "method 'uploadCopyImageClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.uploadCopyImageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.common_header_right_txt_btn, "method 'completeBtnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.completeBtnClick();
        }
      });
  }

  public static void reset(InsureInfoPerfectActivity target) {
    target.mOriginalImage = null;
    target.mCopyImage = null;
  }
}
