/*
 * Binds a pinned public-account card. Time and content are hidden, and the avatar and name are
 * reset to placeholders. When the card carries publicInfo, its avatar and name are loaded and a
 * tap requests the account detail through PublicUtils, using the listener given at construction.
 */
package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.card.data.PublicStickCard;
import cn.obnotra.iov.app.publics.PublicUtils;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForPublicStick extends RecyclerView.ViewHolder {

    private final BaseActivity mActivity;
    /**
     * Passed to PublicUtils.getPublicDetail on every tap, for as long as this holder lives.
     */
    private final AsyncProcessListener mAsyncProcessListener;
    private final View mItemView;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final ViewGroup mContentLayout;
    private final RoundedImageView mPicV;

    public VHForPublicStick(View itemView, BaseActivity activity
            , AsyncProcessListener asyncProcessListener) {
        super(itemView);

        mActivity = activity;
        mAsyncProcessListener = asyncProcessListener;
        mItemView = itemView;

        mNameTv = findById(R.id.home_list_item_name_tv);
        mTimeTv = findById(R.id.home_list_item_time_tv);

        mContentLayout = findById(R.id.home_list_item_content_layout);
        mPicV = findById(R.id.home_list_item_pic_v);
    }

    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    public void bindData(final PublicStickCard data) {

        // This card type never shows time or content, so both are hidden on every bind.
        ViewUtils.gone(mTimeTv, mContentLayout);

        // The shape, placeholder image and empty name are set before the null check, so a recycled
        // row with missing data shows none of the previous account.
        mPicV.setOval(true);
        mPicV.setImageResource(R.drawable.public_avatar_default_dp_45);

        mNameTv.setText("");

        // Cleared so that a card without publicInfo leaves the row unclickable.
        mItemView.setOnClickListener(null);

        if (data != null && data.publicInfo != null) {
            final PublicConfigureInfo publicInfo = data.publicInfo;
            ImageLoaderHelper.displayAvatar(publicInfo.avatar, mPicV);

            mNameTv.setText(publicInfo.publicname);

            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KartorStatsAgent.onEvent(mActivity, "330104");
                    // Requests the detail for the publicid captured when this card was bound.
                    PublicUtils.getPublicDetail(mActivity, publicInfo.publicid, mAsyncProcessListener);
                }
            });

        }
    }
}
