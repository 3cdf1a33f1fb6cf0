/*
 * Binds ten views of a CircleTeamPlayVoiceFragment's layout to its view fields, then clears them
 * again. inject looks up each id in the given source and casts it to the type of the matching
 * field. reset sets the same ten fields back to null.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.messages.voice.SiriWaveformView;
import cn.cstonline.kartor3.R;

public class CircleTeamPlayVoiceFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source, and its message uses the quoted
   * field description. A layout without one of these ids therefore fails here, rather than later
   * through a null field. A view of the wrong type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.team.CircleTeamPlayVoiceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voice_play_layer, "field 'mVoicePlayLayer'");
    target.mVoicePlayLayer = view;
    view = finder.findRequiredView(source, R.id.user_avatar_playing, "field 'mUserAvatarPlaying'");
    target.mUserAvatarPlaying = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_avatar_played_1, "field 'mUserAvatarPlayed1'");
    target.mUserAvatarPlayed1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_avatar_played_2, "field 'mUserAvatarPlayed2'");
    target.mUserAvatarPlayed2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_avatar_played_3, "field 'mUserAvatarPlayed3'");
    target.mUserAvatarPlayed3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_avatar_preplay_1, "field 'mUserAvatarPrePlay1'");
    target.mUserAvatarPrePlay1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_avatar_preplay_2, "field 'mUserAvatarPrePlay2'");
    target.mUserAvatarPrePlay2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_avatar_preplay_3, "field 'mUserAvatarPrePlay3'");
    target.mUserAvatarPrePlay3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.voice_play_wave, "field 'mVoicePlayWave'");
    target.mVoicePlayWave = (SiriWaveformView) view;
    view = finder.findRequiredView(source, R.id.voice_play_idle_text, "field 'mVoicePlayIdleText'");
    target.mVoicePlayIdleText = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no references to a view hierarchy
   * that has been thrown away.
   */
  public static void reset(cn.obnotra.iov.app.home.team.CircleTeamPlayVoiceFragment target) {
    target.mVoicePlayLayer = null;
    target.mUserAvatarPlaying = null;
    target.mUserAvatarPlayed1 = null;
    target.mUserAvatarPlayed2 = null;
    target.mUserAvatarPlayed3 = null;
    target.mUserAvatarPrePlay1 = null;
    target.mUserAvatarPrePlay2 = null;
    target.mUserAvatarPrePlay3 = null;
    target.mVoicePlayWave = null;
    target.mVoicePlayIdleText = null;
  }
}
