/*
 * Lets the user search for places and start navigation to one of them. Text typed into the search
 * box first asks for keyword suggestions, which appear in a popup list. Tapping a suggestion, or
 * pressing the search button, starts a place search: a nearby search around the device, falling
 * back to a city search when it finds nothing. Results fill a pager and numbered map pins, and the
 * pager page and the pins stay in step through addOverlay. The reverse-geocoded device position in
 * myLocation is used as the search centre and for distances. searchType, canUpdate and a 45-second
 * timeout runnable tie these callbacks together.
 */
package cn.obnotra.iov.app.navi;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.map.search.ISearch;
import cn.obnotra.iov.app.map.search.KartorSearch;
import cn.obnotra.iov.app.map.search.entity.PoiCityOption;
import cn.obnotra.iov.app.map.search.entity.PoiNearbyOption;
import cn.obnotra.iov.app.map.search.entity.PoiResult;
import cn.obnotra.iov.app.map.search.entity.SuggestionOption;
import cn.obnotra.iov.app.map.search.entity.SuggestionResult;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeocodingAddressDO;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for several sources: touches on the suggestion list, edits of the
 * search box, pager page changes, navigation clicks from result pages, and both search callbacks
 * of KartorSearch.
 */
public class NavigationActivity extends BaseActivity implements View.OnTouchListener,TextWatcher, ViewPager.OnPageChangeListener, PoiSearchFragment.OnNavigationClickListener, ISearch.OnPoiSearchListener, ISearch.OnSuggestionSearchListener{
	@InjectView(R.id.search_input)EditText searchEdt;
	@InjectView(R.id.edit_clear_btn)Button editClearBtn;
	@InjectView(R.id.search_progress)ProgressBar searchProgress;
	@InjectView(R.id.road_condition_cb) MapTrafficSwitchButton mMapTrafficSwitchButton;			//路况状态
	@InjectView(R.id.poi_pager) ViewPager poiPager;
	private KartorMap mKartorMap;
	private KartorSearch mKartorSearch;
	private Handler mHandle;
	private PopupWindow mDropDown;
	private View emptyView;
	private PoiSearchPagerAdapter poiAdapter;
	private PoiResultEntity myLocation;
	private KeyAdapter keyAdapter;
	
	/**
	 * True from the end of initData until onDestroy; it stops callbacks that arrive after
	 * destruction from touching the pager adapter.
	 */
	private boolean canUpdate;
	/**
	 * Backing list shared with keyAdapter; showDropDown refills it in place so the adapter sees
	 * the new suggestions.
	 */
	private ArrayList<String> mList;

	private static final int SEARCH_TYPE_SUGGEATION = 1;//输入联想
	private static final int SEARCH_TYPE_POI_NEARBY = 2;//附近poi
	private static final int SEARCH_TYPE_POI_INCITY = 3;//城市poi
	/**
	 * 每次查询的返回新
	 */
	private static final int PAGE_CAPACITY = 10;
	/**
	 * 附近查询的范围
	 */
	private static final int RANGE_DISTANCE = 150000;//150公里
	/**
	 * Decides what the next text change does. SEARCH_TYPE_SUGGEATION asks for suggestions; any
	 * other value starts a place search. It is set back to SEARCH_TYPE_SUGGEATION whenever a place
	 * search ends, whether by success, failure or timeout.
	 */
	private int searchType = SEARCH_TYPE_SUGGEATION;
	/**
	 * Set true once the user starts a place search. From then on, a newly loaded device address no
	 * longer replaces the pager contents with the "my location" entry.
	 */
	private boolean isInputChange;


