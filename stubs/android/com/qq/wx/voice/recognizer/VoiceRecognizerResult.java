// Stand-in for the WeChat voice recognizer's VoiceRecognizerResult (com.qq.wx.voice.recognizer),
// which is not served: the words recognized in a recording.
package com.qq.wx.voice.recognizer;

import java.util.List;

public class VoiceRecognizerResult {

    public static class Word {
        public String text;
    }

    public List<Word> words;
}
