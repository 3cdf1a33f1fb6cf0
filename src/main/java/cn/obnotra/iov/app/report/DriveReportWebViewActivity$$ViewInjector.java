package cn.obnotra.iov.app.report;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.webview.CommonWebViewActivity$$ViewInjector;
import cn.cstonline.kartor3.R;

/**
 * Code manipulating {@link DriveReportWebViewActivity} fields. Generated as a view injector class
 * by Butter Knife. Do not edit directly.
 *
 * @see DriveReportWebViewActivity
 */
public class DriveReportWebViewActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DriveReportWebViewActivity target, Object source) {
        CommonWebViewActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.header_right_btn, "field 'mHeaderRightBtn' and method 'share'");
        target.mHeaderRightBtn = (ImageButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.share();
                    }
                });
    }

    public static void reset(DriveReportWebViewActivity target) {
        CommonWebViewActivity$$ViewInjector.reset(target);
        target.mHeaderRightBtn = null;
    }
}
