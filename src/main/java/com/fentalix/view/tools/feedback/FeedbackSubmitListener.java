/*
 * Callback that receives the FeedbackEntry of the row whose submit was pressed.
 */
package com.fentalix.view.tools.feedback;

import com.fentalix.controler.tools.feedback.FeedbackEntry;

/**
 * 反馈输入行的提交按钮被点击。
 */
public interface FeedbackSubmitListener {
    void onSubmitClicked(FeedbackEntry entry);
}
