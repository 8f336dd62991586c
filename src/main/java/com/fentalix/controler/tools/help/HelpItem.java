/*
 * Holder for one help item's title and message; each stays null until its setter runs, with no
 * checks.
 */
package com.fentalix.controler.tools.help;

/**
 * 帮助条目：标题和说明。
 */
public class HelpItem {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
