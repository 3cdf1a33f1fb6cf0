package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.home.card.CardsAdapter;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;

/**
 * A configured public account that is pinned to the home list while it has no conversation yet.
 */
public class PublicStickCard extends Card {

    public final PublicConfigureInfo publicInfo;

    public PublicStickCard(PublicConfigureInfo publicInfo) {
        this.publicInfo = publicInfo;
    }

    @Override
    public int getViewType() {
        return CardsAdapter.VIEW_TYPE_PUBLIC_STICK;
    }
}
