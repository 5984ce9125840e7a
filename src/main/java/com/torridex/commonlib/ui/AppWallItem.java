package com.torridex.commonlib.ui;

/**
 * One promoted app on the wall: its icon resource, texts and store address.
 */
public class AppWallItem {

    private int icon;
    private String name;
    private String description;
    private String url;

    public AppWallItem(int icon, String name, String description, String url) {
        this.icon = icon;
        this.name = name;
        this.description = description;
        this.url = url;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
