/*
 * Looks up the three views GridViewHolder needs in the given source and stores them in its fields,
 * attaching a click listener on the total text that calls goWeb; reset sets those fields back to
 * null.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

// Generated code from Butter Knife. Do not modify!
public class GridViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GridViewHolder target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and it uses the quoted description in its error
    // message.
    view = finder.findRequiredView(source, R.id.text_year, "field 'textYear'");
    target.textYear = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_values, "field 'textValues' and method 'goWeb'");
    target.textValues = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goWeb();
        }
      });
    view = finder.findRequiredView(source, R.id.grid_year, "field 'mGridView'");
    target.mGridView = (GridView) view;
  }

  public static void reset(GridViewHolder target) {
    target.textYear = null;
    target.textValues = null;
    target.mGridView = null;
  }
}
