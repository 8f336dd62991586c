/*
 * Sends feedback text as a form POST to the content server and keeps the sent texts in a list.
 * That list is mirrored as a JSON string array under "entries" in the "feedback" preferences. Call
 * load before submit: each successful submit rewrites the stored array from the in-memory list
 * alone. submit blocks its caller until the network thread ends.
 */
package com.fentalix.controler.tools.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.screensaver.controler.content.UpdateConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 意见反馈：提交到内容服务器，已发送的反馈保存在本地 "feedback" 共享数据中供列表显示。
 */
public class FeedbackManager {
    private final SharedPreferences prefs;
    private final List<FeedbackEntry> feedbacks = new ArrayList<FeedbackEntry>();

    public FeedbackManager(Context context) {
        this.prefs = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
    }

    /**
     * 读取已发送的反馈
     */
    public final void load(Context context) {
        // Cleared first so repeated loads do not duplicate entries.
        feedbacks.clear();
        try {
            // The "[]" default gives an empty list on first use; with malformed JSON the list
            // stays empty.
            JSONArray array = new JSONArray(prefs.getString("entries", "[]"));
            for (int i = 0; i < array.length(); i++) {
                feedbacks.add(new FeedbackEntry(array.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final List<FeedbackEntry> getFeedbacks() {
        return feedbacks;
    }

    /**
     * 提交反馈；内容为空或发送失败时返回 false。发送成功的反馈加入列表并保存
     */
    public final boolean submit(Context context, FeedbackEntry entry) {
        // Null or whitespace-only content is rejected without any network call.
        if (entry.getContent() == null || entry.getContent().trim().length() == 0) {
            return false;
        }
        final String content = entry.getContent();
        // A one-element array lets the thread return its result; join makes that write visible
        // here.
        final boolean[] sent = new boolean[1];
        // 网络请求放在子线程中，调用方等待结果
        Thread thread = new Thread(new Runnable() {
            public void run() {
                sent[0] = post(content);
            }
        });
        thread.start();
        try {
            // The caller waits here, up to about 3 s to connect plus 5 s to read; an interrupt
            // returns false.
            thread.join();
        } catch (InterruptedException e) {
            return false;
        }
        if (sent[0]) {
            feedbacks.add(entry);
            // The whole list is rewritten in sending order, and commit writes it synchronously.
            JSONArray array = new JSONArray();
            for (FeedbackEntry e : feedbacks) {
                array.put(e.getContent());
            }
            prefs.edit().putString("entries", array.toString()).commit();
        }
        return sent[0];
    }

    private static boolean post(String content) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(
                    UpdateConfig.server("http://203.0.113.10") + "/Feedback.aspx").openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            // The body is form-encoded UTF-8, e.g. "a b" is sent as "content=a+b".
            out.write(("content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
            out.close();
            // Only status 200 counts as sent; any exception also yields false.
            boolean ok = conn.getResponseCode() == 200;
            conn.disconnect();
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
