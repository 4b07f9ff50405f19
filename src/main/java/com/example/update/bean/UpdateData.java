/*
 * Holds one update offer. The no-argument constructor leaves every field at its default (0, null
 * and false), and the full constructor sets all of them. With no setters, nothing changes after
 * construction.
 */
package com.example.update.bean;

/**
 * The newest version the server offers: its code and name, the notes to show and where to get it.
 */
public class UpdateData {

    private int newVersion;
    private String versionName;
    private String title;
    private String info;
    private String downloadUrl;
    /**
     * Stays false unless the full constructor sets it.
     */
    private boolean force;

    public UpdateData() {
    }

    public UpdateData(int newVersion, String versionName, String title, String info, String downloadUrl, boolean force) {
        this.newVersion = newVersion;
        this.versionName = versionName;
        this.title = title;
        this.info = info;
        this.downloadUrl = downloadUrl;
        this.force = force;
    }

    public int getNewVersion() {
        return newVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForce() {
        return force;
    }
}
