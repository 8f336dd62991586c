/*
 * Holds one feedback text; FeedbackManager sends and stores only this content.
 */
package com.fentalix.controler.tools.feedback;

/**
 * 一条反馈：用户输入的内容。
 */
public class FeedbackEntry {
    private final String content;

    public FeedbackEntry(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
