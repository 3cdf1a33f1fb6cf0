package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.home.card.CardsAdapter;
import cn.obnotra.iov.app.home.card.data.base.Card;

/**
 * Shown in place of the car cards while the user has no car.
 */
public class AddCarCard extends Card {

    @Override
    public int getViewType() {
        return CardsAdapter.VIEW_TYPE_ADD_CAR;
    }
}
