/*
 * Binds the report screen's four views to ReportActivity fields and routes the header-right text's
 * click to headerRightClick. reset nulls the same fields so the activity no longer holds the
 * views.
 */
package cn.obnotra.iov.app.report;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class ReportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReportActivity target, Object source) {
    View view;
    // The last argument describes the binding for the finder's error when the id is absent. The
    // cast that follows requires the layout's view to have the matching type.
    view = finder.findRequiredView(source, R.id.operate_tip, "field 'mOperateTip'");
    target.mOperateTip = (ImageView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "field 'mHeaderRightText' and method 'headerRightClick'");
    target.mHeaderRightText = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.headerRightClick();
        }
      });
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (FrameLayout) view;
  }

  public static void reset(ReportActivity target) {
    target.mOperateTip = null;
    target.mHeaderRightText = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
