/*
 * Lets tests reach the running console's GWT-RPC services and plain pages over HTTP. policyRoot()
 * has to run first, because it fills the shared policy that call() uses to write requests and to
 * read responses. service() returns a proxy whose calls all go to call(). call() serializes the
 * method and its arguments, posts them through open() so the session's cookies go along, and reads
 * the reply after status() has stored any cookies it sets.
 */
package com.mileren.admin.webui.server;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.server.rpc.SerializationPolicy;
import com.google.gwt.user.server.rpc.SerializationPolicyLoader;
import com.google.gwt.user.server.rpc.impl.ServerSerializationStreamReader;
import com.google.gwt.user.server.rpc.impl.ServerSerializationStreamWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Calls the console's GWT-RPC services over HTTP as the compiled client does: the same request
 * format and headers, written and read with gwt-user's own stream classes. The server finds the
 * serialization policy the request names in the folder {@link #policyRoot()} (to be served by the
 * web application): it allows the project's client/shared classes, GXT's data classes and the
 * JRE types the services exchange. Each client is one browser session (its own cookies).
 */
public class RpcClient {

    /**
     * Used both as a path segment of the module base URL and as the folder that holds the policy
     * file.
     */
    static final String MODULE = "com.mileren.admin.webui.Gs_webui";
    /**
     * Sent as the policy name inside each request and as the X-GWT-Permutation header. The policy
     * file is named after it, so the server looks up STRONG_NAME.gwt.rpc under the module folder.
     */
    private static final String STRONG_NAME = "WEBCONSOLETESTPOLICY";
    /**
     * Entries such as "[I" are the names Class.forName accepts for arrays. addLine writes these
     * array names as they are, without adding a further array line.
     */
    private static final String[] JRE_TYPES = { "java.lang.String", "java.lang.Boolean", "java.lang.Byte",
            "java.lang.Character", "java.lang.Double", "java.lang.Float", "java.lang.Integer", "java.lang.Long",
            "java.lang.Short", "java.util.ArrayList", "java.util.LinkedList", "java.util.HashMap",
            "java.util.LinkedHashMap", "java.util.HashSet", "java.util.LinkedHashSet", "java.util.TreeMap",
            "java.util.TreeSet", "java.util.Vector", "java.util.Date", "java.util.Arrays$ArrayList",
            "java.util.Collections$EmptyList", "java.util.Collections$EmptyMap", "java.util.Collections$EmptySet",
            "java.util.Collections$SingletonList", "java.sql.Date", "java.sql.Time", "java.sql.Timestamp",
            "java.math.BigDecimal", "java.math.BigInteger", "java.lang.Throwable", "java.lang.Exception",
            "java.lang.RuntimeException", "[I", "[J", "[Z", "[D", "[F", "[B", "[C", "[S", "[[Ljava.lang.Double;" };

    /**
     * Static and shared by every client. It is set only at the end of a successful policyRoot(),
     * so if that call fails it is retried on the next call.
     */
    private static File policyRoot;
    /**
     * The writer in call() and the reader's policy provider both use this, so it must be loaded
     * before any service call.
     */
    private static SerializationPolicy policy;

