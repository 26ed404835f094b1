package com.briveto.yonggongbao.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;

import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.store.PreferenceStore;

import java.util.Locale;

/**
 * Toasts that are also read aloud: the voice broadcast ("语音播报") of new orders. Speech runs only
 * while the setting in PreferenceStore is on. The play callback hears about every text when its
 * speech has finished, or at once when nothing is spoken.
 */
public class ToastUtil {

    private static TextToSpeech tts;
    private static boolean ttsReady = false;
    private static Runnable pendingReady;
    private static NormalStringInterface playCallback;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts the speech engine.
     */
    public static void initToast() {
        initSpeech(null);
    }

    public static void showToast(String text) {
        MiscUtils.showShortToast(text);
        speak(text);
    }

    public static void speak(final String text) {
        if (!PreferenceStore.getInstance().isNewSpeak() || !ttsReady) {
            notifyPlayed(text);
            return;
        }
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
    }

    public static void setPlayCallback(NormalStringInterface callback) {
        playCallback = callback;
    }

    public static void stopPlaying() {
        if (tts != null) {
            tts.stop();
        }
    }

    /**
     * Turns the broadcast on or off. onDone runs once the change has taken effect, so the caller
     * stores the new setting only then; when the engine cannot start, the setting stays as it is.
     */
    public static void switchSpeech(Activity activity, boolean enable, final NormalStringInterface onDone) {
        if (!enable) {
            stopPlaying();
            if (onDone != null) {
                onDone.click("0");
            }
            return;
        }
        initSpeech(new Runnable() {
            @Override
            public void run() {
                if (ttsReady) {
                    if (onDone != null) {
                        onDone.click("1");
                    }
                } else {
                    MiscUtils.showShortToast("语音引擎启动失败,请检查系统的文字转语音设置");
                }
            }
        });
    }

    /**
     * Tells a shop user that new orders will be read aloud, and starts the engine when confirmed.
     */
    public static void showPlayDialog(final Activity activity, final boolean enable, final NormalStringInterface onDone) {
        DialogHelper.showNonCancelableDialog(activity, "语音播报已开启,新订单将自动播报", "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSpeech(activity, enable, onDone);
            }
        });
    }

    /**
     * Creates the engine once; onReady runs on the main thread when it has started or failed.
     */
    private static void initSpeech(Runnable onReady) {
        if (tts != null) {
            if (ttsReady) {
                if (onReady != null) {
                    onReady.run();
                }
            } else if (onReady != null) {
                pendingReady = onReady;
            }
            return;
        }
        pendingReady = onReady;
        tts = new TextToSpeech(MiscUtils.getAppContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                // Handled after the constructor has returned, so tts is set.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSpeechInit(status);
                    }
                });
            }
        });
    }

    private static void onSpeechInit(int status) {
        ttsReady = status == TextToSpeech.SUCCESS;
        if (ttsReady) {
            tts.setLanguage(Locale.CHINA);
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    notifyPlayed(utteranceId);
                }

                @Override
                public void onError(String utteranceId) {
                    notifyPlayed(utteranceId);
                }

                @Override
                public void onStop(String utteranceId, boolean interrupted) {
                    notifyPlayed(utteranceId);
                }
            });
        } else {
            tts.shutdown();
            tts = null;
        }
        if (pendingReady != null) {
            Runnable ready = pendingReady;
            pendingReady = null;
            ready.run();
        }
    }

    private static void notifyPlayed(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playCallback != null) {
                    playCallback.click(text);
                }
            }
        });
    }
}
