/*
 * Holds descriptive values for one audio track as a mutable bean that Java serialization can write
 * and read: a duration, ids, a name, and several type and status fields. Each field has one getter
 * and one setter that store and return the value as given, with no checks. Instances start empty
 * and are filled field by field in any order.
 */
package cn.zenrevik.service.remote.kwplayer;

import java.io.Serializable;

public class TmeAudioInfo implements Serializable {

    /**
     * Pinned so that data serialized by one build can be read by another; changing it makes
     * earlier data fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 647056832390132077L;
    private long duration;
    private long musicId;
    private String musicName;
    private String tmeAcousticsType;
    private int tmeEyeballsStatus;
    private int tmeIsTryListen;
    private String tmeMediaId;
    private String tmeMediaType;
    private String tmePlaySource;

    /**
     * Leaves the long and int fields at 0 and the strings null until the setters run.
     */
    public TmeAudioInfo() {
    }

    public long getDuration() {
        return duration;
    }

    public long getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getTmeAcousticsType() {
        return tmeAcousticsType;
    }

    public int getTmeEyeballsStatus() {
        return tmeEyeballsStatus;
    }

    public int getTmeIsTryListen() {
        return tmeIsTryListen;
    }

    public String getTmeMediaId() {
        return tmeMediaId;
    }

    public String getTmeMediaType() {
        return tmeMediaType;
    }

    public String getTmePlaySource() {
        return tmePlaySource;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setTmeAcousticsType(String tmeAcousticsType) {
        this.tmeAcousticsType = tmeAcousticsType;
    }

    public void setTmeEyeballsStatus(int tmeEyeballsStatus) {
        this.tmeEyeballsStatus = tmeEyeballsStatus;
    }

    public void setTmeIsTryListen(int tmeIsTryListen) {
        this.tmeIsTryListen = tmeIsTryListen;
    }

    public void setTmeMediaId(String tmeMediaId) {
        this.tmeMediaId = tmeMediaId;
    }

    public void setTmeMediaType(String tmeMediaType) {
        this.tmeMediaType = tmeMediaType;
    }

    public void setTmePlaySource(String tmePlaySource) {
        this.tmePlaySource = tmePlaySource;
    }
}
