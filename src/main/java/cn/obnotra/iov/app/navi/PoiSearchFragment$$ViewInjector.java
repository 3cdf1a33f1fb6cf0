/*
 * Binds the views of a PoiSearchFragment to its fields, wires the navigation tap to the fragment,
 * and clears those field references on reset.
 */
package cn.obnotra.iov.app.navi;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class PoiSearchFragment$$ViewInjector {
  /**
   * ButterKnife's findRequiredView throws when the id is not found under source, and the
   * description string names the field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.navi.PoiSearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.key, "field 'keyTxv'");
    target.keyTxv = (TextView) view;
    view = finder.findRequiredView(source, R.id.distance, "field 'distanceTxv'");
    target.distanceTxv = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'addressTxv'");
    target.addressTxv = (TextView) view;
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigationTxv' and method 'onNavigationClick'");
    target.navigationTxv = (TextView) view;
    // The navigation view is both stored and given a listener, so a tap calls onNavigationClick on
    // the captured final target.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onNavigationClick();
        }
      });
    view = finder.findRequiredView(source, R.id.split, "field 'splitView'");
    target.splitView = view;
  }

  /**
   * Drops the fragment's reference to every view set by inject; the click listener stays attached
   * to the view itself.
   */
  public static void reset(cn.obnotra.iov.app.navi.PoiSearchFragment target) {
    target.keyTxv = null;
    target.distanceTxv = null;
    target.addressTxv = null;
    target.navigationTxv = null;
    target.splitView = null;
  }
}
