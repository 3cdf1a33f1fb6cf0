package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.rounded.RoundedImageView;
import cn.cstonline.kartor3.R;

public class CircleTeamJoinPromptFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CircleTeamJoinPromptFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.join_team_prompt_member_avatar, "field 'mMemberAvatar'");
    target.mMemberAvatar = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.join_team_prompt_tv, "field 'mJoinTeamPromptTv'");
    target.mJoinTeamPromptTv = (TextView) view;
  }

  public static void reset(CircleTeamJoinPromptFragment target) {
    target.mMemberAvatar = null;
    target.mJoinTeamPromptTv = null;
  }
}
