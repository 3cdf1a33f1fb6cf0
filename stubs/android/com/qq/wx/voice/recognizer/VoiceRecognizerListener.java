// Stand-in for the WeChat voice recognizer's VoiceRecognizerListener (com.qq.wx.voice.recognizer),
// which is not served: told the recording's stages, the result or an error, and the input volume.
package com.qq.wx.voice.recognizer;

public interface VoiceRecognizerListener {
    void onGetVoiceRecordState(VoiceRecordState state);

    void onGetResult(VoiceRecognizerResult result);

    void onGetError(int errorCode);

    void onVolumeChanged(int volume);
}
