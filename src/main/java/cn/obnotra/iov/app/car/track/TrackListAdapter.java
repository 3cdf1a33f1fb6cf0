/*
 * Supplies the rows of a list of one car's recorded trips, backed by a caller-owned LinkedList of
 * server track records that the adapter also changes when a trip is deleted. Each getCount call
 * recomputes which positions start a new day, and getView uses that set to show a date marker or a
 * small dot. getView fills recycled rows with times, mileage, duration, geocoded start and end
 * addresses and a thumbnail image. The delete button removes a trip from the list at once, then
 * asks the server to delete it, and puts the trip back at its old index if the request fails.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.DelTrackTask;
import cn.obnotra.iov.app.appserver.task.GetTrackListTask;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;

public class TrackListAdapter extends BaseAdapter {
    /**
     * Hour and minute pattern for the start and end times in brackets.
     */
    private final String DATE_FORMATE = "HH:mm";
    public static class TrackItem {
        public String startTime;
        public String startPlace;
        public String endTime;
        public String endPlace;
        public String miles;
        public long   time;
        public int imgSrcId;
    }
    /**
     * Positions whose row shows the date marker, rebuilt on every getCount call.
     */
    private final ArrayList<Integer> mShowDateItemPositions;

    /**
     * Mileage always gets one decimal, with at least one integer digit: 0.06 shows as "0.1" and 12
     * as "12.0".
     */
    DecimalFormat df = new DecimalFormat("#0.0");

    private LayoutInflater inflater;
    private LinkedList<GetTrackListTask.ResJO.Track> mData;
    private Context mContext;
    private String mCId;
    /**
     * When true, each row shows its delete button; changed only through setEditMode.
     */
    private boolean mIsEditMode;

    public TrackListAdapter(Context context, String cid,LinkedList<GetTrackListTask.ResJO.Track> data) {
        mContext = context;
        mCId = cid ;
        mData = data;
        inflater = LayoutInflater.from(context);

        mShowDateItemPositions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // The recompute runs here because the list asks for the count after each
        // notifyDataSetChanged, so the date markers track removals and reinsertions.
        computeShowDateItemPositions();
        return mData == null ? 0 : mData.size();
    }


    /**
     * Walks the tracks in list order and adds a position whenever its start day differs from the
     * day of the last added position, which then becomes the new reference. With start days A, A,
     * B, position 1 is skipped as it shares day A and position 2 is added. Because only the last
     * added day is compared, the list must be grouped by day for each date to be marked once.
     */
    private void computeShowDateItemPositions(){
        mShowDateItemPositions.clear();
        if(mData != null && mData.size() >= 1){
            // -1 stands for the reference before any track has been seen.
            long tempTime = -1;
            int dateLen = mData.size();
            for(int i = 0; i< dateLen; i++){
                // A start time that fails to parse stays -2, so the track is still compared
                // instead of aborting the scan.
                long itemTime = -2;
                try{
                    // Start times are seconds held as strings; times 1000 gives milliseconds, so
                    // 1500 becomes 1500000.
                    itemTime = Long.valueOf(mData.get(i).sti) * 1000;
                }catch (Exception e){
                }
                if(! TimeUtils.isSameDay(tempTime,itemTime)){
                    mShowDateItemPositions.add(i);
                    tempTime = itemTime;
                }
            }
        }
    }

    private boolean isShowDateItem(int position){
        return mShowDateItemPositions.contains(position);
    }

    @Override
    public GetTrackListTask.ResJO.Track getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ButterknifeViewHolder holder = null;
        // Rows are recycled: a new row is inflated only when none is offered, and its holder is
        // kept as the view tag so later binds skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.track_list_item, parent, false);
            holder = new ButterknifeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ButterknifeViewHolder) convertView.getTag();
        }
        //先取消之前的请求
        ImageLoaderHelper.cancelDisplayTask(holder.mTrackImg);
        //图片初始化设置为空
        holder.mTrackImg.setImageBitmap(null);
        //默认起始地址
        holder.mBeginPlaceTv.setText("--");
        // Reset along with the image because a recycled row would otherwise show the previous
        // trip's addresses and thumbnail until the new lookups finish.
        holder.mEndPlaceTv.setText("--");
        final GetTrackListTask.ResJO.Track trackItem = getItem(position);

        // The time line's parameters are changed in place on every bind. A single row gets a
        // zero-height line, the last row a 36dp line, and the rest fill their row; the first row
        // then starts 36dp down. The explicit zero margins are needed because a recycled row may
        // still carry the first row's 36dp margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mTimeLineV.getLayoutParams();
        int dataLen = mData.size();
        if(position == 0 && dataLen == 1){
            params.height = ViewUtils.dip2px(mContext,0.0f);
        }else if(position == (dataLen - 1)){
            params.height = ViewUtils.dip2px(mContext,36.0f);
            params.setMargins( 0 , ViewUtils.dip2px(mContext,0.0f),0,0) ;
        }else{
            params.height = -1;
            if(position == 0){
                params.setMargins( 0 , ViewUtils.dip2px(mContext,36.0f),0,0) ;
            }else{
                params.setMargins( 0 , ViewUtils.dip2px(mContext,0.0f),0,0) ;
            }
        }

        // Start and end are seconds as strings, turned into milliseconds for TimeUtils.
        long startTime = Long.valueOf(trackItem.sti)*1000;
        long endTime = Long.valueOf(trackItem.eti)*1000;
        holder.mBeginTimeTv.setText( ("(" + TimeUtils.getDate(startTime, DATE_FORMATE) + ")"));
        holder.mEndTimeTv.setText("(" + TimeUtils.getDate(endTime, DATE_FORMATE) + ")");
        holder.mYearTv.setText(TimeUtils.getYYYY(startTime));
        holder.mDayTv.setText(TimeUtils.getMD(startTime));
        holder.mMileTv.setText("总里程: " + df.format(trackItem.mil) + " 公里");
        holder.mDrivingTimeTv.setText("行驶时长: " + trackItem.duration / 60 + " 分钟");

        // Both addresses are resolved from WGS84 coordinates and written into the text views,
        // replacing the "--" placeholders.
        AddressLoader.getInstance().displayAddress(
                trackItem.slat,trackItem.slng,
                CoordinateType.WGS84_LL,holder.mBeginPlaceTv);
        AddressLoader.getInstance().displayAddress(
                trackItem.elat,trackItem.elng,
                CoordinateType.WGS84_LL,holder.mEndPlaceTv);

        loadThumbnail(holder, trackItem);

        // Exactly one of the two left icons is visible: the date marker for positions in the
        // computed set, the small dot otherwise.
        if(isShowDateItem(position)){
            ViewUtils.visible(holder.mDateDot);
            ViewUtils.gone(holder.mSmallDot);
        }else{
            ViewUtils.visible(holder.mSmallDot);
            ViewUtils.gone(holder.mDateDot);
        }

        if (mIsEditMode) {
            ViewUtils.visible(holder.mDelBtn);
        } else {
            ViewUtils.gone(holder.mDelBtn);
        }
        // The listener is replaced on each bind so it captures this row's current track rather
        // than one from an earlier use of the recycled row.
        holder.mDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KartorStatsAgent.onEvent( mContext, "020501");
                // delTrack runs before the removal because it looks the track up in mData to
                // remember its index for a later restore; removing first would leave nothing to
                // find.
                delTrack(mCId, trackItem.traceid);
                // The row disappears at once, without waiting for the server reply.
                mData.remove(trackItem);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Builds the thumbnail URI from the car id and the trip's start and end seconds, and shows the
     * progress bar while the image loads. The bar is hidden again on failure or completion.
     */
    private void loadThumbnail(final ButterknifeViewHolder holder, GetTrackListTask.ResJO.Track item) {
        final String uri = AppImageUriHelper.createTraceThumbnailUri(mCId, Long.valueOf(item.sti), Long.valueOf(item.eti));
        ImageLoaderHelper.displayImage(uri, holder.mTrackImg, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }, null);
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    /**
     * The refresh makes getView show or hide every row's delete button.
     */
    public void setEditMode(boolean idEditMode) {
        this.mIsEditMode = idEditMode;
        notifyDataSetChanged();
    }

    /**
     * The fields are filled in the constructor through the generated injector for this class.
     */
    class ButterknifeViewHolder {
        @InjectView(R.id.time_year_tv)
        TextView mYearTv;
        @InjectView(R.id.time_day_tv)
        TextView mDayTv;
        @InjectView(R.id.begin_place_tv)
        TextView mBeginPlaceTv;
        @InjectView(R.id.begin_time_tv)
        TextView mBeginTimeTv;
        @InjectView(R.id.end_place_tv)
        TextView mEndPlaceTv;
        @InjectView(R.id.end_time_tv)
        TextView mEndTimeTv;
        @InjectView(R.id.track_mile)
        TextView mMileTv;
        @InjectView(R.id.driving_time)
        TextView mDrivingTimeTv;
        @InjectView(R.id.track_img)
        ImageView mTrackImg;
        @InjectView(R.id.item_vertical_line_v)
        View mTimeLineV;
        @InjectView(R.id.del_btn)
        ImageButton mDelBtn;
        @InjectView(R.id.left_normal_icon)
        RelativeLayout mSmallDot;
        @InjectView(R.id.left_date_icon)
        RelativeLayout mDateDot;
        @InjectView(R.id.loading)
        ProgressBar progressBar;
        ButterknifeViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * 删除轨迹
     */
    private void delTrack(String cid, String traceId) {
        // Finds the first track whose traceid equals the given one; a null traceId matches
        // nothing, so no restore is possible.
        GetTrackListTask.ResJO.Track found = null;
        for (GetTrackListTask.ResJO.Track t : mData) {
            if (traceId != null && traceId.equals(t.traceid)) {
                found = t;
                break;
            }
        }
        final GetTrackListTask.ResJO.Track track = found;
        // indexOf finds the position of the found element, so any later reinsertion goes back to
        // where the row was.
        final int index = track == null ? -1 : mData.indexOf(track);
        // Success needs no action because the row was already removed; failure and error both try
        // to put the track back.
        AppServerCarService.getInstance().delCarTrack(true, cid, traceId, new BaseTaskCallback<Void, DelTrackTask.ResJO>() {
            @Override
            public void onSuccess(Void result) {

            }

            @Override
            public void onFailure(DelTrackTask.ResJO failureResult) {
                restoreTrack(track, index);
            }

            @Override
            public void onError(Throwable error) {
                restoreTrack(track, index);
            }
        });
    }

    /**
     * The toast shows on every failure, but reinsertion needs a known track and index and the
     * track not already back in the list. Math.min keeps the index in range if the list has since
     * shrunk: an old index of 4 in a list now of size 3 inserts at 3, the end.
     */
    private void restoreTrack(GetTrackListTask.ResJO.Track track, int index) {
        Toast.makeText(mContext, "删除轨迹失败", Toast.LENGTH_SHORT).show();
        if (track != null && index >= 0 && !mData.contains(track)) {
            mData.add(Math.min(index, mData.size()), track);
            notifyDataSetChanged();
        }
    }

}
