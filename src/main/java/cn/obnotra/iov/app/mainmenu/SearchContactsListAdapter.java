/*
 * Adapter for contact search results, where each row is a matched car, friend or circle. For every
 * row it picks the matched field by the match type, wraps the search string in highlight markup
 * through ViewUtils, and shows it in the name line or in a labelled second line. setData replaces
 * the rows, the section-end positions and the search string together; section ends decide where
 * row dividers are hidden.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class SearchContactsListAdapter extends BaseAdapter {

    /**
     * Both lists hold their own entries: the constructor and setData copy the callers' items in,
     * so later changes to the callers' lists do not change the rows.
     */
    private ArrayList<ContactForSearch> mData = new ArrayList<ContactForSearch>();
    /**
     * Positions of the last row in each section; rows at these positions get no divider.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<Integer>();
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Text the user searched for; it stays null until setData is called, so rows built only from
     * the constructor's data are highlighted against null.
     */
    private String mSearchString;

    public SearchContactsListAdapter(Context context, ArrayList<ContactForSearch> data, ArrayList<Integer> sectionLastItemPositions) {
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
        if (sectionLastItemPositions != null) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ContactForSearch getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled, so the shared view state (avatar layout, enterprise badge, circle icon,
     * pending image load, divider) is reset or set on every call before the row's type fills in
     * its own parts.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_contacts_list_item, parent, false);
        }

        ContactForSearch contact = getItem(position);

        CircularImage avatar = (CircularImage) ViewHolder.get(convertView, R.id.common_car_avatar);
        ImageView enterprise = (ImageView) ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
        ImageView circleIcon = (ImageView) ViewHolder.get(convertView, R.id.circle_icon);
        View avatarLayout = ViewHolder.get(convertView, R.id.avatar_layout);
        TextView nameTV = (TextView) ViewHolder.get(convertView, R.id.name);
        TextView contentTV = (TextView) ViewHolder.get(convertView, R.id.content);
        View divider = ViewHolder.get(convertView, R.id.menu_right_list_divider);

        ViewUtils.visible(avatarLayout);
        ViewUtils.gone(enterprise);
        ViewUtils.gone(circleIcon);
        // Cancelling any load still bound to the recycled avatar keeps an earlier row's image from
        // arriving in this row.
        ImageLoaderHelper.cancelDisplayTask(avatar);

        if (contact.isTypeCar()) {
            CarInfo car = contact.getDataAsCar();

            // The default icon is set first so the row does not show the previous row's picture
            // while the avatar loads.
            avatar.setImageResource(R.drawable.car_default_icon_dp_40);
            if (car.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(enterprise);
            }
            ImageLoaderHelper.displayAvatar(car.avatarPath, avatar);

            // The match type says which field hit: a hit on the field shown as the name highlights
            // the name, while a hit on the plate of a nicknamed car keeps the plain nickname as
            // name and shows the highlighted plate on a labelled second line.
            switch (contact.getTypeCar()) {
                case NICKNAME:
                    setText(nameTV, highlightSearchString(car.nickname), true, contentTV, null, false);
                    break;
                case PLATE_WITHOUT_NICKNAME:
                    setText(nameTV, highlightSearchString(car.plateNum), true, contentTV, null, false);
                    break;
                case PLATE_WITH_NICKNAME:
                    setText(nameTV, car.nickname, false, contentTV, "车牌号：" + highlightSearchString(car.plateNum), true);
                    break;
            }
        } else if (contact.isTypeFriend()) {
            UserInfo user = contact.getDataAsFriend();

            avatar.setImageResource(R.drawable.user_default_icon_dp_40);
            ImageLoaderHelper.displayAvatar(user.getAvatarPath(), avatar);

            // Friends follow the same scheme: the remark, or the nickname when there is no remark,
            // is the name; a hit on another field shows that field highlighted under a label below
            // it.
            switch (contact.getTypeFriend()) {
                case REMARK:
                    setText(nameTV, highlightSearchString(user.getFriendRemark()), true, contentTV, null, false);
                    break;
                case NICKNAME_WITHOUT_REMARK:
                    setText(nameTV, highlightSearchString(user.getNickname()), true, contentTV, null, false);
                    break;
                case NICKNAME_WITH_REMARK:
                    setText(nameTV, user.getFriendRemark(), false, contentTV, "昵称：" + highlightSearchString(user.getNickname()), true);
                    break;
                case KARTOR_WITH_REMARK:
                    setText(nameTV, user.getFriendRemark(), false, contentTV, "驾图号：" + highlightSearchString(user.getKartorNum()), true);
                    break;
                case MOBILE_WITH_REMARK:
                    setText(nameTV, user.getFriendRemark(), false, contentTV, "手机号："
                            + highlightSearchString(user.getMobileNum()), true);
                    break;
                case KARTOR_WITHOUT_REMARK:
                    setText(nameTV, user.getNickname(), false, contentTV, "驾图号：" + highlightSearchString(user.getKartorNum()), true);
                    break;
                case MOBILE_WITHOUT_REMARK:
                    setText(nameTV, user.getNickname(), false, contentTV, "手机号："
                            + highlightSearchString(user.getMobileNum()), true);
                    break;
            }
        } else if (contact.isTypeCircle()) {
            // Circles use their own icon view instead of the avatar layout, so the avatar layout
            // is hidden for this row only; the next getView shows it again.
            ViewUtils.gone(avatarLayout);
            ViewUtils.visible(circleIcon);

            CircleInfoForSearch circle = contact.getDataAsCircle();
            ArrayList<UserInfo> users = circle.users;
            ArrayList<CarInfo> cars = circle.cars;

            circleIcon.setImageResource(R.drawable.circle_avatar_default_dp_40);
            ImageLoaderHelper.displayCircleAvatar(circle.groupId, circleIcon);

            // A missing member list counts as zero. For 3 users and 2 cars the suffix is （3人，2辆车）.
            int userCount = users != null ? users.size() : 0;
            int carCount = cars != null ? cars.size() : 0;
            String userAndCarStr = "（" + userCount + "人，" + carCount + "辆车）";

            switch (contact.getTypeCircle()) {
                case NAME:
                    setText(nameTV, highlightSearchString(circle.groupName) + userAndCarStr, true, contentTV, null, false);
                    break;
                case PERSON_REMARK:
                    // For member matches the row keeps the plain group name and shows the member
                    // that matched, taken from the contact's matched sub object.
                    UserInfo userWithRemark = contact.getMatchedSubObjectAsUser();
                    setText(nameTV, circle.groupName + userAndCarStr, false, contentTV,
                            "包含：" + highlightSearchString(userWithRemark.getFriendRemark()), true);
                    break;
                case PERSON_NICKNAME_WITHOUT_REMARK:
                    UserInfo userWithoutRemark = contact.getMatchedSubObjectAsUser();
                    setText(nameTV, circle.groupName + userAndCarStr, false, contentTV,
                            "包含：" + highlightSearchString(userWithoutRemark.getNickname()), true);
                    break;
                case PERSON_NICKNAME_WITH_REMARK:
                    // When a member with a remark matched by nickname, both are shown as
                    // remark（nickname）, each run through highlighting.
                    UserInfo user = contact.getMatchedSubObjectAsUser();
                    setText(nameTV, circle.groupName + userAndCarStr, false, contentTV,
                            "包含：" + highlightSearchString(user.getFriendRemark()) + "（"
                                    + highlightSearchString(user.getNickname()) + "）", true);
                    break;
                case CAR_NICKNAME:
                    CarInfo carWithNickname = contact.getMatchedSubObjectAsCar();
                    setText(nameTV, circle.groupName + userAndCarStr, false, contentTV,
                            "包含：" + highlightSearchString(carWithNickname.nickname), true);
                    break;
                case CAR_PLATE_WITHOUT_NICKNAME:
                    CarInfo carWithoutNickname = contact.getMatchedSubObjectAsCar();
                    setText(nameTV, circle.groupName + userAndCarStr, false, contentTV,
                            "包含：" + highlightSearchString(carWithoutNickname.plateNum), true);
                    break;
                case CAR_PLATE_WITH_NICKNAME:
                    CarInfo car = contact.getMatchedSubObjectAsCar();
                    setText(nameTV, circle.groupName + userAndCarStr, false, contentTV,
                            "包含：" + highlightSearchString(car.nickname) + "（"
                                    + highlightSearchString(car.plateNum) + "）", true);
                    break;
            }
        } else {
            // Any other type throws, so every ContactForSearch given to the adapter must be a car,
            // friend or circle.
            throw new RuntimeException("未知的搜索类型");
        }

        // Dividers separate rows inside a section only. With section ends [2, 5] and 8 rows, rows
        // 2, 5 and 7 hide the divider and all others show it.
        if (mSectionLastItemPositions != null) {
            if (!(mSectionLastItemPositions.contains(position)
                    || position == getCount() - 1)) {
                ViewUtils.visible(divider);
            } else {
                ViewUtils.gone(divider);
            }
        }

        return convertView;
    }

    /**
     * Replaces rows, section ends and search string in one step; it does not notify observers, so
     * the list shows the new data once notifyDataSetChanged is called.
     */
    public void setData(ArrayList<ContactForSearch> data, ArrayList<Integer> sectionLastItemPositions, String searchString) {
        mData.clear();
        mSectionLastItemPositions.clear();
        if (data != null) {
            mData.addAll(data);
        }
        if (sectionLastItemPositions != null) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        mSearchString = searchString;
    }

    /**
     * With a highlight flag set, the string is parsed as HTML by Html.fromHtml; otherwise it is
     * shown as literal text. The second line is hidden when contentStr is null or empty, which is
     * how single-line rows drop it.
     */
    private void setText(TextView nameView, String nameStr, boolean isNameHighlight, TextView contentView, String contentStr, boolean isContentHighlight) {
        if (isNameHighlight) {
            nameView.setText(Html.fromHtml(nameStr));
        } else {
            nameView.setText(nameStr);
        }
        if (MyTextUtils.isEmpty(contentStr)) {
            ViewUtils.gone(contentView);
        } else {
            ViewUtils.visible(contentView);
            if (isContentHighlight) {
                contentView.setText(Html.fromHtml(contentStr));
            } else {
                contentView.setText(contentStr);
            }
        }
    }

    /**
     * Every result of this method reaches the screen through setText with the matching highlight
     * flag set, so it is rendered as HTML rather than shown raw.
     */
    private String highlightSearchString(String matchedString) {
        // 高亮颜色 0xFFFECB16
        return ViewUtils.highlightSearchString(mSearchString, matchedString, -79082);
    }
}