    private final String baseUrl;
    private final String moduleBaseUrl;
    /**
     * A null store gives the manager its default in-memory store; ACCEPT_ALL keeps every cookie
     * the server sets.
     */
    private final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    public RpcClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // For a baseUrl B this gives "B/com.mileren.admin.webui.Gs_webui/"; the trailing slash is
        // part of the module base that the server receives.
        moduleBaseUrl = baseUrl + "/" + MODULE + "/";
    }

    /** A connection to a path of the web application (for example "/login/index") in this session. */
    public HttpURLConnection open(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        // Redirects are not followed, so tests see the 302 and its Location header themselves.
        connection.setInstanceFollowRedirects(false);
        // Cookies are looked up for baseUrl rather than for the path, so every path in this
        // session sends the same stored cookies as Cookie request headers.
        for (Map.Entry<String, List<String>> header : cookies.get(URI.create(baseUrl),
                Collections.<String, List<String>> emptyMap()).entrySet()) {
            for (String value : header.getValue()) {
                connection.addRequestProperty(header.getKey(), value);
            }
        }
        return connection;
    }

    /** The response's status, after keeping the cookies it set. */
    public int status(HttpURLConnection connection) throws IOException {
        // getResponseCode sends the request and waits for the reply; the headers are stored only
        // after that, so any Set-Cookie in the reply enters the jar.
        int status = connection.getResponseCode();
        cookies.put(URI.create(baseUrl), connection.getHeaderFields());
        return status;
    }

    /** A proxy of the service interface whose calls go to the service's URL. */
    @SuppressWarnings("unchecked")
    public <T> T service(final Class<T> serviceInterface) {
        // The interface must carry RemoteServiceRelativePath, whose value is the service's path
        // under the module folder.
        final String path = serviceInterface.getAnnotation(RemoteServiceRelativePath.class).value();
        return (T) Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class<?>[] { serviceInterface },
                (proxy, method, args) -> call(path, serviceInterface, method, args == null ? new Object[0] : args));
    }

    private Object call(String path, Class<?> serviceInterface, Method method, Object[] args) throws Throwable {
        ServerSerializationStreamWriter writer = new ServerSerializationStreamWriter(policy);
        // Strings are written in this order: module base, policy name, interface, method. Then
        // come the parameter count, the type signatures and the values, which is the order the
        // server reads them in.
        writer.prepareToWrite();
        writer.writeString(moduleBaseUrl);
        writer.writeString(STRONG_NAME);
        writer.writeString(serviceInterface.getName());
        writer.writeString(method.getName());
        Class<?>[] types = method.getParameterTypes();
        writer.writeInt(types.length);
        for (Class<?> type : types) {
            writer.writeString(type.isPrimitive() ? primitiveName(type) : type.getName());
        }
        for (int i = 0; i < types.length; i++) {
            // Each argument is serialized against its declared parameter type rather than its
            // runtime class.
            writer.serializeValue(args[i], types[i]);
        }
        HttpURLConnection connection = open("/" + MODULE + "/" + path);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
        connection.setRequestProperty("X-GWT-Permutation", STRONG_NAME);
        connection.setRequestProperty("X-GWT-Module-Base", moduleBaseUrl);
        try (OutputStream out = connection.getOutputStream()) {
            // writer.toString() gives the array form that the server writes, so it is reshaped
            // into the form the server reads.
            out.write(toRequestForm(writer.toString(), false).getBytes(StandardCharsets.UTF_8));
        }
        int status = status(connection);
        // For a status other than 200 the body comes from the error stream, which may be null; a
        // null stream gives an empty string.
        InputStream body = status == 200 ? connection.getInputStream() : connection.getErrorStream();
        String response = body == null ? "" : IOUtils.toString(body, StandardCharsets.UTF_8);
        // A valid reply starts with //OK or //EX. Anything else, or any status other than 200,
        // becomes an IOException carrying the status and the body.
        if (status != 200 || !(response.startsWith("//OK") || response.startsWith("//EX"))) {
            throw new IOException(method.getName() + ": HTTP " + status + " " + response);
        }
        ServerSerializationStreamReader reader = new ServerSerializationStreamReader(
                Thread.currentThread().getContextClassLoader(), (url, strongName) -> policy);
        // Dropping the four-character prefix leaves the same array form that the writer produces.
        // Adding the header lets prepareToRead find the module base and policy name it expects.
        reader.prepareToRead(toRequestForm(response.substring(4), true));
        if (response.startsWith("//EX")) {
            // After //EX the payload is the exception the service threw, so the caller gets it
            // rethrown through the proxy.
            throw (Throwable) reader.deserializeValue(Object.class);
        }
        // A void method reads nothing more from the reply.
        return method.getReturnType() == void.class ? null : reader.deserializeValue(method.getReturnType());
    }

    /**
     * Turns a stream as the server writes it (a JavaScript array: tokens last to first, the string
     * table, flags, version) into the form the server reads; a response gets the module base and
     * policy name in front, as a request has them.
     */
    private String toRequestForm(String written, boolean addHeader) throws IOException {
        // The last element is the version, the one before it the flags, and the third from last
        // the string table; the tokens before it run last to first. For example, [B, A, ["a","b"],
        // 0, 7] becomes "7|0|2|a|b|A|B|".
        JsonNode array = new ObjectMapper().readTree(written);
        int n = array.size();
        JsonNode strings = array.get(n - 3);
        StringBuilder out = new StringBuilder();
        out.append(array.get(n - 1).asText()).append('|').append(array.get(n - 2).asText()).append('|');
        // With the header, the string count grows by two to cover the module base and policy name
        // appended below.
        out.append(strings.size() + (addHeader ? 2 : 0)).append('|');
        for (JsonNode string : strings) {
            out.append(escape(string.getTextValue())).append('|');
        }
        if (addHeader) {
            out.append(escape(moduleBaseUrl)).append('|').append(STRONG_NAME).append('|');
            // The header strings are referenced by their 1-based positions in the string table.
            // For example, with 3 strings the count becomes 5, the module base is 4 and the policy
            // name is 5.
            out.append(strings.size() + 1).append('|').append(strings.size() + 2).append('|');
        }
        // Walking from n - 4 down to 0 puts the tokens back in first-to-last order.
        for (int i = n - 4; i >= 0; i--) {
            out.append(array.get(i).asText()).append('|');
        }
        return out.toString();
    }

    private static String escape(String s) {
        // The backslash is escaped first so that the backslashes added by the other two
        // replacements are not doubled. A "|" would otherwise split a string into two fields.
        return s.replace("\\", "\\\\").replace("|", "\\!").replace("\0", "\\0");
    }

    private static String primitiveName(Class<?> type) {
        return type == boolean.class ? "Z" : type == long.class ? "J" : type.getName().substring(0, 1).toUpperCase();
    }

    /** Writes the policy file once; returns the folder to serve at the context root. */
    public static synchronized File policyRoot() throws Exception {
        // The method is synchronized and fills the file only once, so concurrent first calls write
        // it a single time.
        if (policyRoot == null) {
            File root = new File("target/test-rpc-policy").getAbsoluteFile();
            File file = new File(root, MODULE + "/" + STRONG_NAME + ".gwt.rpc");
            file.getParentFile().mkdirs();
            List<String> names = new ArrayList<String>();
            collect(new File("target/classes/com/mileren/admin/webui/client"), "com.mileren.admin.webui.client", names);
            collect(new File("target/classes/com/mileren/admin/webui/shared"), "com.mileren.admin.webui.shared", names);
            // The GXT jar is found through the code source of one of its classes.
            String gxtJar = com.extjs.gxt.ui.client.data.BaseModelData.class.getProtectionDomain().getCodeSource()
                    .getLocation().getPath();
            try (JarFile jar = new JarFile(gxtJar)) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                    String entry = e.nextElement().getName();
                    // Keeps classes placed directly in com/extjs/gxt/ui/client or in its data
                    // folder, nested ones included. For example, ".../data/BaseModelData.class"
                    // gives "com.extjs.gxt.ui.client.data.BaseModelData" once the 6 characters of
                    // ".class" are removed.
                    if (entry.matches("com/extjs/gxt/ui/client/(data/)?[^/]+\\.class")) {
                        names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                    }
                }
            }
            StringBuilder lines = new StringBuilder();
            for (String name : names) {
                addLine(name, lines);
            }
            for (String name : JRE_TYPES) {
                addLine(name, lines);
            }
            try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
                out.print(lines);
            }
            // The policy is loaded from the same text that was written to the file, so this client
            // writes and reads with the rules the server applies.
            policy = SerializationPolicyLoader.loadFromStream(
                    new ByteArrayInputStream(lines.toString().getBytes(StandardCharsets.UTF_8)), null);
            policyRoot = root;
        }
        return policyRoot;
    }

    private static void collect(File dir, String pkg, List<String> names) {
        File[] files = dir.listFiles();
        // listFiles returns null for a folder that does not exist, which then adds no names.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Subfolders extend the package name, and nested classes keep their $ in the names
                // they yield.
                collect(f, pkg + "." + f.getName(), names);
            } else if (f.getName().endsWith(".class")) {
                names.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
            }
        }
    }

    private static void addLine(String name, StringBuilder lines) {
        try {
            // Passing false loads the class without running its static initializers.
            Class<?> c = Class.forName(name, false, RpcClient.class.getClassLoader());
            // Arrays and any non-interface class that is Serializable or IsSerializable are
            // written; abstract classes pass too.
            if (c.isArray() || (!c.isInterface()
                    && (Serializable.class.isAssignableFrom(c) || IsSerializable.class.isAssignableFrom(c)))) {
                lines.append(name).append(", true\n");
                if (!c.isArray()) {
                    // Each listed class also gets a line for its array type, for example
                    // "[Lcom.x.Y;", so arrays of it can be sent as well.
                    lines.append("[L").append(name).append(";, true\n");
                }
            }
        } catch (Throwable notLoadable) {
            // a class left out of the build, or one whose dependencies are missing
        }
    }
}
