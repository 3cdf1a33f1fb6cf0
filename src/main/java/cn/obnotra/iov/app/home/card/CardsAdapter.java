/*
 * Feeds the home card list, reading positions, counts and items from the CardsController singleton
 * through CardsAdapterHelper. Each card's view type picks which holder and layout are inflated.
 * Car holders receive this adapter as their listener, so tapping a car's "more" control opens one
 * shared popup menu. That menu is created on first use and re-anchored to the tapped view each
 * time.
 */
package cn.obnotra.iov.app.home.card;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.home.CarFunctionMoreAdapter;
import cn.obnotra.iov.app.home.card.data.CarCard;
import cn.obnotra.iov.app.home.card.data.PublicStickCard;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        VHForCar.ShowMoreMenuListener {

    private static final String TAG = CardsController.TAG;

    /**
     * These values must match what Card.getViewType returns for each card class, since
     * onCreateViewHolder switches on them.
     */
    public static final int VIEW_TYPE_CAR = 1;
    public static final int VIEW_TYPE_CHAT = 2;
    public static final int VIEW_TYPE_PUBLIC_STICK = 3;
    public static final int VIEW_TYPE_ADD_CAR = 4;

    private final BaseActivity mActivity;
    private final LayoutInflater mLayoutInflater;
    private final AsyncProcessListener mAsyncProcessListener;

    /**
     * Created on the first menu request and then reused, with its adapter receiving the tapped
     * car's data each time.
     */
    private ListPopupWindow carFunctionMorePopup;
    private CarFunctionMoreAdapter mCarFunctionMoreAdapter;

    public CardsAdapter(BaseActivity activity, AsyncProcessListener asyncProcessListener) {
        mActivity = activity;
        mLayoutInflater = activity.getLayoutInflater();
        mAsyncProcessListener = asyncProcessListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_CAR:
                return new VHForCar(mLayoutInflater.inflate(R.layout.home_list_item_car,
                        parent, false), mActivity);

            case VIEW_TYPE_CHAT:
                return new VHForChat(mLayoutInflater.inflate(R.layout.home_list_item_base,
                        parent, false), mActivity);

            case VIEW_TYPE_PUBLIC_STICK:
                return new VHForPublicStick(mLayoutInflater.inflate(R.layout.home_list_item_base,
                        parent, false), mActivity, mAsyncProcessListener);

            case VIEW_TYPE_ADD_CAR:
                return new VHForAddCar(mLayoutInflater.inflate(R.layout.home_list_item_car_add,
                        parent, false), mActivity);

            // Type 0, returned by getItemViewType for a position with no card, lands here. A
            // hidden, empty view keeps the list from failing on such a position.
            default:
                Log.w(TAG, "onCreateViewHolder UNKNOW viewType:" + viewType);
                View view = new View(mActivity);
                RecyclerView.ViewHolder retObj = new RecyclerView.ViewHolder(view) {};
                view.setVisibility(View.GONE);
                return retObj;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Add-car holders are not bound here, so their content comes entirely from their layout
        // and constructor.
        if (holder instanceof VHForCar) {
            ((VHForCar) holder).bindData(CardsAdapterHelper.<CarCard>getItem(position),
                    CardsAdapterHelper.isFirstCarCardPositin(position), this);

        } else if (holder instanceof VHForChat) {
            ((VHForChat) holder).bindData(CardsAdapterHelper.<GroupChatCard>getItem(position));

        } else if (holder instanceof VHForPublicStick) {
            ((VHForPublicStick) holder).bindData(CardsAdapterHelper.<PublicStickCard>getItem(
                    position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        Card item = CardsAdapterHelper.getItem(position);
        // 0 matches no VIEW_TYPE constant, so a missing item is turned into the hidden fallback
        // holder.
        return item == null ? 0 : item.getViewType();
    }

    @Override
    public int getItemCount() {
        return CardsAdapterHelper.getItemCount();
    }

    @Override
    public void onCarMoreMenuShow(View anchorView, CarInfo data) {
        showCarMoreMenuPopup(anchorView, data);
    }

    private void initCarMoreMenuPopup() {
        carFunctionMorePopup = new ListPopupWindow(mActivity);
        mCarFunctionMoreAdapter = new CarFunctionMoreAdapter(mActivity, carFunctionMorePopup);
        carFunctionMorePopup.setAdapter(mCarFunctionMoreAdapter);
        Drawable background = mActivity.getResources().getDrawable(
                R.drawable.car_function_more_bg_selector);
        carFunctionMorePopup.setBackgroundDrawable(background);
        carFunctionMorePopup.setModal(true);
        carFunctionMorePopup.setWidth(ViewUtils.dip2px(mActivity, 114));
        carFunctionMorePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    private void showCarMoreMenuPopup(View anchorView, CarInfo data) {
        // The popup is built even when the data is null, so a later valid request finds it ready.
        if (carFunctionMorePopup == null) {
            initCarMoreMenuPopup();
        }

        if (data == null) {
            Log.w(TAG, "showCarMoreMenuPopup fail car data is null");
            return;
        }

        mCarFunctionMoreAdapter.setData(data);

        carFunctionMorePopup.setAnchorView(anchorView);
        // The popup's right edge is placed near the middle of the anchor. For an anchor 80 dip
        // wide the offset is 30 + 40 - 114 = -44 dip, where 114 is the popup width set in
        // initCarMoreMenuPopup.
        carFunctionMorePopup.setHorizontalOffset(ViewUtils.dip2px(mActivity, 30 + ImageUtils
                .px2dip(mActivity, anchorView.getWidth()) / 2 - 114));
        carFunctionMorePopup.setVerticalOffset(ViewUtils.dip2px(mActivity, -2));
        carFunctionMorePopup.show();

        // The popup's ListView exists only after the first show(), so dividers and the selector
        // can be set only at this point; the second show() then applies the changed list.
        ListView popListView = carFunctionMorePopup.getListView();
        popListView.setDivider(mActivity.getResources().getDrawable(
                R.drawable.car_function_more_item_line));
        popListView.setDividerHeight(ViewUtils.dip2px(mActivity, 0.5f));
        popListView.setVerticalScrollBarEnabled(false);
        // 删除ListView Item点击时的背景色
        popListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        carFunctionMorePopup.show();

    }

}
