/*
 * Shows a service page in a web view whose start URL carries the device's last known coordinates
 * and, when it can be resolved, its city. When the activity is created, the stored last location
 * is read and sent to a reverse-geocoding request. Whatever the request's outcome, it continues
 * into loadStartPageStep2, which builds one WebViewController per view and loads the start page.
 * Page titles reported by the controller become the fragment's header title.
 */
package cn.obnotra.iov.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.task.BaiduGeocoderAddressV2Task;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

public class ServiceMenuFragment extends BaseFragment {

    /**
     * Created lazily in loadStartPageStep2 and bound to the views injected for the current root
     * view; it stays null until the geocoding callback has run once.
     */
    private WebViewController mWebViewController;

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;

    /**
     * Both stay 0.0 when no last location has been saved, so the geocoding request and the URL
     * then use the point (0.0, 0.0).
     */
    protected double mDeviceLat = 0.0;
    protected double mDeviceLng = 0.0;
    /**
     * Empty until a geocoding success delivers a city; any failure, error or cancel leaves the
     * previous value in place.
     */
    private String mDeviceCityName = "";

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.fragment_menu_service, container, false);

        ButterKnife.inject(this, rootView);
        // A new root view means the injected views are new, so the old controller must not be
        // reused with views that are no longer on screen.
        mWebViewController = null;

        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadStartPage();
    }

    public void loadStartPage() {
        final KartorMapLatLng devicePoint = SharedPreferencesUtils.getLastLoc(mActivity);
        if (devicePoint != null) {
            mDeviceLat = devicePoint.lat;
            mDeviceLng = devicePoint.lng;
        }

        // The longitude is passed before the latitude, and both are given as BD09 coordinates, the
        // same pair that is stored by the last-location preference.
        CommonDataWebService.getInstance().getBaiduGeocoderAddressV2(true,
                mDeviceLng, mDeviceLat, CoordinateType.BD09_LL,
                new JsonGetTaskCallback<BaiduGeocoderAddressV2Task.QueryParams, BaiduGeocoderAddressV2Task.ResJO>() {
                    @Override
                    public void onSuccess(
                            final BaiduGeocoderAddressV2Task.QueryParams queryParams,
                            final Void httpRequestFuture, final BaiduGeocoderAddressV2Task.ResJO jsonObject) {
                        // Any missing level of the response leaves the city unchanged rather than
                        // risking a null dereference.
                        if (jsonObject != null && jsonObject.result != null
                                && jsonObject.result.addressComponent != null) {
                            mDeviceCityName = jsonObject.result.addressComponent.city;
                        }

                        // Each of the four callbacks ends in loadStartPageStep2, so the page is
                        // loaded on success, failure, error and cancel alike, just without a city
                        // when the lookup did not succeed.
                        loadStartPageStep2();

                    }

                    @Override
                    public void onFailure(
                            final BaiduGeocoderAddressV2Task.QueryParams queryParams,
                            final Void result, final BaiduGeocoderAddressV2Task.ResJO jsonObject) {
                        Log.d(AddressLoader.TAG,
                                "从baidu获取到地址数据 位置:(" + mDeviceLat + ", "
                                        + mDeviceLng + ")失败!");

                        loadStartPageStep2();

                    }

                    @Override
                    public void onError(final Throwable t) {
                        Log.e(AddressLoader.TAG, "从baidu获取到地址数据 位置:（"
                                        + mDeviceLat + ", " + mDeviceLng + "） 发生错误！",
                                t);
                        loadStartPageStep2();

                    }

                    @Override
                    public void onCancelled() {
                        Log.d(AddressLoader.TAG,
                                "从baidu获取到地址数据  位置:（" + mDeviceLat
                                        + ", " + mDeviceLng + "） 取消！");
                        loadStartPageStep2();
                    }
                });

    }

    private void loadStartPageStep2() {
        // The URL is fixed when the controller is first built. Later calls reload that same URL
        // even if the city or coordinates have changed since.
        if (mWebViewController == null) {
            String mStartUrl = WebViewUrl.getServicePlazaUrl(mDeviceCityName, mActivity
                    .getPackageName(), mDeviceLat, mDeviceLng, mActivity);

            mWebViewController = new WebViewController(mActivity,
                    mMainLayout, mWebView, mWebView, mProgressBar, mStartUrl,
                    new WebViewController.WebViewCallback() {
                        @Override
                        public void onPageStarted(String url) {
                        }

                        @Override
                        public void onGoBack(boolean hasParentView) {

                        }

                        @Override
                        public void onTitleUpdate(String title) {
                            // Only the title callback does anything; page start, back navigation
                            // and dismiss events are ignored here.
                            setHeaderTitle(title);
                        }

                        @Override
                        public void onAppCallDismiss() {

                        }
                    }
            );

        }
        mWebViewController.loadStartPage();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }
}
