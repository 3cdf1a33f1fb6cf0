/*
 * Binds UpdateDriverLicenseActivity to its layout through ButterKnife. inject looks up four
 * TextViews and stores them in the activity's fields, then hooks four row views so that a click
 * calls the matching update method. reset clears the four fields again.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UpdateDriverLicenseActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails if the id is missing from source, and its description string
   * names the field or method in that error. The field lookups run before the click bindings, and
   * all of them use the same source.
   */
  public static void inject(ButterKnife.Finder finder, final UpdateDriverLicenseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.update_driver_license_type_tv, "field 'driverLicenseTypeTv'");
    target.driverLicenseTypeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_driver_license_num_tv, "field 'driverLicenseNoTv'");
    target.driverLicenseNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_driver_license_time_tv, "field 'driverLicenseTimeTv'");
    target.driverLicenseTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_driver_license_valid_period_tv, "field 'driverLicenseExpireTimeTv'");
    target.driverLicenseExpireTimeTv = (TextView) view;
    // The listeners hold the final target, so each click calls the activity's method; the clicked
    // view p0 is ignored.
    view = finder.findRequiredView(source, R.id.update_driver_license_type, "method 'updateDLType'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.updateDLType();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.update_driver_license_num, "method 'updateDLNum'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.updateDLNum();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.update_driver_license_time, "method 'updateDLTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.updateDLTime();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.update_driver_license_valid_period, "method 'updateDLExpireTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.updateDLExpireTime();
        }
      }
    );
  }

  /**
   * Only the view fields are nulled; the click listeners set by inject stay on their views.
   */
  public static void reset(UpdateDriverLicenseActivity target) {
    target.driverLicenseTypeTv = null;
    target.driverLicenseNoTv = null;
    target.driverLicenseTimeTv = null;
    target.driverLicenseExpireTimeTv = null;
  }
}