	/**
	 * Current place results, at most PAGE_CAPACITY entries. An index into this list is also the
	 * pager position and the "index" extra stored on each map pin.
	 */
	private ArrayList<PoiResultEntity> poiList;
	private ListView mListView;
	/**
	 * Time of the last ACTION_DOWN on the suggestion list, used to tell a tap (under 200 ms) from
	 * a longer press.
	 */
	private long lastTime;
	/**
	 * The order matters. initView injects the views that initMap and initListener use, and
	 * initListener registers on mKartorMap, so initMap must run first. Device location is only
	 * switched on at the end, in initData, once poiAdapter exists for the location callback to
	 * use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initMap();
		initListener();
		initData(savedInstanceState);
	}

	private void initView() {
		setContentView(R.layout.activity_navigation);
		// Must follow setContentView, because the views are looked up in the layout it inflates.
		ButterKnife.inject(this);
		setHeaderTitle("导航");
		setPageInfoStatic();
		setHeaderLeftTextBtn();
	}
	
	private void initMap() {
		mKartorMap=KartorMap.create(getFragmentManager());
		mMapTrafficSwitchButton.setMapManager(mKartorMap);
		mKartorSearch=new KartorSearch();
		// Results arrive in onSuggestionSearch and onPoiSearch.
		mKartorSearch.setOnSuggestionSearchListener(this);
		mKartorSearch.setOnPoiSearchListener(this);
	}

	private float lastX;
	private float lastY;
	private void initListener() {
		mMapTrafficSwitchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsUtils.onEvent(mActivity, "main_navigation_road");
			}
		});
		searchEdt.addTextChangedListener(this);
		searchEdt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsUtils.onEvent(mActivity, "main_navigation_search");
			}
		});
		poiPager.setOnPageChangeListener(this);
		// Pressing the map hides the keyboard and the suggestion popup.
		mKartorMap.setOnMapViewTouchListener(new KartorMapStrategy.OnMapViewTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					dismissSoftInput();
					dismissDropDown();
					break;
				default:
					break;
				}
			}
		});
		mKartorMap.setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {
			@Override
			public void onMarkerClick(KartorMapMarker marker) {
				StatisticsUtils.onEvent(mActivity, "main_navigation_choose");
				// Puts the search results back in the pager first, in case it was showing only the
				// "my location" entry.
				showPoiLocation();
				// If the tapped pin's page is already current, ViewPager fires no onPageSelected,
				// so the pins are redrawn here. Otherwise setCurrentItem leads to onPageSelected,
				// which redraws them.
				int index=marker.getExtraInfo().getInt("index");
				if (poiPager.getCurrentItem()==index) {
					addOverlay(index);
				}else {
					poiPager.setCurrentItem(index, true);
				}
			}
		});
		mKartorMap.addDeviceLocationListener(new KartorMapStrategy.OnDeviceLocationLoadedListener() {
			@Override
			public void onDeviceLocationLoaded(final KartorMapLatLng deviceLocation) {
				// Each device location update is reverse-geocoded into a fresh myLocation entry.
				AddressLoader.getInstance().loadAddress(
						deviceLocation.lat, deviceLocation.lng, CoordinateType.BD09_LL, new AddressLoadingListener() {
							@Override
							public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {
								
							}
							
							@Override
							public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType,
									TextAware textAware, FailReason failReason) {
								
							}
							
							@Override
							public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType,
									TextAware textAware, CharSequence text) {
								// The same key looks up the stored address record to get the city;
								// when there is no record, the city stays unset.
								String memoryCatheKey = MemoryCacheUtil.generateKey(lat, lng, coordinateType);
								GeocodingAddressDO address = DbHelperGeocodingAddress
										.getAddress(memoryCatheKey);
								myLocation=new PoiResultEntity();
								myLocation.setType(1);
								myLocation.setAddress(""+text.toString());
								myLocation.setName("我的位置");
								myLocation.setLongitude(lng);
								myLocation.setLatitude(lat);
								if (address!=null) {
									myLocation.setCity(address.addressCity);
								}
								// The pager switches to the device position only before any place
								// search has started. Distances of current results are recomputed
								// either way.
								if (!isInputChange) {
									showMyLocation();
								}
								calculateDistance();
							}
							
							@Override
							public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType,
									TextAware textAware) {
								
							}
						});
			}
		});
	}
	
	private void initData(Bundle savedInstanceState) {
		mList = new ArrayList<String>();
		keyAdapter = new KeyAdapter(mActivity, mList);
		poiAdapter=new PoiSearchPagerAdapter(getFragmentManager(),this);
		poiAdapter.setList(new ArrayList<PoiResultEntity>());
		poiPager.setAdapter(poiAdapter);
		// Not cancelable, so it stays up until the search ends or the 45-second timeout fires.
		mBlockDialog=new BlockDialog(mActivity);
		mBlockDialog.setCancelable(false);
		mKartorMap.showDeviceLocation(true);//显示定位
		canUpdate=true;
		// Created last; it posts and removes runnableDismiss for every place search.
		mHandle=new Handler();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Clearing the text fires afterTextChanged with empty text, which runs searchInputClear.
		// The screen is therefore reset rather than restoring the old query.
		searchEdt.setText("");
	}
	
	@Override
	protected void onDestroy() {
		// canUpdate is cleared first so late callbacks skip adapter updates, and the pending
		// timeout is removed so it cannot run against the dismissed dialog.
		canUpdate=false;
		if (mHandle!=null) {
			mHandle.removeCallbacks(runnableDismiss);
		}
		if (mKartorSearch!=null) {
			mKartorSearch.destroy();
		}
		dismissDropDown();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the popup but still passes the key on, so the normal back handling also runs.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			dismissDropDown();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void dismissSoftInput() {
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Builds the popup on first use and reuses it afterwards. An empty list shows the empty view
	 * instead of the list. The popup is anchored below search_layout.
	 */
	private void showDropDown(ArrayList<String> list){
		if (mDropDown == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.poi_search_drop_down, null);
			mDropDown = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mDropDown.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Resize-and-visible keeps the keyboard up while the popup is showing, so typing can
			// go on.
			mDropDown.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			mDropDown.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			mDropDown.setOutsideTouchable(false);
			mListView = (ListView) view.findViewById(R.id.suggestion_list);
			emptyView=view.findViewById(R.id.empty_view);
			mListView.setAdapter(keyAdapter);
			// Taps are detected in this activity's onTouch rather than through an item click
			// listener.
			mListView.setOnTouchListener(this);
			
		}
		if (list.size()==0) {
			mList.clear();
			keyAdapter.notifyDataSetChanged();
			mListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			mList.clear();
			mList.addAll(list);
			keyAdapter.notifyDataSetChanged();
			mListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		mDropDown.showAsDropDown(findViewById(R.id.search_layout), 0, 0);
	}
	
