/*
 * Holds a playlist's id, name and image as strings, all fixed when it is constructed.
 */
package com.app.marwadientertainment.model;

public class PlayList {

    private final String id, name, image;

    public PlayList(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
