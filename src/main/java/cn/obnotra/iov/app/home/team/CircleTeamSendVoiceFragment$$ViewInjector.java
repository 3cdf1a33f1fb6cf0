/*
 * Binds the views of CircleTeamSendVoiceFragment's layout to its fields and unbinds them. inject
 * looks up each id in source through finder.findRequiredView, casts the view where the field has a
 * narrower type, and wires the end-mask view's touch events to target.onVoiceBtnTeamEndMaskTouch.
 * reset sets the same seven fields back to null. The fragment runs inject through
 * ButterKnife.inject in onCreateView, so the fields are set before onActivityCreated uses them.
 */
package cn.obnotra.iov.app.home.team;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.messages.voice.SiriWaveformView;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.cstonline.kartor3.R;

public class CircleTeamSendVoiceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.team.CircleTeamSendVoiceFragment target, Object source) {
    View view;
    // The description string names the field in the error that findRequiredView raises when the id
    // is missing from source.
    view = finder.findRequiredView(source, R.id.voice_prompt_layer, "field 'mVoicePromptLayer'");
    target.mVoicePromptLayer = view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar'");
    target.mUserAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.voice_btn, "field 'mVoiceBtn'");
    target.mVoiceBtn = (VoiceButtonView) view;
    view = finder.findRequiredView(source, R.id.voice_btn_ring, "field 'mVoiceBtnRing'");
    target.mVoiceBtnRing = view;
    view = finder.findRequiredView(source, R.id.voice_record_wave, "field 'mVoiceRecordWave'");
    target.mVoiceRecordWave = (SiriWaveformView) view;
    view = finder.findRequiredView(source, R.id.voice_send_status_text, "field 'mVoiceSendStatusText'");
    target.mVoiceSendStatusText = (TextView) view;
    view = finder.findRequiredView(source, R.id.voice_btn_team_end_mask, "field 'mVoiceBtnTeamEndMask' and method 'onVoiceBtnTeamEndMaskTouch'");
    target.mVoiceBtnTeamEndMask = view;
    // The anonymous listener ignores the view and event arguments and returns whatever the target
    // method returns.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(
        View p0,
        MotionEvent p1
      ) {
        return target.onVoiceBtnTeamEndMaskTouch();
      }
    });
  }

  /**
   * Only the fields are cleared; the touch listener set in inject stays on the mask view.
   */
  public static void reset(cn.obnotra.iov.app.home.team.CircleTeamSendVoiceFragment target) {
    target.mVoicePromptLayer = null;
    target.mUserAvatar = null;
    target.mVoiceBtn = null;
    target.mVoiceBtnRing = null;
    target.mVoiceRecordWave = null;
    target.mVoiceSendStatusText = null;
    target.mVoiceBtnTeamEndMask = null;
  }
}
