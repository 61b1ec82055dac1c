/*
 * Carries one version-check result as a mutable holder. Only status is numeric; everything else,
 * including the force-update flag, is text that callers compare themselves.
 */
package com.example.sanqing.model;

/**
 * 版本更新实体类
 */
public final class VersionModel {

    /**
     * An int, so it reads 0 when never set, while the String fields read null in the same case.
     */
    private int status;
    private String version;
    private String forceUp;
    private String title;
    private String note;
    private String url;
    private String otherUrl;

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    /**
     * Kept as a String rather than a boolean, so deciding whether an update is forced means
     * comparing this text.
     */
    public final String getForceUp() {
        return forceUp;
    }

    public final void setForceUp(String forceUp) {
        this.forceUp = forceUp;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getOtherUrl() {
        return otherUrl;
    }

    public final void setOtherUrl(String otherUrl) {
        this.otherUrl = otherUrl;
    }
}
