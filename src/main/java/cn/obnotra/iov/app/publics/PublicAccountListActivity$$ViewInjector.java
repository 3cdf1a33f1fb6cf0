/*
 * Binds PublicAccountListActivity's list view and side index bar from the given source by id, and
 * makes the header right button call onAddBtn.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.kartor3.R;

public class PublicAccountListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PublicAccountListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.right_assort, "field 'assortView'");
        target.assortView = (AssortView) view;
        view = finder.findRequiredView(source, R.id.header_right_btn, "method 'onAddBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onAddBtn();
            }
        });
    }

    /**
     * Clears only the two view fields; the click listener set in inject stays on the button.
     */
    public static void reset(PublicAccountListActivity target) {
        target.mListView = null;
        target.assortView = null;
    }
}
