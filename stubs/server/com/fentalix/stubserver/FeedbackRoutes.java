package com.fentalix.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in feedback receiver: POST /Feedback.aspx with form field "content" keeps the entry
 * (in memory, for this server's life) and answers 200; an empty content is 400. GET lists the
 * kept entries, one a line.
 */
final class FeedbackRoutes implements StubServer.Route {

    private final List<String> entries = new ArrayList<>();

    FeedbackRoutes(File data) {
    }

    @Override
    public synchronized boolean serve(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (!path.equals("/Feedback.aspx")) {
            return false;
        }
        if (exchange.getRequestMethod().equals("POST")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String content = StubServer.parseQuery(body).get("content");
            if (content == null || content.trim().isEmpty()) {
                StubServer.send(exchange, 400, "text/plain", "empty".getBytes(StandardCharsets.UTF_8));
                return true;
            }
            entries.add(content);
        }
        StubServer.send(exchange, 200, "text/plain; charset=utf-8",
                String.join("\n", entries).getBytes(StandardCharsets.UTF_8));
        return true;
    }
}
