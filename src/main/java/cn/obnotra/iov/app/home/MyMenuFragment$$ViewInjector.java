/*
 * Binds the views of an inflated menu layout to the fields of a MyMenuFragment and wires their
 * clicks to its handler methods; reset later clears those fields again. inject must run after the
 * layout exists, because every lookup goes through the finder against the given source. Each
 * lookup carries a description naming the field and/or method that needed the view, so a missing
 * id gives a message that points at the member. reset undoes only the field assignments and leaves
 * the listeners alone.
 */
package cn.obnotra.iov.app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.cstonline.kartor3.R;

public class MyMenuFragment$$ViewInjector {
  /**
   * Each view is fetched as required, so an id that is absent from the source layout stops binding
   * with an error carrying the description, instead of leaving a null field. The single local view
   * is reused for every lookup in turn.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.MyMenuFragment target, Object source) {
    View view;
    // The cast to the field's declared type comes right after the lookup, so a layout element of
    // another class fails here with a ClassCastException.
    view = finder.findRequiredView(source, R.id.user_avatar_icon, "field 'mUserAvatarIcon'");
    target.mUserAvatarIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.add_car, "field 'mAddCar' and method 'addCarClick'");
    target.mAddCar = (FullHorizontalButton) view;
    // The anonymous listener captures the final target, ignores the clicked view and calls the
    // handler with no arguments. The same pattern repeats for every bound method below.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.addCarClick();
        }
      });
    view = finder.findRequiredView(source, R.id.user_nickname, "field 'mUserNickName'");
    target.mUserNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_kartor_no, "field 'mUserKartorNo'");
    target.mUserKartorNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.about, "field 'aboutBtn' and method 'aboutClick'");
    target.aboutBtn = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.aboutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.my_car_list_view, "field 'mCarListView'");
    target.mCarListView = (ListViewNoVScroll) view;
    view = finder.findRequiredView(source, R.id.car_list_divide_line, "field 'mCarListDivideLine'");
    // There is no cast because the field is declared as a plain View.
    target.mCarListDivideLine = view;
    // One view serves both the field mLibaoScroe and the handler beansClick, so its clicks go to
    // beansClick.
    view = finder.findRequiredView(source, R.id.beans, "field 'mLibaoScroe' and method 'beansClick'");
    target.mLibaoScroe = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.beansClick();
        }
      });
    view = finder.findRequiredView(source, R.id.scores, "field 'mScore' and method 'getScore'");
    target.mScore = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.getScore();
        }
      });
    view = finder.findRequiredView(source, R.id.common_info, "field 'mCommonInfo' and method 'getCommonInfo'");
    target.mCommonInfo = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.getCommonInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.order, "field 'morder' and method 'orderClick'");
    target.morder = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.orderClick();
        }
      });
    view = finder.findRequiredView(source, R.id.collection, "field 'mCollection' and method 'collectionClick'");
    target.mCollection = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.collectionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.service_call_rescue, "field 'rescueBtn' and method 'rescueClick'");
    target.rescueBtn = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.rescueClick();
        }
      });
    view = finder.findRequiredView(source, R.id.bbs_layout, "field 'mBbsLayout'");
    target.mBbsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.store_view_area, "field 'mMallLayout'");
    target.mMallLayout = (LinearLayout) view;
    // This id and the three after it bind only a click method and no field, so reset has no
    // matching line for them.
    view = finder.findRequiredView(source, R.id.user_info_area, "method 'userInfoAreaClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.userInfoAreaClick();
        }
      });
    view = finder.findRequiredView(source, R.id.setting, "method 'settingClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.settingClick();
        }
      });
    view = finder.findRequiredView(source, R.id.discussion, "method 'discussionClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.discussionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.service_call, "method 'serviceCallClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.serviceCallClick();
        }
      });
  }

  /**
   * Nulls each injected field so the fragment stops holding view references. Click listeners
   * already set on the views stay in place, and the method-only bindings are not touched.
   */
  public static void reset(cn.obnotra.iov.app.home.MyMenuFragment target) {
    target.mUserAvatarIcon = null;
    target.mAddCar = null;
    target.mUserNickName = null;
    target.mUserKartorNo = null;
    target.aboutBtn = null;
    target.mCarListView = null;
    target.mCarListDivideLine = null;
    target.mLibaoScroe = null;
    target.mScore = null;
    target.mCommonInfo = null;
    target.morder = null;
    target.mCollection = null;
    target.rescueBtn = null;
    target.mBbsLayout = null;
    target.mMallLayout = null;
  }
}
