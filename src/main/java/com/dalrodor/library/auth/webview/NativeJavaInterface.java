package com.dalrodor.library.auth.webview;

import android.webkit.JavascriptInterface;

/**
 * Object handed to page JavaScript: a page call to playClickAudio runs the WebAudio callback given
 * at construction.
 */
public class NativeJavaInterface {

    private WebAudio webAudio;

    public NativeJavaInterface(WebAudio webAudio) {
        this.webAudio = webAudio;
    }

    public interface WebAudio{
        void onAudioPlay();
    }

    /**
     * 播放语音
     */
    @JavascriptInterface
    public void playClickAudio() {
        // Runs on the WebView's JavaScript bridge thread, not the UI thread.
        webAudio.onAudioPlay();
    }

}
