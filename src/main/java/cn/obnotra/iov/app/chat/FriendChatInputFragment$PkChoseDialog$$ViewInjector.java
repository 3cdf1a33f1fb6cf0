package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class FriendChatInputFragment$PkChoseDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendChatInputFragment.PkChoseDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_car_pk_sure1, "method 'goOil'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.goOil((Button) view);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_car_pk_sure2, "method 'goMile'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.goMile((Button) view);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_car_pk_sure3, "method 'goTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.goTime((Button) view);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_car_pk_sure4, "method 'goSpeed'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.goSpeed((Button) view);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_car_pk_sure5, "method 'goComfort'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.goComfort((Button) view);
        }
      });
    view = finder.findRequiredView(source, R.id.pk_cancel, "method 'goCancel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.goCancel((Button) view);
        }
      });
  }

  public static void reset(FriendChatInputFragment.PkChoseDialog target) {
  }
}
