// Stand-in for the WeChat voice recognizer's VoiceRecordState (com.qq.wx.voice.recognizer), which is
// not served: the stages of a recording.
package com.qq.wx.voice.recognizer;

public enum VoiceRecordState {
    Start, Complete, Canceling, Canceled
}
