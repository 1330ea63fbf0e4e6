/*
 * One video row, held as strings just as they come from the server reply or the favourites table;
 * vId carries the YouTube id in both cases.
 */
package com.app.marwadientertainment.model;

public class Video {

    // The loading footer is an empty Video, bound like any other row.
    private String id = "", name = "", description = "", duration = "", vId = "", viewCount = "";

    /**
     * Every field keeps its "" default, so getters never return null for this row.
     */
    public Video() {
    }

    public Video(String id, String name, String description, String duration, String vId, String viewCount) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.duration = duration;
        this.vId = vId;
        this.viewCount = viewCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getvId() {
        return vId;
    }

    public String getViewCount() {
        return viewCount;
    }
}
