/*
 * Shows a list of security notices for one car, built from data passed in the launching Intent.
 * onCreate reads the car id, the detection type, the titles and three optional notice payloads
 * from the Intent. It then attaches a CarSecurityStateListAdapter and calls
 * dealNoticeIllegalFireTowData. That method uses the detection type to pick one payload, turns its
 * events into CarSecurityStateBean rows and passes them to the adapter. The adapter must exist
 * before that call, because every handled type ends in updateData.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CarSecurityStateActivity extends BaseDetectActivity {

    @InjectView(R.id.car_security_state_list)
    ListView mListView;

    private CarSecurityStateListAdapter mListAdapter;
    private String mDetectionType;
    private GetCarConditionTask.NoticeIllegalFireTowData mNoticeIllegalFireTowData;
    private GetCarConditionTask.NoticeCrashIllegalOpenDoorData mNoticeCrashIllegalOpenDoorData;
    private GetCarConditionTask.NoticeSecurity mNoticeSecurity;
    private String mCid;
    /**
     * Formats distances with at least one integer digit and exactly one decimal place; for example
     * 12.345 becomes "12.3" and 3 becomes "3.0".
     */
    DecimalFormat df = new DecimalFormat("#0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_security_activity);
        // Injection fills mListView, so it has to run before the adapter is attached below.
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mDetectionType = IntentExtra.getDetectionType(intent);
        
        setHeaderTitle(IntentExtra.getDetectionTitle(intent));
        setDetectTitle(IntentExtra.getDetectionDes(intent));
        setPageInfoStatic();
        // All three payloads are read whatever the type is; only the one that matches
        // mDetectionType is used later.
        mNoticeIllegalFireTowData = IntentExtra.getNoticeIllegalFireTowData(intent);
        mNoticeCrashIllegalOpenDoorData = IntentExtra.getNoticeCrashIllegalOpenDoorData(intent);
        mNoticeSecurity = IntentExtra.getNoticeSecurity(intent);
        
        mListAdapter = new CarSecurityStateListAdapter(mActivity, mCid);
        mListView.setAdapter(mListAdapter);
        
        dealNoticeIllegalFireTowData();
        
    }

    /**
     * Maps mDetectionType to a payload and a row type. "notice_security" uses mNoticeSecurity,
     * crash and illegal open door share mNoticeCrashIllegalOpenDoorData, and illegal fire and tow
     * share mNoticeIllegalFireTowData. A null type returns early and an unmatched type falls to
     * default; in both cases the adapter never gets a list, so it reports zero rows.
     */
    private void dealNoticeIllegalFireTowData() {
        if(mDetectionType == null) {
            return;
        }
    	switch (mDetectionType) {
			case "notice_security":
				// A missing payload or an empty event list still gives an empty, non-null list,
				// and that list is handed to the adapter.
				List<CarSecurityStateBean> listNoticeSecurity = new ArrayList<CarSecurityStateBean>();
				
				if(mNoticeSecurity != null && mNoticeSecurity.events != null && mNoticeSecurity.events.size() > 0) {
					for(GetCarConditionTask.NoticeSecurity.Item data : mNoticeSecurity.events) {
						CarSecurityStateBean bean = new CarSecurityStateBean();
						
						// This row type constant selects the adapter's door/light layout, which is
						// the only layout that shows correntEvent.
						bean.mCarSecurityStateType = CarSecurityStateListAdapter.ILLEGAL_DOOR_LIGHT_STATE;
						bean.correntTime = data.time;
						bean.lat = data.lat;
						bean.lng = data.lng;
						bean.correntEvent = data.des;
						
						listNoticeSecurity.add(bean);
					}
				}
				
				mListAdapter.updateData(listNoticeSecurity, mDetectionType);
				break;

			case "notice_crash":
			case "notice_illegal_open_door":
				List<CarSecurityStateBean> listCarshAndOpenDoor = new ArrayList<CarSecurityStateBean>();
				
				if(mNoticeCrashIllegalOpenDoorData != null && mNoticeCrashIllegalOpenDoorData.events != null && mNoticeCrashIllegalOpenDoorData.events.size() > 0) {
					for(GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data : mNoticeCrashIllegalOpenDoorData.events) {
						CarSecurityStateBean bean = new CarSecurityStateBean();
						// Only time and position are copied, because the collision layout shows a
						// map thumbnail and an address from lat and lng rather than event text.
						bean.mCarSecurityStateType = CarSecurityStateListAdapter.ILLEGAL_OPEN_DOOR_COLLISION;
						bean.correntTime = data.time;
						bean.lat = data.lat;
						bean.lng = data.lng;
						
						listCarshAndOpenDoor.add(bean);
					}
				}
				
				// mDetectionType is passed along so that a click on a collision row can forward it
				// to the next screen.
				mListAdapter.updateData(listCarshAndOpenDoor, mDetectionType);
				break;
				
			case "notice_illegal_fire":
			case "notice_tow":
				List<CarSecurityStateBean> list = new ArrayList<CarSecurityStateBean>();

				if(mNoticeIllegalFireTowData != null && mNoticeIllegalFireTowData.events != null && mNoticeIllegalFireTowData.events.size() > 0) {
					for(GetCarConditionTask.NoticeIllegalFireTowData.Item data : mNoticeIllegalFireTowData.events) {
						CarSecurityStateBean bean = new CarSecurityStateBean();
						bean.mCarSecurityStateType = CarSecurityStateListAdapter.ILLEGAL_IGNITION_TOW;
						
						bean.correntTime = data.time;
						// The duration is later shown as hours and minutes after a cast to int.
						// The distance is turned into text here with df, so the adapter only
						// appends its unit.
						bean.drivingTime = data.duration;
						bean.lat = data.lat;
						bean.lng = data.lng;
						bean.drivingDistance = df.format(data.distance);
						
						list.add(bean);
					}
				}
				
				// Passing the type lets the adapter choose between the ignition and tow captions,
				// since both kinds of row share ILLEGAL_IGNITION_TOW.
				mListAdapter.updateData(list, mDetectionType);
				break;
				
			default:
				break;
    	}
	}

}
