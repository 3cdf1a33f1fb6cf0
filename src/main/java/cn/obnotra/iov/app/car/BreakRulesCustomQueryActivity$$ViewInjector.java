package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.kartor3.R;

public class BreakRulesCustomQueryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BreakRulesCustomQueryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_tips, "field 'image_tips'");
    target.image_tips = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lin_bottom, "field 'lin_bottom'");
    target.lin_bottom = view;
    view = finder.findRequiredView(source, R.id.relative_tips, "field 'relative_tips'");
    target.relative_tips = view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mKeyBoardResizeLayout'");
    target.mKeyBoardResizeLayout = (KeyBoardResizeLayout) view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.choose_city, "field 'mChooseCityView'");
    target.mChooseCityView = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'");
    target.mCarAttributionLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.etxt_plate, "field 'mPlateTextView'");
    target.mPlateTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.layout_classno, "field 'mClassNoLayoutView'");
    target.mClassNoLayoutView = view;
    view = finder.findRequiredView(source, R.id.etxt_classno, "field 'mClassNoTextView'");
    target.mClassNoTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.layout_engineno, "field 'mEngineNoLayoutView'");
    target.mEngineNoLayoutView = view;
    view = finder.findRequiredView(source, R.id.etxt_engineno, "field 'mEngineNoTextView'");
    target.mEngineNoTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.layout_registno, "field 'mRegistNoLayoutView'");
    target.mRegistNoLayoutView = view;
    view = finder.findRequiredView(source, R.id.etxt_registno, "field 'mRegistNoTextView'");
    target.mRegistNoTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.layout_verify, "field 'mVerifyLayoutView'");
    target.mVerifyLayoutView = view;
    view = finder.findRequiredView(source, R.id.img_verify, "field 'mVerifyImageView' and method 'loadVerifyImage'");
    target.mVerifyImageView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.loadVerifyImage();
        }
      });
    view = finder.findRequiredView(source, R.id.etxt_verify, "field 'mVerifyTextView'");
    target.mVerifyTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_enter_websit, "method 'goToTips'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.goToTips();
        }
      });
    view = finder.findRequiredView(source, R.id.headerRightTextBtn, "method 'saveCarInfo'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.saveCarInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.start_btn, "method 'onQueryStart'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onQueryStart();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_city, "method 'onChooseCity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onChooseCity();
        }
      });
  }

  public static void reset(BreakRulesCustomQueryActivity target) {
    target.image_tips = null;
    target.lin_bottom = null;
    target.relative_tips = null;
    target.mKeyBoardResizeLayout = null;
    target.mScrollView = null;
    target.mChooseCityView = null;
    target.mCarAttributionLabel = null;
    target.mPlateTextView = null;
    target.mClassNoLayoutView = null;
    target.mClassNoTextView = null;
    target.mEngineNoLayoutView = null;
    target.mEngineNoTextView = null;
    target.mRegistNoLayoutView = null;
    target.mRegistNoTextView = null;
    target.mVerifyLayoutView = null;
    target.mVerifyImageView = null;
    target.mVerifyTextView = null;
  }
}
