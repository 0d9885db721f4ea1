/*
 * A lazily created singleton around AudioManager that reads and sets stream volumes and keeps a
 * per-stream map of remembered values, plus a MediaCodec helper that feeds one extracted sample to
 * a decoder. getInstance must run first: it records five streams' current volumes and raises a
 * muted music stream to its maximum without recording that. setCurrentVolume records what it sets,
 * setTempVolume does not, and resetLastVolume restores the recorded value, using the maximum when
 * there is none or it is 0. onDestroy clears the singleton, so the next getInstance rebuilds it
 * and records the volumes again.
 */
package com.dalrodor.library.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Audio播放工具类
 */
public final class AudioUtils {
    /**
     * The timeout for dequeueInputBuffer is in microseconds, so this waits at most 10 ms for a
     * free input buffer.
     */
    private static final long TIMEOUT_US = 10000;

    private static AudioUtils mInstance;

    private AudioManager audioManage;
    private Context context;

    /**
     * 保存所有流播放状态的音量大小
     */
    private HashMap<Integer, Integer> volumes;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    private AudioUtils(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        audioManage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        volumes = new HashMap<>();
    }

    /**
     * 当前运行程序单实例
     *
     * @param ctx app全局上下文
     * @return 实例对象
     */
    public static synchronized AudioUtils getInstance(Context ctx) {
        // The method is synchronized so two threads cannot both create the instance. The context
        // is used only on the first call and ignored on later ones.
        if (mInstance == null) {
            mInstance = new AudioUtils(ctx);

            //从系统同步初始化各流音量大小
            int systemVolumeValue = mInstance.audioManage.getStreamVolume(AudioManager.STREAM_SYSTEM);
            int callVolumeValue = mInstance.audioManage.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            int ringVolumeValue = mInstance.audioManage.getStreamVolume(AudioManager.STREAM_RING);
            int musicVolumeValue = mInstance.audioManage.getStreamVolume(AudioManager.STREAM_MUSIC);
            int alarmVolumeValue = mInstance.audioManage.getStreamVolume(AudioManager.STREAM_ALARM);

            mInstance.volumes.put(AudioManager.STREAM_SYSTEM, systemVolumeValue);
            mInstance.volumes.put(AudioManager.STREAM_VOICE_CALL, callVolumeValue);
            mInstance.volumes.put(AudioManager.STREAM_RING, ringVolumeValue);
            mInstance.volumes.put(AudioManager.STREAM_MUSIC, musicVolumeValue);
            mInstance.volumes.put(AudioManager.STREAM_ALARM, alarmVolumeValue);

            // A muted music stream is raised to its maximum through setTempVolume, so the map
            // still holds 0. A later resetLastVolume(STREAM_MUSIC) also picks the maximum because
            // of its 0 rule.
            if (musicVolumeValue == 0) {
                int musicMaxVolume = mInstance.getMaxVolume(AudioManager.STREAM_MUSIC);
                mInstance.setTempVolume(AudioManager.STREAM_MUSIC, musicMaxVolume);
            }

        }
        return mInstance;
    }

    /**
     * 获取播放音频类型的当前音量值
     *
     * @param streamType 音频播放类型
     * @return 当前音量值
     */
    public int getCurrentVolume(int streamType) {
        return audioManage.getStreamVolume(streamType);
    }

    /**
     * 当前音频类型最大音量
     *
     * @param streamType 音频播放类型
     * @return 最大音量值
     */
    public int getMaxVolume(int streamType) {
        return audioManage.getStreamMaxVolume(streamType);
    }

    /**
     * 资源释放
     */
    public void onDestroy() {
        // After this the object's AudioManager reference is null, so any reference still held to
        // this instance must not be used for volume calls.
        if (mInstance != null) {
            audioManage = null;
            mInstance = null;
        }
    }

    /**
     * 打印调试所有流播放状态下音量值
     */
    @Deprecated
    public void printVolumes() {
        // This reads through the static instance, so it needs getInstance to have run and
        // onDestroy not to have cleared it since.
        LogUtils.Sinya("print all volumes： ", "\nsystemVolume: " + mInstance.audioManage.getStreamVolume(AudioManager.STREAM_SYSTEM)
                + "\ncallVolume: " + mInstance.audioManage.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                + "\nringVolume: " + mInstance.audioManage.getStreamVolume(AudioManager.STREAM_RING)
                + "\nmusicVolume: " + mInstance.audioManage.getStreamVolume(AudioManager.STREAM_MUSIC)
                + "\nalarmVolume: " + mInstance.audioManage.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    /**
     * 放buffer to the coder
     *
     * @return 是否到达最后一帧
     */
    public boolean putBufferToCoder(MediaExtractor extractor, MediaCodec decoder, ByteBuffer[] decoderInputBuffers) {
        boolean isMediaExtractorEOS = false;
        // A negative index means no input buffer became free within the timeout; the method then
        // returns false without reading a sample and the caller simply calls again.
        // decoderInputBuffers must be the decoder's own input buffer array, indexed the same way.
        int inputBufIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
        //将资源传递到编码器
        if (inputBufIndex >= 0) {
            ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
            int sampleSize = extractor.readSampleData(inputBuf, 0);
            // A negative size means the extractor has no samples left, so an empty buffer is
            // queued with the end-of-stream flag and the method reports true.
            if (sampleSize < 0) {
                // We shouldn't stop the playback at this point, just pass the EOS
                // flag to decoder, we will get it again from the
                // dequeueOutputBuffer
                decoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                isMediaExtractorEOS = true;
            } else {
                // The sample time is in microseconds. advance() runs only after the sample has
                // been queued, so each sample is sent exactly once.
                decoder.queueInputBuffer(inputBufIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                extractor.advance();
            }
        }
        return isMediaExtractorEOS;
    }

    /**
     * 恢复上次记录的音量，没有记录或为0时使用最大音量
     *
     * @param streamType 音频播放类型
     */
    public void resetLastVolume(int streamType) {
        Integer lastVolume = mInstance.volumes.get(streamType);

        // Example: no entry or a recorded 0 both store and apply the stream's maximum, for
        // instance 15, while a recorded 7 is applied as 7.
        if (lastVolume == null) {
            lastVolume = audioManage.getStreamMaxVolume(streamType);
            mInstance.volumes.put(streamType, lastVolume);
        } else if (lastVolume == 0) {
            lastVolume = audioManage.getStreamMaxVolume(streamType);
            mInstance.volumes.put(streamType, lastVolume);
        }

        audioManage.setStreamVolume(
                streamType,
                lastVolume,
                AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * 设置音量大小并记住
     *
     * @param streamType 音频播放类型
     * @param volume     音量值
     */
    public void setCurrentVolume(int streamType, int volume) {
        Integer lastVolume = mInstance.volumes.get(streamType);

        // The check compares against the recorded value, not the system's current volume. If the
        // volume was changed elsewhere, for example with hardware keys, asking for the recorded
        // value again sets nothing.
        if (lastVolume != null && lastVolume == volume) {
            return;
        }

        audioManage.setStreamVolume(
                streamType,
                volume,
                AudioManager.FLAG_PLAY_SOUND);

        mInstance.volumes.put(streamType, volume);
    }

    /**
     * 临时设置音量，并不会记住这次大小，需要下次自己记住则传入
     */
    public void setTempVolume(int streamType, int volume) {
        // FLAG_PLAY_SOUND plays the system feedback tone. The map is not updated, so
        // resetLastVolume later restores the previously recorded value.
        audioManage.setStreamVolume(
                streamType,
                volume,
                AudioManager.FLAG_PLAY_SOUND);
    }
}
