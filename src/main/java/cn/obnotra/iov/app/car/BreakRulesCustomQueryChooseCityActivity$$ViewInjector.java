/*
 * Binds the choose-city activity's views into its package-visible fields and connects the close
 * button to closeCityLayer, and reset clears those fields again. inject has to run after the
 * activity's layout is set. Each lookup is required, so ButterKnife's findRequiredView fails when
 * an id is missing from the source, and the quoted text names the field or method in that failure.
 */
package cn.obnotra.iov.app.car;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class BreakRulesCustomQueryChooseCityActivity$$ViewInjector {
    /**
     * Looks up each view by id, casts it to its field's type and stores it. province_layer and
     * city_layer are stored uncast because their fields are declared as plain View.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.BreakRulesCustomQueryChooseCityActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.province_layer, "field 'mProvinceLayerView'");
        target.mProvinceLayerView = view;
        view = finder.findRequiredView(source, R.id.list_province, "field 'mProvinceListView'");
        target.mProvinceListView = (android.widget.ListView) view;
        view = finder.findRequiredView(source, R.id.list_index, "field 'mProvinceSideIndexView'");
        target.mProvinceSideIndexView = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.city_layer, "field 'mCityLayerView'");
        target.mCityLayerView = view;
        view = finder.findRequiredView(source, R.id.province_name, "field 'mProvinceNameView'");
        target.mProvinceNameView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.list_city, "field 'mCityListView'");
        target.mCityListView = (android.widget.ListView) view;
        // The close button is kept in no field; only its click listener holds a reference, and
        // that listener forwards to the activity's closeCityLayer.
        view = finder.findRequiredView(source, R.id.close_city_layer, "method 'closeCityLayer'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    View view
                ) {
                    target.closeCityLayer();
                }
            });
    }

    /**
     * Nulls the eight bound view fields so the activity stops referencing them; the close button's
     * listener set in inject is left in place.
     */
    public static void reset(cn.obnotra.iov.app.car.BreakRulesCustomQueryChooseCityActivity target) {
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mProvinceLayerView = null;
        target.mProvinceListView = null;
        target.mProvinceSideIndexView = null;
        target.mCityLayerView = null;
        target.mProvinceNameView = null;
        target.mCityListView = null;
    }
}
