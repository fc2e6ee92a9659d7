/*
 * Read-only detail record holding name, age bounds, playSum, type, the collected flag, the cover
 * URL and a list of AudioVideo entries. Each AudioVideo entry carries only its id.
 */
package com.calsazo.xfanreadtv.model.bean;

import java.util.List;

/**
 * A book's detail. The accessor keeps the field's "is" prefix, giving isIsCollected.
 */
public class VideoInfo extends BaseBean {

    public String getName() {
        return name;
    }

    public int getAgeMin() {
        return ageMin;
    }

    public int getAgeMax() {
        return ageMax;
    }

    public int getPlaySum() {
        return playSum;
    }

    public int getType() {
        return type;
    }

    public boolean isIsCollected() {
        return isCollected;
    }

    public String getFaceThumbUrl() {
        return faceThumbUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it edits this object. The
     * result is null when the list was never filled.
     */
    public List<AudioVideo> getAudioVideos() {
        return audioVideos;
    }

    /**
     * One playable version of the book, named by its id in the play URL request.
     */
    public static class AudioVideo extends BaseBean {

        public int getAudioVideoId() {
            return audioVideoId;
        }

        private int audioVideoId;
    }
    private String name;
    /**
     * ageMin and ageMax are separate ints, and nothing here checks that ageMin is not above
     * ageMax.
     */
    private int ageMin;
    private int ageMax;
    private int playSum;
    private int type;
    private boolean isCollected;
    private String faceThumbUrl;
    private List<AudioVideo> audioVideos;
}
