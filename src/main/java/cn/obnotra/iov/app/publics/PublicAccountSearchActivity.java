/*
 * Shows recommended public accounts near the phone's last saved location and leads on to the
 * search list and to account details. onCreate sets the layout, binds views and calls initData,
 * which sets the header, attaches an empty adapter and sends one recommendation request whose
 * results replace the adapter data. Tapping the search box opens the search list with no text, and
 * tapping an item opens that account's detail page.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.bean.PublicItem;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicRecommendListTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class PublicAccountSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@InjectView(R.id.public_account_listview)
	ListView mListView;

	private PublicAccountSearchListAdapter mAdapter;
	private ArrayList<PublicItem> mPublicList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_account_search_activity);
		// Injection must follow setContentView, since the list is found in that layout.
		ButterKnife.inject(mActivity);
		initData();
	}

	private void initData() {
		setHeaderLeftTextBtn();
		setHeaderTitle("查找公众号");

		setPageInfoStatic();

		mPublicList = new ArrayList<>();
		mAdapter = new PublicAccountSearchListAdapter(mActivity, mPublicList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		requestData();
	}

	@OnClick(R.id.public_account_sreach_edit)
	void setSearchOnClick() {
		/* 公众号搜索框 */
		StatisticsUtils.onEvent(mActivity, "friend_public_input");
		// An empty search text is passed, so the search list opens without running a search.
		ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, "", mPageInfo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PublicItem itemData = (PublicItem) parent.getItemAtPosition(position);
		// Items without a merchant id are ignored, so no detail page opens for them.
		if (itemData != null && MyTextUtils.isNotEmpty(itemData.merchantid)) {
			ActivityNav.publicAccount().startPublicDetailActivity(mActivity, itemData.merchantid, itemData.publicname, mPageInfo);
		}
	}

	private void requestData() {
		double mLat = 0.0;
		double mLng = 0.0;

		KartorMapLatLng latLng = SharedPreferencesUtils.getLastLoc(mActivity);
		// A latitude or longitude below 1, such as 0.5, counts as no location; the request is
		// still sent, with 0.0 for both coordinates.
		if (latLng == null || latLng.lat < 1 || latLng.lng < 1) {
			ToastUtils.show(mActivity, "未获取到手机位置");
		} else {
			mLat = latLng.lat;
			mLng = latLng.lng;
		}

		PublicWebService.getInstance().getPublicRecommendList(true, mLat, mLng,
				new MyAppServerGetTaskCallback<GetPublicRecommendListTask.QueryParams, GetPublicRecommendListTask.ResJO>() {
					@Override
					public void onSuccess(GetPublicRecommendListTask.QueryParams queryParams, Void error,
							GetPublicRecommendListTask.ResJO resObj) {
						// An empty result leaves the adapter's current data in place; failure and
						// error are ignored, so the list just stays as it was.
						if (resObj != null && resObj.result.size() > 0) {
							mAdapter.setData(resObj.result);
						}
					}

					@Override
					public void onFailure(GetPublicRecommendListTask.QueryParams queryParams, Void error,
							GetPublicRecommendListTask.ResJO resObj) {
					}

					@Override
					public void onError(Throwable e) {
					}
				});

	}

}
