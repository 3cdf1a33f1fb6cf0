/*
 * Binds the drive report screen's list, bottom button, empty-state layout and prompt text onto the
 * activity's fields, and routes the button's clicks to setBottomBtnClick. reset clears the same
 * four fields. inject has to run after the layout is set, because every view is looked up in
 * source by id.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class UserDriveReportActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.UserDriveReportActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.car_inform_list, "field 'mListView'");
		target.mListView = (PullToRefreshListView) view;
		// The button is stored in the field and also gets the click listener; the listener keeps
		// target, so a click calls back into the activity instance that was injected.
		view = finder.findRequiredView(source, R.id.bottom_btn, "field 'mBottomBtn' and method 'setBottomBtnClick'");
		target.mBottomBtn = (Button) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
						android.view.View p0) {
					target.setBottomBtnClick();
				}
			});
		view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
		target.mEmptyLayout = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mNoneDataPrompt'");
		target.mNoneDataPrompt = (TextView) view;
	}

	/**
	 * Clears exactly the four fields set by inject, so the activity no longer holds views from the
	 * old layout.
	 */
	public static void reset(cn.obnotra.iov.app.car.UserDriveReportActivity target) {
		target.mListView = null;
		target.mBottomBtn = null;
		target.mEmptyLayout = null;
		target.mNoneDataPrompt = null;
	}
}
