/*
 * Binds the chat circle settings screen's views to fields on the activity and connects click
 * handlers. inject looks up each id in source through the finder, casts the view to the field's
 * declared type and, where the description names a method, attaches a listener that forwards the
 * tap to that method on target. reset later drops the field references.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.cstonline.kartor3.R;

public class CircleChatSettingActivity$$ViewInjector {
  /**
   * The finder decides how ids are looked up in source; for an activity target, source is that
   * activity. Each binding writes straight into a package-visible field of target.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.CircleChatSettingActivity target, Object source) {
    View view;
    
    	// findRequiredView fails with an error built from the description string rather than
    	// returning null, so a layout missing any of these ids breaks injection immediately. A
    	// view whose type differs from the cast fails the same way.
    	view = finder.findRequiredView(source, R.id.circle_gv1, "field 'mGridView1'");
      target.mGridView1 = (GridViewNoVScroll) view;
    
    	view = finder.findRequiredView(source, R.id.circle_member_layout, "field 'mCircleMemberLayout' and method 'onCircleMemberClick'");
      target.mCircleMemberLayout = (LinearLayout) view;
      // The listener ignores the clicked view p0 and calls the no-argument handler. Because it
      // captures target, the activity stays reachable from the view for as long as the listener is
      // set.
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.onCircleMemberClick();
          }
        });
    
    	view = finder.findRequiredView(source, R.id.circle_member_count, "field 'mCircleMemberCount'");
      target.mCircleMemberCount = (TextView) view;
    
    	view = finder.findRequiredView(source, R.id.circle_gv, "field 'mGridView'");
      target.mGridView = (GridViewNoVScroll) view;
    
    	view = finder.findRequiredView(source, R.id.circle_name, "field 'mCircleName'");
      target.mCircleName = (TextView) view;
    
    	view = finder.findRequiredView(source, R.id.circle_id, "field 'mCircleIdTv'");
      target.mCircleIdTv = (TextView) view;
    
    	// The checkbox gets a click listener, not a checked-change listener, so setRemindBtn runs
    	// only on user taps. The code's own setChecked calls do not trigger it, which lets the
    	// activity revert the box without a loop.
    	view = finder.findRequiredView(source, R.id.check_btn, "field 'mCheckBox' and method 'setRemindBtn'");
      target.mCheckBox = (CheckBox) view;
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.setRemindBtn();
          }
        });
    
    	view = finder.findRequiredView(source, R.id.carList_dividing_line, "field 'mCarListDividingLine'");
      target.mCarListDividingLine = (LinearLayout) view;
    
    	view = finder.findRequiredView(source, R.id.check_focus, "field 'checkFocus' and method 'checkFocusCircle'");
      target.checkFocus = (CheckBox) view;
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.checkFocusCircle();
          }
        });
    
    	view = finder.findRequiredView(source, R.id.car_lv, "field 'mCarListView'");
      target.mCarListView = (ListViewNoVScroll) view;
    
    	view = finder.findRequiredView(source, R.id.edit_car_main_layout, "field 'mMainLayout'");
      target.mMainLayout = (FrameLayout) view;
    
    	view = finder.findRequiredView(source, R.id.edit_car_data_layout, "field 'mDataLayout'");
      target.mDataLayout = (ScrollView) view;
    
    	// These three layouts are looked up only to attach click listeners and are not stored in
    	// fields, so reset has nothing to clear for them.
    	view = finder.findRequiredView(source, R.id.circle_name_layout, "method 'setCircleNameBtn'");
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.setCircleNameBtn();
          }
        });
    	view = finder.findRequiredView(source, R.id.clear_chat_record_layout, "method 'setClearBtn'");
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.setClearBtn();
          }
        });
    	view = finder.findRequiredView(source, R.id.quit_circle_layout, "method 'setQuitBtn'");
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.setQuitBtn();
          }
        });
  }

  /**
   * Nulls the twelve view fields set by inject. The click listeners stay attached to the views.
   */
  public static void reset(cn.obnotra.iov.app.chat.CircleChatSettingActivity target) {
    target.mGridView1 = null;
    target.mCircleMemberLayout = null;
    target.mCircleMemberCount = null;
    target.mGridView = null;
    target.mCircleName = null;
    target.mCircleIdTv = null;
    target.mCheckBox = null;
    target.mCarListDividingLine = null;
    target.checkFocus = null;
    target.mCarListView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
