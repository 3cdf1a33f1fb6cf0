package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.kartor3.R;

/**
 * Holder for the add-car card: a tap opens the add-car page, the close button dismisses the card.
 */
public class VHForAddCar extends RecyclerView.ViewHolder {

    public VHForAddCar(final View itemView, final BaseActivity activity) {
        super(itemView);

        itemView.findViewById(R.id.home_list_item_car_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.car().startAddCar(activity, activity.getPageInfo());
            }
        });

        itemView.findViewById(R.id.home_list_item_car_add_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardsAdapterHelper.deleteAddCarCard();
                itemView.setVisibility(View.GONE);
            }
        });
    }
}
