/*
 * Renders security notice rows for a ListView, choosing one of three layouts for each row from the
 * bean's mCarSecurityStateType. updateData replaces the rows with a copy of the caller's list and
 * stores the detection type string, which getView later uses for captions and for the collision
 * click. getItemViewType and getViewTypeCount make the ListView recycle views only within the same
 * layout. Because of that, getView inflates once per recycled view and then rebinds every field.
 * Locations are shown as text through AddressLoader and, for collisions, also as a thumbnail
 * through ImageLoaderHelper.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class CarSecurityStateListAdapter extends BaseAdapter {
    /**
     * View type ids must lie between 0 and TYPE_COUNT - 1. The unknown type plus the three public
     * row types make the four counted here, so adding a row type means raising TYPE_COUNT.
     */
    private final static int TYPE_UNKNOW = 0;
    private final static int TYPE_COUNT = 4;
    public final static int ILLEGAL_DOOR_LIGHT_STATE = 1;
    public final static int ILLEGAL_OPEN_DOOR_COLLISION = 2;
    public final static int ILLEGAL_IGNITION_TOW = 3;
    
    
    private List<CarSecurityStateBean> mSecurityStateBeanList;
    private LayoutInflater inflater = null;
    private Context mContext;
    /**
     * Detection type from the last updateData call; getView reads it for the tow/ignition captions
     * and passes it on when a collision row is clicked.
     */
    private String mType;
    private String mCid;

    public CarSecurityStateListAdapter(Context context, String cid) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mCid = cid;
    }

    /**
     * Because the list is copied, later changes to the caller's list do not reach the adapter
     * until updateData is called again. A null list would make the ArrayList constructor throw
     * NullPointerException.
     */
    public void updateData(List<CarSecurityStateBean> list, String type) {
        mSecurityStateBeanList = new ArrayList<>(list);
        mType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        CarSecurityStateBean carSecurityStateBean = getItem(position);
        // Any value of zero or below maps to TYPE_UNKNOW; for example -1 and 0 both give 0, while
        // 2 stays 2.
        return carSecurityStateBean.mCarSecurityStateType <= 0 ? TYPE_UNKNOW : carSecurityStateBean.mCarSecurityStateType;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        // Before the first updateData the list is null, so the ListView sees zero rows and never
        // calls getItem or getView.
        return mSecurityStateBeanList != null ? mSecurityStateBeanList.size() : 0;
    }

    @Override
    public CarSecurityStateBean getItem(int position) {
        return mSecurityStateBeanList != null ? mSecurityStateBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarSecurityStateBean carSecurityStateBean = getItem(position);

        // The ListView only recycles a view into a row of the same type, so each case can trust
        // that a non-null convertView already has its own layout.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_UNKNOW:
                if (convertView == null) {
                    // A plain empty View still meets the rule that getView returns a non-null
                    // view, for rows whose type is unknown.
                    convertView = new View(mContext);
                }
                break;
            case ILLEGAL_DOOR_LIGHT_STATE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.car_secutiry_state_illegal_door_light_list_item, null);
                }

                TextView securityDoorLightEvent = (TextView) ViewHolder.get(convertView, R.id.security_door_light_event);
                TextView securityDoorLightTime = (TextView) ViewHolder.get(convertView, R.id.security_door_light_time);
                TextView securityDoorLightPlace = (TextView) ViewHolder.get(convertView, R.id.security_door_light_place);

                securityDoorLightEvent.setText(carSecurityStateBean.correntEvent);
                // correntTime is multiplied by 1000 before formatting. The 1000L literal makes the
                // product a long, so 1600000000 becomes 1600000000000 without int overflow.
                securityDoorLightTime.setText(TimeUtils.getDate(carSecurityStateBean.correntTime * 1000L,"yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
                // The placeholder replaces any address left from a recycled row before
                // AddressLoader is asked to fill the field.
                securityDoorLightPlace.setText("\u5730\u5740\u89e3\u6790\u4e2d...");
                
                AddressLoader.getInstance().displayAddress(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL, securityDoorLightPlace);

                break;
                
            case ILLEGAL_OPEN_DOOR_COLLISION:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.car_secutiry_state_illegal_collision_list_item, null);
                }
                
                ImageView imageView = (ImageView) ViewHolder.get(convertView,R.id.collision_place_map);
                TextView collisionTime = (TextView) ViewHolder.get(convertView, R.id.collision_time);
                TextView collisionPlace = (TextView) ViewHolder.get(convertView, R.id.collision_place);
                ProgressBar progressBar = (ProgressBar) ViewHolder.get(convertView,R.id.loading_process);
                
                collisionTime.setText(TimeUtils.getDate(carSecurityStateBean.correntTime * 1000L,"yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
                
                // Clearing the bitmap and the background keeps a recycled row from showing the
                // previous row's thumbnail while the new one loads.
                imageView.setImageBitmap(null);
            	imageView.setBackgroundResource(R.drawable.transparent);
                String url = AppImageUriHelper.createPointThumbnailUriForCarSecurityNoticeList(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL);
                ImageLoaderHelper.loadPointThumbnail(progressBar, imageView, url, 0);
                
                collisionPlace.setText("\u5730\u5740\u89e3\u6790\u4e2d...");
                AddressLoader.getInstance().displayAddress(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL, collisionPlace);
                
                // A new listener is set on every bind, so the click uses this row's bean and not
                // the bean the view was first built for.
                imageView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data = new GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item();
                        
                        data.lat = carSecurityStateBean.lat;
                        data.lng = carSecurityStateBean.lng;
                        data.time = carSecurityStateBean.correntTime;
                        // The cast requires the adapter's context to be a BaseActivity; any other
                        // Context throws ClassCastException when the row is clicked.
                        ActivityNav.car().startNoticeCrashActivity(mContext, mType, mCid, data,((BaseActivity)mContext).getPageInfo());
                    }
                });
                
                break;
            
            case ILLEGAL_IGNITION_TOW:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.car_secutiry_state_illegal_ignition_list_item, null);
                }
                
                TextView securityIgnitionTime = (TextView) ViewHolder.get(convertView, R.id.security_ignition_time);
                TextView securityIgnitionPlace = (TextView) ViewHolder.get(convertView, R.id.security_ignition_place);
                TextView securityIgnitionDrivingTime = (TextView) ViewHolder.get(convertView, R.id.security_ignition_driving_time);
                TextView securityIgnitionDrivingDistance = (TextView) ViewHolder.get(convertView, R.id.security_ignition_driving_distance);
                TextView securityIgnitionTimeTitle = (TextView) ViewHolder.get(convertView, R.id.security_ignition_time_title);
                TextView securityIgnitionPlaceTitle = (TextView) ViewHolder.get(convertView, R.id.security_ignition_place_title);
                

                // Only "notice_illegal_fire" gets the ignition captions; any other type that
                // reaches this layout, such as "notice_tow", gets the tow captions.
                if("notice_illegal_fire".equals(mType)) {
                	securityIgnitionTimeTitle.setText("\u70b9\u706b\u65f6\u95f4");
                	securityIgnitionPlaceTitle.setText("\u70b9\u706b\u5730\u70b9");
                } else {
                	securityIgnitionTimeTitle.setText("\u62d6\u540a\u65f6\u95f4");
                	securityIgnitionPlaceTitle.setText("\u62d6\u540a\u5730\u70b9");
                }
                
                securityIgnitionTime.setText(TimeUtils.getDate(carSecurityStateBean.correntTime * 1000L,"yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
                securityIgnitionPlace.setText("\u5730\u5740\u89e3\u6790\u4e2d...");
                AddressLoader.getInstance().displayAddress(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL, securityIgnitionPlace);
                securityIgnitionDrivingTime.setText(TimeUtils.getDurationHHMM((int)carSecurityStateBean.drivingTime));
                // drivingDistance already holds text formatted by the caller, so only the unit
                // suffix is added here.
                securityIgnitionDrivingDistance.setText(carSecurityStateBean.drivingDistance + "KM");
                
                break; 
        }

        return convertView;
    }
}
