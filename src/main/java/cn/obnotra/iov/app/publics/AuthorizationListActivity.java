/*
 * Lets the user choose which personal and car data items to share with a public service, then
 * sends a service-request message. getPublicDetail loads the items for the current car into
 * authItems and authMap, and setAdapter shows them with toggles. Rows can be edited, or the car
 * changed, in other screens, and onActivityResult writes their results back. On confirm,
 * getRequestData gathers the chosen items into the personal and car fields. With nothing chosen
 * the message goes out at once. Otherwise the detail fragment renders the selection and captures
 * it, and its listener sends the message with the picture path and those same fields.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.cstonline.kartor3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthorizationListActivity extends BaseActivity {

    @InjectView(R.id.main_layout)
    RelativeLayout             mMainLayout;
    @InjectView(R.id.data_layout)
    RelativeLayout             mDataLayout;

    @InjectView(R.id.data_list_view)
    ListView                   mDataListView;
    @InjectView(R.id.confirm_btn)
    Button                     mConfirmBtn;

    private String             mMerchantid;    //公众服务id
    private String             mServiceId;     //具体服务id
    private String             mGroupId;
    private String             mGroupType;
    private String             mRequestMsgStr;
    private String             mServiceName;
    private String             mServiceContent;

    /**
     * Created once by setAdapter and reused across reloads, so it keeps the same instance when the
     * car changes.
     */
    QuickAdapter<AuthItem>     mAuthItemQuickAdapter;
    /**
     * Found by id in this layout; it renders the chosen items and produces the picture attached to
     * the message.
     */
    AuthorizationListDetailFragment mDetailFragment;

    /**
     * Every row in display order: header rows (types 1 and 2) as well as data rows (types 3 and
     * 4).
     */
    ArrayList<AuthItem>        authItems       = new ArrayList<>();
    ArrayList<AuthItem>        selectAuthItems = new ArrayList<>();
    /**
     * Rows by key; update and updateList look up keys such as "10001" here, so a load must have
     * put those keys in before a result arrives.
     */
    Map<String, AuthItem>      authMap         = new HashMap<>();
    /**
     * The selection built by getRequestData, each null when no item of that kind is chosen; the
     * shot listener reads them, so they must be set before shot runs.
     */
    public GetPublicEmpowerTask.ResJO.Result.Car car;
    public JsonArray           personal;
    private ViewTipModule      mViewTipModule;
    private CarInfo            mCarInfo;
    /**
     * True once the list header has been added.
     */
    private boolean isHeaderEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorization_detail_list);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("服务授权数据");
        setPageInfoStatic();
        // Extras are read before init because the first getPublicDetail in init sends mMerchantid
        // and mServiceId.
        getIntentExtra();
        init();
    }

    void init() {
        // Starts as a fresh CarInfo whose carId goes out with the first load; it is replaced when
        // another car is picked (request 2021).
        mCarInfo = new CarInfo();
        // The retry callback reloads the data from the fail state.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getPublicDetail();
            }
        });
        mDetailFragment = (AuthorizationListDetailFragment)getFragmentManager().findFragmentById(R.id.detail_fragment);
        mDetailFragment.setShotListener(new AuthorizationListDetailFragment.ShotListener() {
            @Override
            public void getShotImagePath(String imgPath) {

                // A kind that was not chosen is sent as a null string.
                String personalDataString = null;
                if (personal != null) {
                    personalDataString = personal.toString();
                }
                String carDataString = null;
                if(car!=null){
                    carDataString = MyJsonUtils.beanToJson(car);
                }
                // imgPath is null when the fragment's list had no size at capture time, or when
                // its picture could not be saved.
                boolean result = MessageUtils.sendPublicRequestServiceMessage(mActivity, mGroupId, mGroupType,
                        mRequestMsgStr, mMerchantid, mServiceId, imgPath, personalDataString, carDataString);

                // On success the activity closes; on failure the button, disabled in doSendMsg, is
                // enabled again so the user can retry.
                if(result) {
                    finish();
                }else{
                    ToastUtils.show(mActivity, "发送失败");
                    mConfirmBtn.setEnabled(true);
                }
            }
        });
        getPublicDetail();
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mMerchantid = IntentExtra.getPublicId(intent);
        mServiceId = IntentExtra.getPublicServiceId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mRequestMsgStr = IntentExtra.getRequestMsg(intent);
        mServiceName=IntentExtra.getRequestServiceName(intent);
        mServiceContent= IntentExtra.getRequestServiceDes(intent);
    }



    void getPublicDetail() {
        PublicWebService.getInstance().getPublicEmpower(true, mMerchantid, mServiceId, mCarInfo.carId,
                new MyAppServerGetTaskCallback<GetPublicEmpowerTask.QueryParams, GetPublicEmpowerTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicEmpowerTask.QueryParams queryParams, Void aVoid,
                            GetPublicEmpowerTask.ResJO resJO) {
                        // Cleared before the fill so a reload after a car change replaces the rows
                        // instead of appending them; the fill flag is true here and false in the
                        // detail fragment.
                        authItems.clear();
                        authMap.clear();
                        PublicUtils.getDataMap(resJO.result, mCarInfo, authItems, authMap,true);
                        setAdapter();
                        mViewTipModule.showSuccessState();
                    }

                    @Override
                    public void onFailure(GetPublicEmpowerTask.QueryParams queryParams, Void aVoid,
                            GetPublicEmpowerTask.ResJO resJO) {
                        // Both failure and error switch to the fail state, whose callback reloads.
                        mViewTipModule.showFailState();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState();
                        ToastUtils.showError(mActivity);
                    }
                });
    }



    @OnClick(R.id.confirm_btn)
    void doSendMsg() {

        // Rebuilds personal and car from the current toggles on each press.
        boolean requestResult = getRequestData();

        if(!requestResult){
            ToastUtils.showClientError(mActivity);
        }else {
            // Disabled so a second press cannot start another send while one is pending; only the
            // failure paths enable it again.
            mConfirmBtn.setEnabled(false);
            // Both null means no data row is chosen, so no picture is made and the message carries
            // no data.
            if(personal==null&&car==null){
                boolean result = MessageUtils.sendPublicRequestServiceMessage(mActivity, mGroupId, mGroupType,
                        mRequestMsgStr, mMerchantid, mServiceId, null, null, null);
                if(result) {
                    finish();
                }else{
                    ToastUtils.show(mActivity, "发送失败");
                    mConfirmBtn.setEnabled(true);
                }
            }else{
                // Example: two personal rows chosen and no car rows gives personal with 2 elements
                // and car null; that Result is serialized and shown in the fragment.
                GetPublicEmpowerTask.ResJO.Result selectData = new GetPublicEmpowerTask.ResJO.Result();
                selectData.personal = personal;
                selectData.car = car;
                String selectDataStr = MyJsonUtils.beanToJson(selectData);
                mDetailFragment.setAuthList(selectDataStr);
                // The fragment posts the capture to its list's queue, so the picture is taken
                // after the new rows; the result arrives in the listener set in init.
                mDetailFragment.shot();
            }
        }
    }

    @OnClick(R.id.cancel_btn)
    void docCancel() {
        finish();
    }


    /**
     * Returns false only when an exception is thrown; personal and car may then hold partly built
     * values.
     */
    boolean getRequestData() {
        boolean success = true;
        try {
            personal = new JsonArray();
            car = new GetPublicEmpowerTask.ResJO.Result.Car();

            JsonParser parser = new JsonParser();
            JsonArray carItems = new JsonArray();
            int len = authItems.size();
            // Header rows are skipped; each chosen type-3 or type-4 row's data is serialized and
            // parsed back into a JsonElement so it can be added to a JsonArray.
            for (int i = 0; i < len; i++) {
                AuthItem authItem = authItems.get(i);
                if (authItem.dataType == 3 && authItem.isChoose) {
                    personal.add(parser.parse(MyJsonUtils.beanToJson(authItem.data)));
                } else if (authItem.dataType == 4 && authItem.isChoose) {
                    carItems.add(parser.parse(MyJsonUtils.beanToJson(authItem.data)));
                }
            }
            // Cid and plate come from mCarInfo, the car the list was loaded for.
            car.cid = mCarInfo.carId;
            car.plate = mCarInfo.plateNum;
            car.items = carItems;
            // Empty kinds become null, which doSendMsg and the listener treat as not chosen.
            if(personal.size()==0){
                personal = null;
            }
            if(car.items.size()==0){
                car = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    void setAdapter() {
        if (mAuthItemQuickAdapter == null) {
            mAuthItemQuickAdapter = new QuickAdapter<AuthItem>(mActivity, R.layout.authorization_detail_list_item) {
                @Override
                protected void convert(BaseAdapterHelper baseAdapterHelper, final AuthItem authItem) {
                    adapterItemViewProcess(baseAdapterHelper, authItem);
                }
            };
        }
        mAuthItemQuickAdapter.replaceAll(authItems);
        // Each addHeaderView call adds another header, so the flag keeps reloads from stacking
        // headers.
        if (!isHeaderEdit) {
            View headLayout = LayoutInflater.from(mActivity).inflate(R.layout.authorization_detail_list_header, null);
            // The intro shows only when both the service name and the description came in the
            // intent; either one empty hides it.
            if(!TextUtils.isEmpty(mServiceName)&&!TextUtils.isEmpty(mServiceContent)){
                headLayout.findViewById(R.id.auth_intro_layout).setVisibility(View.VISIBLE);
                ((TextView)headLayout.findViewById(R.id.auth_type_tv)).setText(mServiceName);
                ((TextView)headLayout.findViewById(R.id.auth_content_tv)).setText(mServiceContent);
            }else{
                headLayout.findViewById(R.id.auth_intro_layout).setVisibility(View.GONE);
            }


            mDataListView.addHeaderView(headLayout);
            isHeaderEdit = true;
        }
        // The header is added before setAdapter, which older ListView versions require.
        mDataListView.setAdapter(mAuthItemQuickAdapter);
    }

    /**
     * One row layout holds all three parts; each branch sets all three visibilities because row
     * views are recycled.
     */
    void adapterItemViewProcess(BaseAdapterHelper baseAdapterHelper, final AuthItem authItem) {

        if (authItem.dataType == 1) {

            baseAdapterHelper.setVisible(R.id.authorization_list_personal_header_layout, true);
            baseAdapterHelper.setVisible(R.id.authorization_list_car_header_layout, false);
            baseAdapterHelper.setVisible(R.id.authorization_list_data_item_layout, false);
        } else if (authItem.dataType == 2) {
            baseAdapterHelper.setVisible(R.id.authorization_list_personal_header_layout, false);
            baseAdapterHelper.setVisible(R.id.authorization_list_car_header_layout, true);
            baseAdapterHelper.setVisible(R.id.authorization_list_data_item_layout, false);
                baseAdapterHelper.getView(R.id.authorization_list_car_header_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request 2021 comes back to onActivityResult, which reloads the list for
                        // the chosen car.
                        ActivityNav.publicAccount().startPublicSelectCarActivity(mActivity, 2021, mPageInfo);
                    }
                });
            baseAdapterHelper.setText(R.id.authorization_list_car_info_tv, mCarInfo.plateNum);
        } else if (authItem.dataType == 3 || authItem.dataType == 4) {
            baseAdapterHelper.setVisible(R.id.authorization_list_personal_header_layout, false);
            baseAdapterHelper.setVisible(R.id.authorization_list_car_header_layout, false);
            baseAdapterHelper.setVisible(R.id.authorization_list_data_item_layout, true);
            View checkView = baseAdapterHelper.getView(R.id.authorization_list_data_item_check);
            // A chosen row is drawn with check_down, an unchosen one with check_on.
            if (authItem.isChoose) {
                checkView.setBackgroundResource(R.drawable.pulics_authorization_check_down);
            } else {
                checkView.setBackgroundResource(R.drawable.pulics_authorization_check_on);
            }

            checkView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Flips the flag on the shared AuthItem, which getRequestData reads later; the
                    // notify redraws the icon.
                    authItem.isChoose = !authItem.isChoose;
                    mAuthItemQuickAdapter.notifyDataSetChanged();
                }
            });

            baseAdapterHelper.setText(R.id.authorization_list_data_item_name_text, authItem.data.name);
            baseAdapterHelper.setText(R.id.authorization_list_data_item_val_text, authItem.data.getShowDesc());
            baseAdapterHelper.setVisible(R.id.authorization_list_data_item_arrow_view, authItem.data.isEnableEdit());
            baseAdapterHelper.getView(R.id.authorization_list_data_item_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only editable rows react to a click, and the arrow is shown on the same
                    // condition.
                    if (authItem.data.isEnableEdit()) {
                        PublicUtils.eventPross(mActivity,mCarInfo,authItem,true);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // Each request code maps to an authMap key; 2017 and 2019 go to updateList because
                // those rows hold an Address value.
                case 2015:
                    update("10001", data);
                    break;
                case 2016:
                    update("10002", data);
                    break;
                case 2017:
                    updateList("10004", data);
                    break;
                case 2018:
                    update("10003", data);
                    break;
                case 2019:
                    updateList("20007", data);
                    break;
                case 2020:
                    update("20013", data);
                    break;
                case 2021:
                    // Shows loading and reloads; the previous toggles are lost because
                    // getPublicDetail clears authItems.
                    mCarInfo.carId = IntentExtra.getCarId(data);
                    mCarInfo.plateNum = IntentExtra.getCarPlate(data);
                    mViewTipModule.showLodingState();
                    getPublicDetail();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces the row's val with the returned content string; the key must already be in authMap.
     */
    private void update(String intentExtra, Intent data) {
        AuthItem item=authMap.get(intentExtra);
        AuthorizationParseHelper.AuthResult authResult=item.data;
        authResult.val=IntentExtra.getContent(data);
        mAuthItemQuickAdapter.notifyDataSetChanged();
    }
    /**
     * The row's val must be an Address; the returned latitude and longitude are stored as strings
     * and the status is set to marked.
     */
    private void updateList(String intentExtra,Intent data){
        AuthItem item=authMap.get(intentExtra);
        AuthorizationParseHelper.AuthResult authResult=item.data;
        AuthorizationParseHelper.Address address = ((AuthorizationParseHelper.Address)authResult.val);
        address.lat=String.valueOf(IntentExtra.getPositionLat(data));
        address.lng=String.valueOf(IntentExtra.getPositionLng(data));
        System.out.println("result===lat============"+address.lat);
        System.out.println("result===lng============"+address.lng);
        address.status="已标注";
        mAuthItemQuickAdapter.notifyDataSetChanged();
    }
}
