package com.sina.anime.utils.sound;

import android.media.MediaRecorder;

import java.io.File;

/**
 * 录一段 AMR 语音到 缓存目录/record/文件名；同一时间只有一段在录
 */
public class SoundMan {

    private static SoundMan sInstance;

    private final String mFileName;
    private MediaRecorder mRecorder;

    private SoundMan(String fileName) {
        mFileName = fileName;
    }

    /**
     * 同一文件名返回同一个录音者；换了文件名则停掉上一段，为新文件新建
     */
    public static synchronized SoundMan getInstance(String fileName) {
        if (sInstance == null || !sInstance.mFileName.equals(fileName)) {
            if (sInstance != null) {
                sInstance.stop();
            }
            sInstance = new SoundMan(fileName);
        }
        return sInstance;
    }

    public String getFilePath() {
        return KCacheUtils.getCacheDirectory() + "/record/" + mFileName;
    }

    public void start() {
        if (mRecorder != null) {
            return;
        }
        File file = new File(getFilePath());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            mRecorder = recorder;
        } catch (Exception e) {
            recorder.release();
        }
    }

    public void stop() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (Exception ignored) {
            // 录音太短时 stop 会抛出，文件不可用
        }
        mRecorder.release();
        mRecorder = null;
    }
}
