package com.fentalix.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/** Stand-in server routes: PLACEHOLDER, to be written by its issue. */
final class FeedbackRoutes implements StubServer.Route {

    private final File data;

    FeedbackRoutes(File data) {
        this.data = data;
    }

    @Override
    public boolean serve(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        return false;
    }
}
