/*
 * Binds ManChatActivity's chat-screen views. inject looks up each required view by resource id in
 * source through the finder and casts it into the matching field on target. For the map button,
 * the detail button and the team prompt layout, it also attaches a click listener that calls the
 * activity's handler. reset nulls the same five fields.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ManChatActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ManChatActivity target, Object source) {
    View view;
    // The description string names the field, and the method if there is one, in the exception
    // findRequiredView throws when the id is not found in source.
    view = finder.findRequiredView(source, R.id.chat_lv, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.circle_chat_map_btn, "field 'mCircleMapBtn' and method 'setCircleMapBtnClick'");
    target.mCircleMapBtn = (ImageButton) view;
    // The listener captures target as final, so every click calls the handler on the same activity
    // that was injected.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setCircleMapBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.head_detail_btn, "field 'mHeadDetailBtn' and method 'setDetailBtn'");
    target.mHeadDetailBtn = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setDetailBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.circle_team_prompt_layout, "field 'mTeamPromptLayout' and method 'setCircleTeamPromptBtn'");
    target.mTeamPromptLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setCircleTeamPromptBtn();
        }
      });
    // This view gets only a field binding and no click listener.
    target.mTeamPromptTv = (TextView) finder.findRequiredView(source, R.id.circle_team_prompt_tv, "field 'mTeamPromptTv'");
  }

  /**
   * Clears exactly the fields inject assigns. Listeners already set on the views stay attached to
   * those views.
   */
  public static void reset(ManChatActivity target) {
    target.mListView = null;
    target.mCircleMapBtn = null;
    target.mHeadDetailBtn = null;
    target.mTeamPromptLayout = null;
    target.mTeamPromptTv = null;
  }
}