	private void dismissDropDown() {
		if (mDropDown!=null && mDropDown.isShowing()) {
			mDropDown.dismiss();
		}
	}
	
	/**
	 * Replaces poiList with a new empty list, so later addOverlay and calculateDistance calls have
	 * no results to draw or measure.
	 */
	private void dismissAllLocation() {
		if (canUpdate) {
			poiList=new ArrayList<PoiResultEntity>();
			poiAdapter.removeAll();
		}
	}
	
	/**
	 * 显示自己位置的poi
	 */
	private void showMyLocation() {
		// Leaves only the device position entry in the pager, or an empty pager while no address
		// has loaded yet.
		if (canUpdate) {
			poiAdapter.removeAll();
			if (myLocation!=null) {
				poiAdapter.add(myLocation);
			}
		}
	}
	
	/**
	 * 显示查询到的poi
	 */
	private void showPoiLocation() {
		if (canUpdate) {
			poiAdapter.removeAll();
			if (poiList!=null) {
				poiAdapter.addAll(poiList);
				calculateDistance();
			}
		}
	}

	private void clearOverlay() {
			mKartorMap.clearKartorMapMarkers();
	}
	
	/**
	 * Draws a red numbered pin for each result except the one at position, then a blue pin for
	 * that one and centres the map on it. Pin drawables are found by name with a 1-based number:
	 * position 0 uses ico_pin_blue_1, while result 3 uses ico_pin_red_4. A position of -1 draws
	 * every pin red and leaves the centre alone.
	 */
	private void addOverlay(int position) {
		if (poiList!=null && poiList.size()>0) {
			mKartorMap.clearKartorMapMarkers();
			for (int i = 0; i<poiList.size(); i++) {
				if (i != position) {
					PoiResultEntity location=poiList.get(i);
					KartorMapLatLng point = new KartorMapLatLng(location.getLatitude(), location.getLongitude());
					int indentify=getResources().getIdentifier(this.getPackageName() + ":drawable/ico_pin_red_" + (i+1), null, null);
					Bundle extraInfo=new Bundle();
					extraInfo.putInt("index", i);
					KartorMapMarker overlayitem=new KartorMapMarker();
					overlayitem.setMarkerSrcId(indentify);
					overlayitem.setLatLng(point);
					overlayitem.setExtraInfo(extraInfo);
					mKartorMap.addOverlayItem(overlayitem);
				}
			}
			// Skips the highlighted pin for -1 and for positions beyond the list.
			if (position!=-1 && poiList.size()>position) {
				PoiResultEntity location=poiList.get(position);
				KartorMapLatLng point = new KartorMapLatLng(location.getLatitude(), location.getLongitude());
				int indentify=getResources().getIdentifier(this.getPackageName() + ":drawable/ico_pin_blue_" + (position+1), null, null);
				Bundle extraInfo=new Bundle();
				extraInfo.putInt("index", position);
				KartorMapMarker overlayitem=new KartorMapMarker();
				overlayitem.setMarkerSrcId(indentify);
				overlayitem.setLatLng(point);
				overlayitem.setExtraInfo(extraInfo);
				mKartorMap.addOverlayItem(overlayitem);
				mKartorMap.setCenter(point);
			}
		}else {
			mKartorMap.clearKartorMapMarkers();
		}
	}
	/**
	 * Stores on each result its distance from myLocation and refreshes the pager so the pages show
	 * it. Nothing happens until both a device address and results exist.
	 */
	private void calculateDistance() {
		if (myLocation!=null && poiList!=null) {
			for (PoiResultEntity location : poiList) {
				location.setDistance(KartorMapUtils.getDistance(
						new KartorMapLatLng(myLocation.getLatitude(),myLocation.getLongitude()),
						new KartorMapLatLng(location.getLatitude(),location.getLongitude())));
			}
			if (canUpdate) {
				poiAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * Run when the search box becomes empty; it removes the popup, the results and every pin.
	 */
	private void searchInputClear() {
		editClearBtn.setVisibility(View.GONE);
		searchProgress.setVisibility(View.GONE);
		dismissDropDown();
		dismissAllLocation();
		clearOverlay();
	}

	/**
	 * Shows the popup with its empty view when a suggestion request cannot be started.
	 */
	private void searchSuggeationFaild () {
		editClearBtn.setVisibility(View.VISIBLE);
		searchProgress.setVisibility(View.GONE);
		showDropDown(new ArrayList<String>());
	}
	private void searchSuggeationSucceed (ArrayList<String> keyList) {
		// A reply that arrives after the box has been emptied is dropped, so it does not reopen
		// the popup over a cleared box.
		if (!searchEdt.getText().toString().equals("")) {
			editClearBtn.setVisibility(View.VISIBLE);
			searchProgress.setVisibility(View.GONE);
			showDropDown(keyList);
		}
	}

	/**
	 * Posted 45000 ms (45 s) after a place search starts. If the blocking dialog is still up by
	 * then, the search is treated as having found nothing. Both searchPoiFaild and
	 * searchPoiSucceed remove it first.
	 */
	private Runnable runnableDismiss=new Runnable() {
		@Override
		public void run() {
			if (mBlockDialog.isShowing()) {
				searchType = SEARCH_TYPE_SUGGEATION;
				mBlockDialog.dismiss();
				searchProgress.setVisibility(View.GONE);
				editClearBtn.setVisibility(View.VISIBLE);
				dismissAllLocation();
				clearOverlay();
				ToastUtils.show(mActivity, "没有搜索结果");
			}
		}
	};
	private void searchPoiFaild () {
		mHandle.removeCallbacks(runnableDismiss);
		searchType = SEARCH_TYPE_SUGGEATION;
		mBlockDialog.dismiss();
		searchProgress.setVisibility(View.GONE);
		editClearBtn.setVisibility(View.VISIBLE);
		dismissAllLocation();
		clearOverlay();
		ToastUtils.show(mActivity, "没有搜索结果");
	}
	private void searchPoiSucceed (ArrayList<PoiResultEntity> poiList) {
		mHandle.removeCallbacks(runnableDismiss);
		searchType = SEARCH_TYPE_SUGGEATION;
		mBlockDialog.dismiss();
		searchProgress.setVisibility(View.GONE);
		editClearBtn.setVisibility(View.VISIBLE);
		// Stores the results even when the list is empty; the empty case then swaps them for a new
		// empty list.
		this.poiList=poiList;
		if (poiList.size()==0) {
			dismissAllLocation();
			clearOverlay();
			ToastUtils.show(mActivity, "没有搜索结果");
		}else {
			showPoiLocation();
			if (poiAdapter.getList().size()>0) {
				// Page 0 is selected for new results. When it is already current, no page-change
				// callback comes, so the pins are drawn directly.
				if (poiPager.getCurrentItem()==0) {
					addOverlay(0);
				}else {
					poiPager.setCurrentItem(0, true);
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty box resets everything instead of searching.
		if (s.toString().equals("")) {
			searchInputClear();
		} else {
			// In suggestion mode each edit requests suggestions within the city of myLocation, or
			// with an empty city while no address is known. A request that fails to start shows
			// the empty popup.
			if (searchType == SEARCH_TYPE_SUGGEATION) {
				editClearBtn.setVisibility(View.GONE);
				searchProgress.setVisibility(View.VISIBLE);
				dismissDropDown(); //清空建议搜索结果
				if (myLocation!=null) {
					SuggestionOption mSuggestionOption=new SuggestionOption();
					mSuggestionOption.setCity(""+myLocation.getCity());
					mSuggestionOption.setKeyword(s.toString());
					if (!mKartorSearch.requestSuggestion(mSuggestionOption)) {
						//联想搜索请求发起失败
						searchSuggeationFaild();
					}
				}else {
					SuggestionOption mSuggestionOption=new SuggestionOption();
					mSuggestionOption.setCity("");
					mSuggestionOption.setKeyword(s.toString());
					if (!mKartorSearch.requestSuggestion(mSuggestionOption)) {
						//联想搜索请求发起失败
						searchSuggeationFaild();
					}
				}
			}else {
				// Other search types come from a tapped suggestion, so this text change starts a
				// place search instead. It is a nearby search around myLocation when known,
				// otherwise a city search with an empty city. PAGE_CAPACITY*5 asks for 50 results,
				// but onPoiSearch keeps only the first 10.
				editClearBtn.setVisibility(View.GONE);
				searchProgress.setVisibility(View.VISIBLE);
				mBlockDialog.show();
				dismissSoftInput();
				dismissDropDown();
				
				if (myLocation!=null) {
					searchType=SEARCH_TYPE_POI_NEARBY;
					PoiNearbyOption mPoiNearbyOption=new PoiNearbyOption();
					mPoiNearbyOption.setKeyword(s.toString());
					mPoiNearbyOption.setLocation(new KartorMapLatLng(myLocation.getLatitude(),myLocation.getLongitude()));
					mPoiNearbyOption.setPageCapacity(PAGE_CAPACITY*5);
					mPoiNearbyOption.setRadius(RANGE_DISTANCE);
					//45秒后，如果还未查询到数据，停止查询
					mHandle.postDelayed(runnableDismiss, 45000);
					if (!mKartorSearch.requestNearbyPoi(mPoiNearbyOption)) {
						searchPoiFaild();
					}
				}else {
					searchType=SEARCH_TYPE_POI_INCITY;
					PoiCityOption mPoiCityOption=new PoiCityOption();
					mPoiCityOption.setCity("");
					mPoiCityOption.setKeyword(s.toString());
					mPoiCityOption.setPageCapacity(PAGE_CAPACITY*5);
					//45秒后，如果还未查询到数据，停止查询
					mHandle.postDelayed(runnableDismiss, 45000);
					if (!mKartorSearch.requestInCityPoi(mPoiCityOption)) {
						searchPoiFaild();
					}
				}
			}
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// Redraws the pins with the selected page's result in blue.
		addOverlay(position);
		
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	
	/**
	 * Suggestion row under the finger at ACTION_DOWN, or -1 once the finger has moved past the
	 * touch slop.
	 */
	private int position;
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX=event.getX();
			lastY=event.getY();
			lastTime=System.currentTimeMillis();
			// pointToPosition gives an adapter position, and the child index is that minus the
			// first visible position: row 7 with row 5 first on screen is child 2.
			position=((ListView) view).pointToPosition((int)lastX, (int)lastY);
			if (position!=-1 && mListView.getChildAt(position-mListView.getFirstVisiblePosition())!=null) {
				keyAdapter.setImageDowm(mListView.getChildAt(position-mListView.getFirstVisiblePosition()),position);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float curX=event.getX();
			float curY=event.getY();
			int newPointSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
			// Moving further than the touch slop in either axis cancels the tap.
			if (Math.abs(curX-lastX)>newPointSlop||Math.abs(curY-lastY)>newPointSlop) {
				position=-1;
			}
			lastX=curX;
			lastY=curY;
			break;
		case MotionEvent.ACTION_UP:
			curX=event.getX();
			curY=event.getY();
			newPointSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
			if (Math.abs(curX-lastX)>newPointSlop||Math.abs(curY-lastY)>newPointSlop) {
				position=-1;
			}
			keyAdapter.setImageUp();
			// A tap needs a row still under the finger and a release within 200 ms of the press.
			// The searchType change must come before setText, because setText runs
			// afterTextChanged right away and that now starts a place search. Returning true
			// consumes the event.
			if (position!=-1 && (System.currentTimeMillis()-lastTime)<200) {
				//此时输入的字符有可能导致输入联想，需要特殊处理
				isInputChange=true;
				searchType=SEARCH_TYPE_POI_NEARBY;
				StatisticsUtils.onEvent(mActivity, "main_navigation_recommend");
				searchEdt.setText(keyAdapter.getItem(position));
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@OnClick(R.id.edit_clear_btn)
	void onClickClearBtn() {
		// Goes through afterTextChanged, which sees the empty text and runs searchInputClear.
		searchEdt.setText("");
	}

	@OnClick(R.id.search_btn)
	void onClickSearchBtn() {
		// Does the same work as the place-search branch of afterTextChanged, but takes the keyword
		// from the box; an empty box does nothing.
		String key=searchEdt.getText().toString();
		if (!key.equals("")) {
			editClearBtn.setVisibility(View.GONE);
			searchProgress.setVisibility(View.VISIBLE);
			mBlockDialog.show();
			dismissSoftInput();
			dismissDropDown();
			isInputChange=true;
			if (myLocation!=null) {
				searchType=SEARCH_TYPE_POI_NEARBY;
				PoiNearbyOption mPoiNearbyOption=new PoiNearbyOption();
				mPoiNearbyOption.setKeyword(""+key);
				mPoiNearbyOption.setLocation(new KartorMapLatLng(myLocation.getLatitude(),myLocation.getLongitude()));
				mPoiNearbyOption.setPageCapacity(PAGE_CAPACITY*5);
				mPoiNearbyOption.setRadius(RANGE_DISTANCE);
				//45秒后，如果还未查询到数据，停止查询
				mHandle.postDelayed(runnableDismiss, 45000);
				if (!mKartorSearch.requestNearbyPoi(mPoiNearbyOption)) {
					searchPoiFaild();
				}
			}else {
				searchType=SEARCH_TYPE_POI_INCITY;
				PoiCityOption mPoiCityOption=new PoiCityOption();
				mPoiCityOption.setCity("");
				mPoiCityOption.setKeyword(key);
				mPoiCityOption.setPageCapacity(PAGE_CAPACITY*5);
				//45秒后，如果还未查询到数据，停止查询
				mHandle.postDelayed(runnableDismiss, 45000);
				if (!mKartorSearch.requestInCityPoi(mPoiCityOption)) {
					searchPoiFaild();
				}
			}
		}
	}
	
	@OnClick(R.id.person_nav_btn)
	void onClickPersonBtn() {
		StatisticsUtils.onEvent(mActivity, "main_navigation_position");
		// Without a device location a toast is shown. Otherwise the pager shows only the device
		// entry, every result pin turns red, and the map centres on the device.
		if (mKartorMap.getFreshDeviceLocation()!=null) {
			showMyLocation();
			addOverlay(-1);
			mKartorMap.setCenter(mKartorMap.getFreshDeviceLocation());
		} else {
			ToastUtils.show(mActivity, "定位失败，请稍后再试");
		}
	}

	@Override
	public void onNavigationClick(PoiResultEntity location) {
		// Needs both a device location and a geocoded myLocation; the route runs from myLocation
		// to the chosen place.
		if (mKartorMap.getFreshDeviceLocation()!=null && myLocation!=null) {
			KartorMap.startBaiduNavi(mActivity,
					new KartorMapLatLng(myLocation.getLatitude(),myLocation.getLongitude()),
					new KartorMapLatLng(location.getLatitude(),location.getLongitude()));
		} else {
			ToastUtils.show(mActivity, "定位失败，请稍后再试");
		}
	}
	
	
	@Override
	public void onPoiSearch(List<PoiResult> poiInfos) {
		ArrayList<PoiResultEntity> resultList=new ArrayList<PoiResultEntity>();
		if (poiInfos!=null) {
			for (PoiResult poiInfo : poiInfos) {
				PoiResultEntity location=new PoiResultEntity();
				location.setAddress(poiInfo.getAddress());
				location.setCity(poiInfo.getCity());
				location.setName(poiInfo.getName());
				location.setLatitude(poiInfo.getLocation().lat);
				location.setLongitude(poiInfo.getLocation().lng);
				resultList.add(location);
				if (resultList.size()>=PAGE_CAPACITY) {
					break;
				}
			}
		}
		if (resultList.size()==0) {
			// An empty nearby result is retried once as a city search within myLocation's city,
			// with the keyword read again from the box. An empty city result, or any non-empty
			// result, ends the search in searchPoiSucceed.
			if (searchType==SEARCH_TYPE_POI_NEARBY) {
				searchType=SEARCH_TYPE_POI_INCITY;
				if (myLocation!=null) {
					PoiCityOption mPoiCityOption=new PoiCityOption();
					mPoiCityOption.setCity(""+myLocation.getCity());
					mPoiCityOption.setKeyword(searchEdt.getText().toString());
					mPoiCityOption.setPageCapacity(PAGE_CAPACITY*5);
					//45秒后，如果还未查询到数据，停止查询
					mHandle.postDelayed(runnableDismiss, 45000);
					if (!mKartorSearch.requestInCityPoi(mPoiCityOption)) {
						searchPoiFaild();
					}
				} else {
					PoiCityOption mPoiCityOption=new PoiCityOption();
					mPoiCityOption.setCity("");
					mPoiCityOption.setKeyword(searchEdt.getText().toString());
					mPoiCityOption.setPageCapacity(PAGE_CAPACITY*5);
					//45秒后，如果还未查询到数据，停止查询
					mHandle.postDelayed(runnableDismiss, 45000);
					if (!mKartorSearch.requestInCityPoi(mPoiCityOption)) {
						searchPoiFaild();
					}
				}
			}else {
				searchPoiSucceed(resultList);
			}
		}else {
			searchPoiSucceed(resultList);
		}
	}
	
	@Override
	public void onSuggestionSearch(List<SuggestionResult> listInfos) {
		ArrayList<String> key=new ArrayList<String>();
		if (listInfos!=null) {
			for (SuggestionResult info : listInfos) {
				boolean isContains=false;
				for (String str : key) {
					if ( str.equals(info.getKey())) {
						isContains=true;
					}
				}
				if (!isContains) {
					key.add(info.getKey());
				}
			}
		} 
		searchSuggeationSucceed(key);
	}
}
