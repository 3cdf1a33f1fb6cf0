/*
 * Shows a read-only list of authorization items parsed from a JSON Result, and can capture that
 * list as a picture. setAuthList parses the string, fills authItems and authMap through
 * PublicUtils.getDataMap, and refreshes the adapter built in onCreateView. shot then draws the
 * list into a bitmap, saves it to a temporary share file and hands the path, or null, to the
 * ShotListener. AuthorizationListActivity uses this to attach its selection to a message, while
 * AuthorizationListDetailActivity only displays the list.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.cstonline.kartor3.R;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthorizationListDetailFragment extends Fragment {

    private final static String        TAG              = AuthorizationListDetailFragment.class.getSimpleName();

    @InjectView(R.id.main_layout)
    FrameLayout                        mMainLayout;

    @InjectView(R.id.detail_list_layout)
    ListView                           mDetailListLayout;

    /**
     * Receives the path from shot; if it is null, the picture is still saved but nobody is told.
     */
    ShotListener                       mShotListener;
    Activity                           mActivity;

    QuickAdapter<AuthItem>           mAuthItemQuickAdapter;

    /**
     * Passed to getDataMap; the car header shows its plateNum.
     */
    private CarInfo                    mCarInfo         = new CarInfo();



    ArrayList<AuthItem>              authItems        = new ArrayList<>();
    Map<String, AuthItem>            authMap          = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here as the context for the adapter and for saving the picture.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.authorization_detail_fr, container, false);
        ButterKnife.inject(this, view);
        // The adapter is built here, so setAuthList needs onCreateView to have run first; an
        // earlier call meets a null adapter inside its try and does nothing visible.
        setAdapter();
        return view;
    }

    /**
     * The fill replaces authItems and the adapter's rows, so a second call (a send tried again)
     * shows each row once. Any parse or fill exception is printed and swallowed, so the caller
     * gets no signal.
     */
    public void setAuthList(String str) {
        try {
            GetPublicEmpowerTask.ResJO.Result result = MyJsonUtils.jsonToBean(str, GetPublicEmpowerTask.ResJO.Result.class);
            authItems.clear();
            authMap.clear();
            PublicUtils.getDataMap(result, mCarInfo, authItems, authMap, false);
            mAuthItemQuickAdapter.replaceAll(authItems);
            mAuthItemQuickAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void shot() {

        // Posting defers the capture until after pending layout, so the measured size reflects the
        // rows that setAuthList set just before.
        mDetailListLayout.post(new Runnable() {

            @Override
            public void run() {

                View listViews = mDetailListLayout;
                int totalHeight = listViews.getHeight();
                int totalWidth = listViews.getWidth();

                // A zero width or height means the list has not been laid out, so no picture is
                // made and the listener gets null.
                if (totalHeight > 0 && totalWidth > 0) {

                    // The arguments are passed height first, then width.
                    Bitmap scorllBm = ViewUtils.getBitmapFromView(listViews, totalHeight, totalWidth);

                    // A picture that cannot be saved also gives the listener a null path, so the
                    // sender is not left waiting.
                    boolean reault = ImageUtils.saveShareImageToTempFile(mActivity, scorllBm);
                    String imgPath = null;
                    if (!reault) {
                        ToastUtils.showClientError(mActivity);
                    } else {
                        imgPath = ImageUtils.getShareImageTempFilePath(mActivity);
                    }
                    if (mShotListener != null) {
                        mShotListener.getShotImagePath(imgPath);
                    }

                } else {
                    Log.e(TAG, "他妹的，居然报错了");
                    if (mShotListener != null) {
                        mShotListener.getShotImagePath(null);
                    }
                }
            }
        });
    }

    public void setShotListener(ShotListener shotListener) {
        this.mShotListener = shotListener;
    }

    /**
     * One callback per shot call, on the UI thread, with the saved file path or null.
     */
    interface ShotListener {
        void getShotImagePath(String imgPath);
    }

    void setAdapter() {
        // Built once; setAdapter is only called from onCreateView.
        if (mAuthItemQuickAdapter == null) {
            mAuthItemQuickAdapter = new QuickAdapter<AuthItem>(mActivity, R.layout.authorization_detail_list_item) {
                @Override
                protected void convert(BaseAdapterHelper baseAdapterHelper, final AuthItem authItem) {
                    adapterItemViewProcess(baseAdapterHelper,authItem);
                }
            };
        }
        mDetailListLayout.setAdapter(mAuthItemQuickAdapter);
    }


    void adapterItemViewProcess(BaseAdapterHelper baseAdapterHelper, final AuthItem authItem) {

        if (authItem.dataType == 1) {
            baseAdapterHelper.setVisible(R.id.authorization_list_personal_header_layout, true);
            baseAdapterHelper.setVisible(R.id.authorization_list_car_header_layout, false);
            baseAdapterHelper.setVisible(R.id.authorization_list_data_item_layout, false);
        } else if (authItem.dataType == 2) {
            baseAdapterHelper.setVisible(R.id.authorization_list_personal_header_layout, false);
            baseAdapterHelper.setVisible(R.id.authorization_list_car_header_layout, true);
            baseAdapterHelper.setVisible(R.id.authorization_list_data_item_layout, false);
            // The car arrow is hidden because the car cannot be changed here.
            baseAdapterHelper.setVisible(R.id.authorization_list_car_arrow_v, false);

            baseAdapterHelper.setText(R.id.authorization_list_car_info_tv, mCarInfo.plateNum);
        } else if (authItem.dataType == 3 || authItem.dataType == 4) {
            baseAdapterHelper.setVisible(R.id.authorization_list_personal_header_layout, false);
            baseAdapterHelper.setVisible(R.id.authorization_list_car_header_layout, false);
            baseAdapterHelper.setVisible(R.id.authorization_list_data_item_layout, true);

            // The checkbox is hidden because the list is display-only.
            baseAdapterHelper.setVisible(R.id.authorization_list_data_item_check, false);

            baseAdapterHelper.setText(R.id.authorization_list_data_item_name_text, authItem.data.name);
            baseAdapterHelper.setText(R.id.authorization_list_data_item_val_text, authItem.data.getShowDesc());
            // Arrow and click depend on isEnableShow, not the isEnableEdit used in the request
            // screen, and eventPross gets false.
            baseAdapterHelper.setVisible(R.id.authorization_list_data_item_arrow_view, authItem.data.isEnableShow());
            baseAdapterHelper.getView(R.id.authorization_list_data_item_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (authItem.data.isEnableShow()) {
                        PublicUtils.eventPross(mActivity,mCarInfo,authItem,false);
                    }
                }
            });
        }
    }



}
