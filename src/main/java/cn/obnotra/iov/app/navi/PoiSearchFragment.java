/*
 * Shows one point-of-interest search result. onCreate reads a list position and a parcelled
 * PoiResultEntity from the arguments, onCreateView inflates and binds the views, and initView
 * fills them. Type 1 entries show a bare name and address with no navigation. Other entries are
 * numbered, show distance and address, and have a navigation button whose tap is forwarded to the
 * host activity when it implements OnNavigationClickListener.
 */
package cn.obnotra.iov.app.navi;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.cstonline.kartor3.R;

import java.math.BigDecimal;

public class PoiSearchFragment extends Fragment {

    private Activity mActivity;
    private int position;
    private PoiResultEntity poi;

    @InjectView(R.id.key)
    TextView keyTxv;
    @InjectView(R.id.distance)
    TextView distanceTxv;
    @InjectView(R.id.address)
    TextView addressTxv;
    @InjectView(R.id.navigation)
    TextView navigationTxv;
    @InjectView(R.id.split)
    View splitView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
        // Expects arguments holding "position" and "poi"; initView reads poi directly.
        position = getArguments().getInt("position");
        poi = getArguments().getParcelable("poi");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_poi_search, container, false);
        // Injection has to run before initView, which writes to the bound views.
        ButterKnife.inject(this, v);

        initView();

        return v;
    }

    private void initView() {
        if (poi.getType() == 1) {
            keyTxv.setText("" + poi.getName());
            distanceTxv.setText("");
            addressTxv.setText(poi.getAddress() + " 附近");
            navigationTxv.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
        }
        else {
            // Position is zero-based, so position 0 shows as "1." followed by the name.
            keyTxv.setText((position + 1) + "." + poi.getName());
            // Under 100 m shows a fixed "within 100 m" text. Otherwise metres become km rounded
            // half-up to one decimal, e.g. 1234 → 1.234 → "1.2", and 1250 → "1.3". A distance of 0
            // was never measured (no device fix) and shows nothing.
            if (poi.getDistance() <= 0) {
                distanceTxv.setText("");
            } else if (poi.getDistance() < 100) {
                distanceTxv.setText("距离100米以内");
            } else {
                BigDecimal distanceKm = BigDecimal.valueOf(poi.getDistance() / 1000.0);
                distanceTxv.setText("距离" + distanceKm.setScale(1, BigDecimal.ROUND_HALF_UP) + "公里");
            }
            // A null or whitespace-only address shows empty text rather than the bare suffix.
            if (poi.getAddress() == null || poi.getAddress().trim().equals("")) {
                addressTxv.setText("");
            } else {
                addressTxv.setText(poi.getAddress() + " 附近");
            }
            navigationTxv.setVisibility(View.VISIBLE);
            splitView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.navigation)
    void onNavigationClick() {
        StatisticsUtils.onEvent(mActivity, "main_navigation_start");
        // Only a host that implements the interface receives the POI; any other host only gets the
        // statistics event.
        if (mActivity instanceof OnNavigationClickListener) {
            OnNavigationClickListener l = (OnNavigationClickListener) mActivity;
            l.onNavigationClick(poi);
        }
    }

    public interface OnNavigationClickListener {
        void onNavigationClick(PoiResultEntity poi);
    }
}
