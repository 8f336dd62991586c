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
 * Stand-in routes for the update server: the version file (stubs/data/update/apkVersion.xml, one
 * element per app tag holding the offered version), the update page built from it, and the
 * uninstall-research page built from stubs/data/update/uninstall-reasons.txt. (The share page
 * /shareApk.html, which UpdateChecker opens, is ContentRoutes'.)
 */
final class UpdateRoutes implements StubServer.Route {

    private static final Pattern ENTRY = Pattern.compile("<(\\w+)>\\s*(\\d+)\\s*</\\1>");

    private final File dir;

    UpdateRoutes(File data) {
        this.dir = new File(data, "update");
    }

    @Override
    public boolean serve(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        File versions = new File(dir, "apkVersion.xml");
        if (path.equals("/file/downloadXml/apkVersion.xml")) {
            StubServer.send(exchange, 200, "text/xml", Files.readAllBytes(versions.toPath()));
        } else if (path.equals("/ApkUpload/GetHtmlPath.Html")) {
            // The update page: each offered version, compared with the caller's when it says one.
            StringBuilder page = new StringBuilder("<html><body><h1>Update</h1>");
            Matcher entry = ENTRY.matcher(new String(Files.readAllBytes(versions.toPath()), StandardCharsets.UTF_8));
            while (entry.find()) {
                page.append("<p>").append(entry.group(1)).append(": version ").append(entry.group(2));
                String installed = query.get("version");
                if (installed != null) {
                    page.append(Integer.parseInt(entry.group(2)) > Integer.parseInt(installed)
                            ? " is newer than yours (" : " is not newer than yours (").append(installed).append(')');
                }
                page.append("</p>");
            }
            send(exchange, page.append("</body></html>"));
        } else if (path.equals("/feedBack.jsp")) {
            // The uninstall-research page: a form offering the listed reasons.
            StringBuilder page = new StringBuilder("<html><body><h1>Why did you uninstall?</h1><form method=\"post\">");
            for (String reason : Files.readAllLines(new File(dir, "uninstall-reasons.txt").toPath(), StandardCharsets.UTF_8)) {
                page.append("<label><input type=\"radio\" name=\"reason\" value=\"").append(reason).append("\">")
                        .append(reason).append("</label><br>");
            }
            send(exchange, page.append("<input type=\"submit\"></form></body></html>"));
        } else {
            return false;
        }
        return true;
    }

    private static void send(HttpExchange exchange, StringBuilder page) throws IOException {
        StubServer.send(exchange, 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }
}
