/*
 * Lists the members of a group as car rows for a circle settings screen, drawing each row's label
 * from locally stored car data rather than from the member record. The list passed to the
 * constructor is kept by reference, so a caller can change it and then ask the adapter to refresh.
 * Each row also gets a short or long divider, depending on whether it is the last row.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.cstonline.kartor3.R;

import java.util.List;

public class CircleSettingCarListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<GetGroupInfoAndMemberTask.ResJO.Member> mItemList;
    private AppHelper mAppHelper;

    public CircleSettingCarListAdapter(Context context, List<GetGroupInfoAndMemberTask.ResJO.Member> itemList) {
        mItemList = itemList;
        inflater = LayoutInflater.from(context);
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public GetGroupInfoAndMemberTask.ResJO.Member getItem(int position) {
        // There is no null or range guard, so this is only valid for positions below getCount().
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_chat_car_list_item, parent, false);
        }

        TextView carName = (TextView) convertView.findViewById(R.id.car_name);
        View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View longLine = ViewHolder.get(convertView, R.id.list_line_long);

        GetGroupInfoAndMemberTask.ResJO.Member item = getItem(position);

        // The car is looked up by the signed-in user's id together with the member's mid. The
        // label prefers the nickname and falls back to the plate number when the nickname is null
        // or empty.
        CarInfo carInfo = mAppHelper.getCarData().getCarInfo(mAppHelper.getUserId(), item.mid);
        carName.setText(TextUtils.isEmpty(carInfo.nickname) ? carInfo.plateNum : carInfo.nickname);

        // The last index goes to the helper so it can pick the divider; with three members, only
        // position 2 counts as the last row.
        ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);

        return convertView;
    }
}
