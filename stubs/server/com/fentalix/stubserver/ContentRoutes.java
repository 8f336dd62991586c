package com.fentalix.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in content server, answering from stubs/data/content: classes.tsv, themes.tsv and
 * images.tsv (tab-separated, first line names the columns), the pictures in img/ and the theme
 * zips in zip/. Lists are XML in the form MobileDataTool reads: GetClass.xml; GetDownload.xml
 * (newest first, optional classId), GetHotDownload.xml (most downloaded first), searchLock.xml
 * (word: comma-separated, matched in title and keywords), searchLockById.xml (id) and
 * GetDownloadImgs.xml, paged by pageNum (from 1) and packNumForOnePage. likeCountLock.html counts
 * a like (kept while the server runs), shareApk.html is the share page, /file/zip/NAME and
 * /file/img/NAME serve the files. A theme's size is its zip's.
 */
final class ContentRoutes implements StubServer.Route {

    private final File data;
    private final Map<String, Integer> likes = new HashMap<>();

    ContentRoutes(File data) {
        this.data = new File(data, "content");
    }

    @Override
    public boolean serve(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        switch (path) {
            case "/GetClass.xml":
                StringBuilder out = new StringBuilder("<classes>");
                for (Map<String, String> row : table("classes.tsv")) {
                    out.append(element("class", row));
                }
                return xml(exchange, out.append("</classes>"));
            case "/GetDownload.xml":
                return themes(exchange, query, base, "time", row -> query.get("classId") == null
                        || query.get("classId").equals(row.get("type")));
            case "/GetHotDownload.xml":
                return themes(exchange, query, base, "downloads", row -> true);
            case "/searchLock.xml":
                String[] words = query.getOrDefault("word", "").split(",");
                return themes(exchange, query, base, "time", row -> {
                    for (String word : words) {
                        if (!word.isEmpty() && (row.get("title") + " " + row.get("keywords")).contains(word)) {
                            return true;
                        }
                    }
                    return false;
                });
            case "/searchLockById.xml":
                return themes(exchange, query, base, "time", row -> row.get("id").equals(query.get("id")));
            case "/GetDownloadImgs.xml":
                List<Map<String, String>> images = page(table("images.tsv"), query);
                StringBuilder list = new StringBuilder("<images>");
                for (Map<String, String> row : images) {
                    row.put("small", base + "/file/img/" + row.get("small"));
                    row.put("big", base + "/file/img/" + row.get("big"));
                    list.append(element("image", row));
                }
                return xml(exchange, list.append("</images>"));
            case "/likeCountLock.html":
                String id = query.get("id");
                if (table("themes.tsv").stream().noneMatch(row -> row.get("id").equals(id))) {
                    return false;
                }
                synchronized (likes) {
                    likes.merge(id, 1, Integer::sum);
                }
                StubServer.send(exchange, 200, "text/html", "ok".getBytes(StandardCharsets.UTF_8));
                return true;
            case "/shareApk.html":
                StubServer.send(exchange, 200, "text/html; charset=utf-8",
                        Files.readAllBytes(new File(data, "share.html").toPath()));
                return true;
            default:
                return file(exchange, path);
        }
    }

    private interface Filter {
        boolean accept(Map<String, String> row);
    }

    /** Themes that pass the filter, ordered by the column (descending), one page. */
    private boolean themes(HttpExchange exchange, Map<String, String> query, String base, String order,
                           Filter filter) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table("themes.tsv")) {
            if (filter.accept(row)) {
                rows.add(row);
            }
        }
        Comparator<Map<String, String>> byOrder = "downloads".equals(order)
                ? Comparator.comparing(row -> Integer.parseInt(row.get(order)))
                : Comparator.comparing(row -> row.get(order));
        rows.sort(byOrder.reversed());
        StringBuilder out = new StringBuilder("<resources>");
        for (Map<String, String> row : page(rows, query)) {
            File zip = new File(data, "zip/" + row.get("zip"));
            row.put("size", String.format(Locale.ROOT, "%.2fKB", zip.length() / 1024.0));
            synchronized (likes) {
                int counted = likes.getOrDefault(row.get("id"), 0);
                row.put("like", String.valueOf(Integer.parseInt(row.get("like")) + counted));
            }
            row.put("name", row.get("title"));
            row.put("zip", base + "/file/zip/" + row.get("zip"));
            row.put("small", base + "/file/img/" + row.get("small"));
            row.put("big", base + "/file/img/" + row.get("big"));
            out.append(element("resource", row));
        }
        return xml(exchange, out.append("</resources>"));
    }

    private static List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> query) {
        int size = Integer.parseInt(query.getOrDefault("packNumForOnePage", "18"));
        int from = (Integer.parseInt(query.getOrDefault("pageNum", "1")) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    /** /file/zip/NAME and /file/img/NAME. */
    private boolean file(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(Math.min(path.length(), "/file/zip/".length()));
        if (!path.startsWith("/file/zip/") && !path.startsWith("/file/img/") || name.contains("/")) {
            return false;
        }
        File file = new File(data, path.substring("/file/".length()));
        if (!file.isFile()) {
            return false;
        }
        StubServer.send(exchange, 200, path.endsWith(".zip") ? "application/zip" : "image/png",
                Files.readAllBytes(file.toPath()));
        return true;
    }

    private List<Map<String, String>> table(String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], cells[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    private static String element(String tag, Map<String, String> row) {
        StringBuilder out = new StringBuilder("<").append(tag);
        for (Map.Entry<String, String> cell : row.entrySet()) {
            out.append(' ').append(cell.getKey()).append("=\"").append(cell.getValue()
                    .replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append('"');
        }
        return out.append("/>").toString();
    }

    private static boolean xml(HttpExchange exchange, StringBuilder body) throws IOException {
        StubServer.send(exchange, 200, "text/xml; charset=utf-8",
                ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
        return true;
    }
}
