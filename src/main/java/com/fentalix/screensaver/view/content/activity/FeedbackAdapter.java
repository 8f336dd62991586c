/*
 * Lists sent feedback entries followed by one extra row holding a text input and a submit button.
 * The two row kinds are separate view types, so the list hands back only a recycled view of the
 * same kind, and getView can reuse it without checking its layout. Submitting passes a new entry
 * to the listener and clears the input only if the shared feedback list grew during that call.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.fentalix.controler.tools.feedback.FeedbackEntry;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.feedback.FeedbackSubmitListener;

import java.util.List;

/**
 * 反馈列表：已发送的反馈，最后一行为输入框和提交按钮。
 */
public class FeedbackAdapter extends BaseAdapter {
    private final Context context;
    private final FeedbackSubmitListener listener;
    private final List<FeedbackEntry> feedbacks;

    public FeedbackAdapter(Context context, FeedbackSubmitListener listener, List<FeedbackEntry> feedbacks) {
        this.context = context;
        this.listener = listener;
        this.feedbacks = feedbacks;
    }

    @Override
    public int getCount() {
        // Returns one more than the entries: with n entries, position n is the input row, and with
        // none the list shows just the input row.
        return feedbacks.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The input row has no item, so its position returns null.
        return position < feedbacks.size() ? feedbacks.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < feedbacks.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < feedbacks.size()) {
            if (convertView == null) {
                convertView = inflate("layout_feedback_item", parent);
            }
            ((TextView) convertView.findViewById(ResourceUtil.getId(context, "feedback_item_text")))
                    .setText(feedbacks.get(position).getContent());
            return convertView;
        }
        // The submit listener is attached only when the input row is first inflated; a reused
        // input row keeps both that listener and the text typed into it.
        if (convertView == null) {
            convertView = inflate("layout_feedback_input", parent);
            final EditText input = (EditText) convertView.findViewById(ResourceUtil.getId(context, "feedback_input_text"));
            convertView.findViewById(ResourceUtil.getId(context, "feedback_input_submit")).setOnClickListener(
                    new OnClickListener() {
                        public void onClick(View v) {
                            int sent = feedbacks.size();
                            listener.onSubmitClicked(new FeedbackEntry(input.getText().toString()));
                            // The before/after size check relies on the listener adding to this
                            // same list before it returns; otherwise the typed text stays.
                            if (feedbacks.size() > sent) {
                                input.setText("");
                            }
                        }
                    });
        }
        return convertView;
    }

    private View inflate(String layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, layout), parent, false);
    }
}
