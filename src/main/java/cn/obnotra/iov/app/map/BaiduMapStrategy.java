/*
 * Implements KartorMapStrategy on the Baidu map by delegating each call to the BaiduMapManager, or
 * for getController the KartorMapController, of one BaiduMapFragment. The fragment is looked up
 * once in a constructor, by R.id.mapFragment, by a given id or as a child of another fragment, and
 * the result is cast. A fragment of another type throws ClassCastException, and a missing one
 * leaves the field null, so later calls throw NullPointerException.
 */
package cn.obnotra.iov.app.map;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.cstonline.kartor3.R;

public class BaiduMapStrategy implements KartorMapStrategy{

	private BaiduMapFragment mBaiduMapFragment;

	public BaiduMapStrategy(FragmentManager fragmentManager) {
		// The lookup happens only here, so a fragment that replaces this one later is not picked
		// up.
		mBaiduMapFragment = (BaiduMapFragment) fragmentManager.findFragmentById(R.id.mapFragment);
	}

	public BaiduMapStrategy(FragmentManager fragmentManager, int fragmentId) {
		mBaiduMapFragment = (BaiduMapFragment) fragmentManager.findFragmentById(fragmentId);
	}

	public BaiduMapStrategy(Fragment fragment, int fragmentId) {
		mBaiduMapFragment = (BaiduMapFragment) MyFragmentUtils.findChildFragmentById(fragment, fragmentId);
	}


	@Override
	public void clearLine() {
		mBaiduMapFragment.getBaiduMapManager().clearLine();
	}


	@Override
	public void drawLine(KartorMapLineOptions mapLineOptions) {
		mBaiduMapFragment.getBaiduMapManager().drawLine(mapLineOptions);
	}

	@Override
	public void addOverlayItem(KartorMapMarker... marker) {
		mBaiduMapFragment.getBaiduMapManager().addOverlayItem(marker);
	}

	@Override
	public void updateOverlayItem(KartorMapMarker... marker){
		mBaiduMapFragment.getBaiduMapManager().updateOverlayItem(marker);
	}

	@Override
	public void showDeviceLocation(boolean shouldDisplayInMapCenterFirst) {
		mBaiduMapFragment.getBaiduMapManager().showDeviceLocation(shouldDisplayInMapCenterFirst);
	}


	@Override
	public KartorMapController getController() {
		return mBaiduMapFragment.getKartorMapController();
	}


	@Override
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		// The manager sets the listener only if its map exists, so this must follow the fragment's
		// onViewCreated.
		mBaiduMapFragment.getBaiduMapManager().setOnMarkerClickListener(listener);
	}


	@Override
	public void addDeviceLocationListener(
			OnDeviceLocationLoadedListener listener) {
		mBaiduMapFragment.getBaiduMapManager().addDeviceLocationCallback(listener);
	}



	@Override
	public void setOnMapViewTouchListener(OnMapViewTouchListener touchListener){
		mBaiduMapFragment.getBaiduMapManager().setOnMapViewTouchListener(touchListener);
	}


	@Override
	public void showPopUpInfoWindow(View view, KartorMapLatLng position,
			int yOffset) {
		mBaiduMapFragment.getBaiduMapManager().showPopUpInfoWindow(view, position, yOffset);
	}

	@Override
	public void hindPopUpInfoWindow() {
		mBaiduMapFragment.getBaiduMapManager().hindPopUpInfoWindow();
	}



}
