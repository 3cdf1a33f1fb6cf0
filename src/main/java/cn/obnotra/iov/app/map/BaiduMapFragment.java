/*
 * Hosts the Baidu SDK map fragment and gives it a BaiduMapManager, built in onCreate and
 * initialised in onViewCreated once the fragment's map view exists. The KartorMapController is
 * built from that manager right after. Resume, pause and destroy are forwarded to the manager
 * before the superclass call, and getKartorMapController returns null until onViewCreated has run.
 */
package cn.obnotra.iov.app.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.MapFragment;

public class BaiduMapFragment extends MapFragment {

	private Activity mActivity;
	private BaiduMapManager mBaiduMapManager;
    private KartorMapController mKartorMapController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取当前窗体
        mActivity = getActivity();

        mBaiduMapManager = new BaiduMapManager(mActivity);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init reads getMapView() from this fragment, so it can only run once the view has been
        // created, not in onCreate.
        mBaiduMapManager.init(this);

        mKartorMapController = new KartorMapController(mBaiduMapManager);
    }


    public KartorMapController getKartorMapController(){
    	return mKartorMapController;
    }

    public BaiduMapManager getBaiduMapManager(){
    	return mBaiduMapManager;
    }

    @Override
    public void onResume() {
        if (mBaiduMapManager != null) {
            mBaiduMapManager.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mBaiduMapManager != null) {
            mBaiduMapManager.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mBaiduMapManager != null) {
            mBaiduMapManager.onDestroy();
        }
        super.onDestroy();
    }
}
