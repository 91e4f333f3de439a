// Stand-in for the data grid's code server: the managers' codebase, an HTTP server on loopback serving the files of the deployed processing units.
package org.openspaces.admin.internal.standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.openspaces.admin.AdminException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * {@code GET /<unit>/<path>} answers the file at that path in the deployed unit of that name (its
 * folder or archive). With the request header {@code list: true}, a folder's path answers the
 * folder's entries instead, one line each: the name (URL-encoded), f or d, the size and the last
 * modification time in milliseconds. Started on first use.
 */
final class Codebase {
    /** The source of each deployed unit by its name; read without the grid's lock, which a caller may hold. */
    private static final Map<String, File> UNITS = new ConcurrentHashMap<String, File>();
    private static HttpServer server;

    private Codebase() {
    }

    /** Serves the unit's files under its name (stops with no source). */
    static void serve(String unit, File source) {
        if (source == null) {
            UNITS.remove(unit);
        } else {
            UNITS.put(unit, source);
        }
    }

    static synchronized String url() {
        if (server == null) {
            try {
                final HttpServer started = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                started.createContext("/", new HttpHandler() {
                    public void handle(HttpExchange exchange) throws IOException {
                        answer(exchange);
                    }
                });
                // started by a daemon thread, the server's own thread is a daemon too and keeps no JVM alive
                Thread starter = new Thread(new Runnable() {
                    public void run() {
                        started.start();
                    }
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
                server = started;
            } catch (IOException | InterruptedException e) {
                throw new AdminException("Cannot start the codebase server", e);
            }
        }
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int slash = path.indexOf('/');
        File source = slash < 0 ? null : UNITS.get(path.substring(0, slash));
        byte[] body = null;
        if (source != null && !path.contains("..")) {
            String entry = path.substring(slash + 1);
            if ("true".equals(exchange.getRequestHeaders().getFirst("list"))) {
                Map<String, long[]> entries = list(source, entry);
                if (entries != null) {
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, long[]> e : entries.entrySet()) {
                        sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append(e.getValue()[0] == 1 ? " d " : " f ")
                                .append(e.getValue()[1]).append(' ').append(e.getValue()[2]).append('\n');
                    }
                    body = sb.toString().getBytes("UTF-8");
                }
            } else {
                body = read(source, entry);
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    /** The entries of the unit's folder by name: {1 for a folder else 0, size, last modified}; null without that folder. */
    static Map<String, long[]> list(File source, String folder) {
        String prefix = folder.endsWith("/") ? folder : folder + "/";
        Map<String, long[]> result = new TreeMap<String, long[]>();
        if (source.isDirectory()) {
            File[] files = new File(source, prefix).listFiles();
            if (files == null) {
                return null;
            }
            for (File f : files) {
                result.put(f.getName(), new long[] {f.isDirectory() ? 1 : 0, f.isDirectory() ? 0 : f.length(), f.lastModified()});
            }
            return result;
        }
        try {
            ZipFile zip = new ZipFile(source);
            try {
                boolean found = false;
                for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();) {
                    ZipEntry e = en.nextElement();
                    if (e.getName().startsWith(prefix)) {
                        found = true;
                        String rest = e.getName().substring(prefix.length());
                        int end = rest.indexOf('/');
                        if (end >= 0) {
                            result.put(rest.substring(0, end), new long[] {1, 0, e.getTime()});
                        } else if (rest.length() > 0) {
                            result.put(rest, new long[] {0, e.getSize(), e.getTime()});
                        }
                    }
                }
                return found ? result : null;
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            throw new AdminException("Cannot read processing unit " + source + ": " + e.getMessage(), e);
        }
    }

    /** The bytes of the unit's file at that path; null when it has none. */
    private static byte[] read(File source, String path) throws IOException {
        if (source.isDirectory()) {
            File f = new File(source, path);
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        ZipFile zip = new ZipFile(source);
        try {
            ZipEntry e = zip.getEntry(path);
            if (e == null || e.isDirectory()) {
                return null;
            }
            InputStream in = zip.getInputStream(e);
            byte[] bytes = new byte[(int) e.getSize()];
            for (int at = 0, r = 0; at < bytes.length && r >= 0; at += r) {
                r = in.read(bytes, at, bytes.length - at);
            }
            return bytes;
        } finally {
            zip.close();
        }
    }
}
