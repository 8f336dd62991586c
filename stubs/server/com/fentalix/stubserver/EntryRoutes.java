package com.fentalix.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in entry server, answering from stubs/data/entries/entries.xml: /entries/<id>.xml is
 * that list taken out of the file (404 when there is none), /entries/search?for=&key= a page of
 * the entries whose text holds the key, and other /entries/ paths the files there (icons, apk).
 */
final class EntryRoutes implements StubServer.Route {
    private static final Pattern TEXT = Pattern.compile("<entry [^>]*text=\"([^\"]*)\"");

    private final File data;

    EntryRoutes(File data) {
        this.data = new File(data, "entries");
    }

    @Override
    public boolean serve(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (!path.startsWith("/entries/") || path.contains("..")) {
            return false;
        }
        String all = new String(Files.readAllBytes(new File(data, "entries.xml").toPath()), StandardCharsets.UTF_8);
        String name = path.substring("/entries/".length());
        if (name.equals("search")) {
            String key = query.getOrDefault("key", "");
            StringBuilder page = new StringBuilder("<html><head><title>" + key + "</title></head><body><ul>");
            Matcher m = TEXT.matcher(all);
            while (m.find()) {
                if (m.group(1).contains(key)) {
                    page.append("<li>").append(m.group(1)).append("</li>");
                }
            }
            send(exchange, 200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString());
        } else if (name.matches("[^/]+\\.xml")) {
            String id = name.substring(0, name.length() - 4);
            Matcher m = Pattern.compile("<entries id=\"" + Pattern.quote(id) + "\">.*?</entries>", Pattern.DOTALL).matcher(all);
            if (m.find()) {
                send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + m.group());
            } else {
                send(exchange, 404, "text/plain", "no entries " + id);
            }
        } else {
            File file = new File(data, name);
            if (!file.isFile()) {
                return false;
            }
            StubServer.send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
        return true;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        StubServer.send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }
}
