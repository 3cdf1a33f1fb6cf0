package cn.obnotra.iov.app.home.card.data.base;

/**
 * One item of the home list. The view type picks the holder in CardsAdapter (CardsAdapter.VIEW_TYPE_*).
 */
public abstract class Card {

    public abstract int getViewType();
}
