/*
 * Holds one audio clip of a post being written. The constructor fixes index, path, name and length
 * in seconds, and nothing sets them later. audio_id starts null and fileUploadSuccess starts false
 * until their setters run.
 */
package com.sina.anime.bean.topic;

import java.io.Serializable;

/**
 * A recorded (or already uploaded) audio clip of a post: its place, file, length in seconds and
 * upload state.
 */
public class TopicAudioFile implements Serializable {

    private int index;
    private String filePath;
    private String fileName;
    private int recordTime;
    private String audio_id;
    private boolean fileUploadSuccess;

    public TopicAudioFile(int index, String filePath, String fileName, int recordTime) {
        this.index = index;
        this.filePath = filePath;
        this.fileName = fileName;
        this.recordTime = recordTime;
    }

    public int getIndex() {
        return index;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public String getAudio_id() {
        return audio_id;
    }

    /**
     * audio_id and fileUploadSuccess are stored apart and neither setter touches the other, so
     * code marking an upload done must set both.
     */
    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public boolean isFileUploadSuccess() {
        return fileUploadSuccess;
    }

    public void setFileUploadSuccess(boolean fileUploadSuccess) {
        this.fileUploadSuccess = fileUploadSuccess;
    }
}
