package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class InsuranceCompanyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InsuranceCompanyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.insurance_company_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setClearBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
  }

  public static void reset(InsuranceCompanyActivity target) {
    target.mListView = null;
    target.mEditText = null;
    target.mClearBtn = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
