/*
 * Mutable share content whose setters return this so calls chain, e.g. new
 * Builder().setTitle(t).setText(s); ShareManager appends url to the text after a space when it is
 * set.
 */
package com.fentalix.controler.tools.share.data;

/**
 * What is shared: title, text and link.
 */
public class Builder {
    private String title;
    private String text;
    private String url;

    public Builder setTitle(String title) {
        this.title = title;
        return this;
    }

    public Builder setText(String text) {
        this.text = text;
        return this;
    }

    public Builder setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
