/*
 * Shows the device's own location on a map and lets the user share it as a position message to the
 * group named in the launching intent. The map reports a location fix through a listener, which
 * stores the coordinates and renders the resolved address into the place label. The send button
 * logs a statistics event for some group types and asks for confirmation. It then sends a message
 * built from the stored coordinates and the label's text, and closes the screen.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

public class DevicePositionActivity extends BaseActivity{

    @InjectView(R.id.pos_tv)
    TextView mPlaceTv;

    private KartorMap mKartorMap;
    /**
     * -1 marks that no location has arrived yet; the share handler treats any value below zero as
     * not ready.
     */
    private double mLat = -1;
    private double mLng = -1;
    private String mGroupId;
    private String mGroupType;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_pos_map_activity);
        ButterKnife.inject(this);

        // The map must exist before initMap() runs, because initMap() registers its listener on
        // it.
        mKartorMap = KartorMap.create(getFragmentManager());

        //初始化布局
        setHeaderLeftTextBtn();
        setHeaderTitle("人的位置");
        setPageInfoStatic();
        setHeaderRightTextBtn("发送");

        // The group id and type come from the launching intent. Both feed the outgoing message
        // factory, and the type also selects the statistics event.
        mGroupId = IntentExtra.getGroupId(getIntent());
        mGroupType = IntentExtra.getGroupType(getIntent());

        initMap();
    }

    private void initMap() {
        mKartorMap.showDeviceLocation(true);
        mKartorMap.addDeviceLocationListener(new KartorMapStrategy.OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng latLng) {
                // The coordinates are stored before the address lookup so the share handler can
                // use them even if the label text is not filled in yet.
                mLat = latLng.lat;
                mLng = latLng.lng;
                AddressLoader.getInstance().displayAddress(mLat, mLng,
                        CoordinateType.BD09_LL, mPlaceTv);
            }
        });
    }


    @OnClick(R.id.header_right_text_btn)
    public void setSharelBtn(){
        // Only group types "1" and "6" log a statistics event; a null or any other type logs
        // nothing, but the dialog still opens.
        if (mGroupType != null) {
            switch (mGroupType) {
                case "1" :
                    KartorStatsAgent.onEvent(mActivity, "100202");
                    break;
                case "6" :
                    KartorStatsAgent.onEvent(mActivity, "100203");
                    break;
            }
        }
        DialogUtils.showAlertDialogChoose(mActivity, "提示", "是否分享位置？","确定", "取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    // The address lookup is requested again, then the address is read straight
                    // from the label. An empty label or an unset coordinate makes the handler show
                    // a wait toast and return before sending, finishing or the explicit dismiss.
                    AddressLoader.getInstance().displayAddress(mLat, mLng,
                            CoordinateType.BD09_LL, mPlaceTv);
                    address = mPlaceTv.getText().toString();
                    if (TextUtils.isEmpty(address) || mLat < 0 || mLng < 0) {
                        ToastUtils.show(mActivity, "正在获取位置信息，请稍后...");
                        return;
                    }

                    // The message carries the user id, group id and type. Its text is the address
                    // prefixed with a fixed phrase, and it also holds the raw coordinates and the
                    // address.
                    Message message = new OutgoingMessageFactory(getAppHelper().getUserId(),
                            mGroupId, mGroupType).createInstructPersonPosition("我现在在：" + address, mLat, mLng,
                            address);
                    boolean result = AppHelper.getInstance().getMessageController().sendMessage(getAppHelper().getUserId(), message);
                    if (result && !"6".equals(mGroupType)
                            && "1".equals(mGroupType)) {
                    }
                    // The screen closes once a send has been attempted, whatever sendMessage
                    // returned.
                    finish();
                }
                dialogInterface.dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



}
