package cn.obnotra.iov.app.insure;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.webview.CommonWebViewActivity$$ViewInjector;
import cn.cstonline.kartor3.R;

public class InsuranceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InsuranceActivity target, Object source) {
    CommonWebViewActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.common_header_right_img_btn, "method 'onHeaderRightBtnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onHeaderRightBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.common_header_right_txt_btn, "method 'onHeaderRightTxvClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onHeaderRightTxvClick();
        }
      });
  }

  public static void reset(InsuranceActivity target) {
    CommonWebViewActivity$$ViewInjector.reset(target);

  }
}
