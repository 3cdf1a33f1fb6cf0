/*
 * Connects each view field of PublicDetailActivity to its layout id and wires click listeners that
 * forward to the activity's handler methods; reset clears the same fields again. inject looks
 * every view up in source through the Finder, so the layout must already be in place when it runs.
 * Seven of the views get listeners; the rest are only assigned. reset touches only the fields and
 * leaves the listeners on the views.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

import com.wefika.flowlayout.FlowLayout;

public class PublicDetailActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it; each lookup goes through
   * findRequiredView, which fails if the id is absent, and the quoted text names the field and
   * method that expected it.
   */
  public static void inject(ButterKnife.Finder finder, final PublicDetailActivity target, Object source) {
    // Reused as a scratch holder so a looked-up view can be both cast into its field and given a
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.attention_btn, "field 'mAttentionBtn' and method 'attention'");
    target.mAttentionBtn = (Button) view;
    // The listener ignores the clicked view p0 and simply calls target.attention(), so the handler
    // gets no information about the click itself.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.attention();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_attention_btn, "field 'mCancelAttentionBtn' and method 'cancelAttention'");
    target.mCancelAttentionBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cancelAttention();
        }
      });
    // Views that need no listener are cast and assigned in one step; a view of another class under
    // that id would throw ClassCastException here.
    target.mDataLayout = (ScrollView) finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.nick_name_text, "field 'mNickNameText'");
    target.mNickNameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.public_type_image, "field 'mPublicTypeImage'");
    target.mPublicTypeImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.account_text, "field 'mAccountText'");
    target.mAccountText = (TextView) view;
    view = finder.findRequiredView(source, R.id.desc_text, "field 'mDescText'");
    target.mDescText = (TextView) view;
    view = finder.findRequiredView(source, R.id.telephone_text, "field 'mTelephoneText'");
    target.mTelephoneText = (TextView) view;
    // The whole telephone row is the click target, not just its text.
    view = finder.findRequiredView(source, R.id.telephone_layout, "field 'mTelephoneLayout' and method 'doTelephone'");
    target.mTelephoneLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doTelephone();
        }
      });
    target.mAddressTitleText = (TextView) finder.findRequiredView(source, R.id.address_title_text, "field 'mAddressTitleText'");
    view = finder.findRequiredView(source, R.id.address_text, "field 'mAddressText'");
    target.mAddressText = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_layout, "field 'mAddressLayout' and method 'doAddress'");
    target.mAddressLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.address_arrow_view, "field 'mAddressArrowView'");
    // Kept as a plain View with no cast, so any widget class under this id is accepted.
    target.mAddressArrowView = view;
    target.mImage1 = (ImageView) finder.findRequiredView(source, R.id.image1, "field 'mImage1'");
    view = finder.findRequiredView(source, R.id.image2, "field 'mImage2'");
    target.mImage2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image3, "field 'mImage3'");
    target.mImage3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image4, "field 'mImage4'");
    target.mImage4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image5, "field 'mImage5'");
    target.mImage5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image6, "field 'mImage6'");
    target.mImage6 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.to_photo_grid_layout, "field 'mToPhotoGridLayout' and method 'toPhotoGrid'");
    target.mToPhotoGridLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toPhotoGrid();
        }
      });
    // The element under this id must be the library's FlowLayout class for the cast to succeed.
    target.mFlowLayout = (FlowLayout) finder.findRequiredView(source, R.id.flowLayout, "field 'mFlowLayout'");
    view = finder.findRequiredView(source, R.id.to_service_detail_layout, "field 'mToServiceDetailLayout' and method 'toServersDetail'");
    target.mToServiceDetailLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toServersDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.to_chat_layout, "field 'mToChatLayout' and method 'toChat'");
    target.mToChatLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toChat();
        }
      });
    target.mAvatarImage = (CircularImage) finder.findRequiredView(source, R.id.avatar_image, "field 'mAvatarImage'");
    view = finder.findRequiredView(source, R.id.photo_count_text, "field 'mPhotoCountText'");
    target.mPhotoCountText = (TextView) view;
    view = finder.findRequiredView(source, R.id.category_count_text, "field 'mCategoryCountText'");
    target.mCategoryCountText = (TextView) view;
    view = finder.findRequiredView(source, R.id.public_show_image, "field 'mPublicShowImage'");
    target.mPublicShowImage = (ImageView) view;
  }

  /**
   * Sets every one of the 28 fields that inject assigned back to null, in the same order, so the
   * activity no longer holds the views.
   */
  public static void reset(PublicDetailActivity target) {
    target.mAttentionBtn = null;
    target.mCancelAttentionBtn = null;
    target.mDataLayout = null;
    target.mMainLayout = null;
    target.mNickNameText = null;
    target.mPublicTypeImage = null;
    target.mAccountText = null;
    target.mDescText = null;
    target.mTelephoneText = null;
    target.mTelephoneLayout = null;
    target.mAddressTitleText = null;
    target.mAddressText = null;
    target.mAddressLayout = null;
    target.mAddressArrowView = null;
    target.mImage1 = null;
    target.mImage2 = null;
    target.mImage3 = null;
    target.mImage4 = null;
    target.mImage5 = null;
    target.mImage6 = null;
    target.mToPhotoGridLayout = null;
    target.mFlowLayout = null;
    target.mToServiceDetailLayout = null;
    target.mToChatLayout = null;
    target.mAvatarImage = null;
    target.mPhotoCountText = null;
    target.mCategoryCountText = null;
    target.mPublicShowImage = null;
  }
}
