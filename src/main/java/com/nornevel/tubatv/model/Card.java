package com.nornevel.tubatv.model;

/**
 * One card of a {@link CardRow}, read by Gson from the raw JSON files; its type picks the presenter
 * (see CardPresenterSelector). localImageResource is the picture's address as the image
 * loader takes it (the presenters hand it on unchanged): android.resource://PACKAGE/drawable/NAME.
 */
public class Card {

    private String title;
    private String description;
    private String localImageResource;
    private Type type;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocalImageResourceName() {
        return localImageResource;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        DEFAULT, VIDEO_GRID, ICON, SINGLE_LINE
    }
}
