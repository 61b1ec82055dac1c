/*
 * Holds one notice as five strings, with plain getters and setters. Nothing is parsed, so
 * createdate stays raw text and is_read is compared only by callers. The is_read field is accessed
 * through is_read() and set_read() rather than a get/set pair, so code reading it must use those
 * names.
 */
package com.example.sanqing.model;

public final class NoticeModel {
    private String title;
    private String contents;
    private String createdate;
    private String doc_id;
    private String is_read;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContents() {
        return this.contents;
    }

    public final void setContents(String contents) {
        this.contents = contents;
    }

    public final String getCreatedate() {
        return this.createdate;
    }

    public final void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public final String getDoc_id() {
        return this.doc_id;
    }

    public final void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public final String is_read() {
        return this.is_read;
    }

    public final void set_read(String is_read) {
        this.is_read = is_read;
    }
}
