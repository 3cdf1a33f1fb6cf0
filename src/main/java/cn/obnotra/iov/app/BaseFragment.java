/*
 * Fragment counterpart of the base activity, giving subclasses the shared AppHelper, the current
 * user id and a header-title setter. mActivity and mResources are captured in onCreate.
 * setHeaderTitle does nothing until the fragment's view exists, and unlike the activity version it
 * does not record the title anywhere.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.kartor3.R;

public class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Resources mResources;

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    protected String getUserId() {
        return getAppHelper().getAccountData().getUserId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mResources = getResources();
    }

    protected void setHeaderTitle(CharSequence title) {
        View v = getView();
        if (v != null) {
            TextView headerTv = (TextView) v.findViewById(R.id.header_title);
            headerTv.setText(title);
        }
    }

    protected void setHeaderTitle(int titleResId) {
        setHeaderTitle(getString(titleResId));
    }
}
