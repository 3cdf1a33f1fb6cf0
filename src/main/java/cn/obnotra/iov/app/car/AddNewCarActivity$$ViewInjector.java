/*
 * Wires the header's right-hand text view to AddNewCarActivity.rightTextClick when inject runs;
 * reset leaves the target untouched, since no view references are stored on it.
 */
package cn.obnotra.iov.app.car;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class AddNewCarActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddNewCarActivity target, Object source) {
        View view;
        // findRequiredView looks the view up in source, and the quoted text names the bound
        // method.
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'rightTextClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.rightTextClick();
                    }
                });
    }

    public static void reset(AddNewCarActivity target) {
    }
}
