/*
 * Provides static helpers for a web admin server. It downloads processing-unit service files by
 * URL into a local work folder, picks per-client zip file locations, finds the Admin instance tied
 * to the login details held in the HTTP session, and parses a plain-text file listing fetched from
 * a code base URL. Download paths run through getDownloadDirectory and getPuDirDownloadPath into
 * saveFileOnDisk, so every saved file sits under one directory, in a subfolder per processing
 * unit. retrieveRecipeFilesListing sends a "list" request property and hands the response to
 * parseListResponse, which walks WebsterResponse entries of four whitespace-separated tokens. The
 * resulting name-to-timestamp map can be compared against local copies with
 * isServiceFileFetchNeeded before downloading.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.document.SpaceDocument;
import com.j_spaces.kernel.CommonsLangUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.openspaces.admin.Admin;
import org.openspaces.admin.AdminException;
import org.openspaces.admin.internal.gsm.InternalGridServiceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static; the only state the class holds itself is the logger, while Admin
 * instances and login details live in servlet context and session attributes.
 */
public class ServerHelper implements Constants.DownloadServicesConstants {

    /**
     * Logs under a fixed category name rather than the class name, and trace and debug output is
     * guarded by level checks.
     */
    private static Logger _loggerCommon = LoggerFactory.getLogger("com.mileren.webui.common");
    /**
     * Appended after the processing-unit name by buildServiceFolderUrl, so a folder URL ends with
     * a slash and a file name can be appended directly.
     */
    private static final String EXT_FOLDER = "/ext/";

    /** Returns a File object of the local disk download directory */
    public static File getDownloadDirectory() {

        // The folder is created on demand on every call, so callers never have to create it first;
        // the mkdirs result is not checked.
        File downloadDir = FileHelper.getWorkFile("downloaded");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    /** Returns the path of the processing unit's service file inside the local disk download directory */
    public static String getDownloadedServiceFilePath(String puName, String fileName) {
        // For puName "app" and fileName "a.txt" this gives the download directory, then "app",
        // then "a.txt", joined with the platform separator.
        return getPuDirDownloadPath(puName) + File.separator + fileName;
    }

    /** Whether the service file is missing from the download directory or older than the given time */
    public static boolean isServiceFileFetchNeeded(String puName, String fileName, long lastModified) {

        File file = new File(getDownloadedServiceFilePath(puName, fileName));
        if (_loggerCommon.isTraceEnabled()) {
            _loggerCommon.trace("isServiceFileFetchNeeded: file.exists()=" + file.exists() + ", file.lastModified()="
                    + file.lastModified() + ", lastModified=" + lastModified);
        }
        // A file saved with setLastModified set to the remote time is not fetched again: local
        // 2000 against remote 2000 gives false, local 1000 against remote 2000 gives true.
        return !file.exists() || file.lastModified() < lastModified;
    }

    public static String saveServiceFileOnDisk(String fileName, String url, String puName) throws IOException {
        // Passing -1 keeps the timestamp the file system assigns on write, because saveFileOnDisk
        // only applies values of zero or more.
        return saveServiceFileOnDisk(fileName, url, puName, -1);
    }

    /**
     * Saves the specified file to the processing unit's folder in the local disk download directory
     */
    public static String saveServiceFileOnDisk(String fileName, String url, String puName, long lastModified)
            throws IOException {

        String puDirDownloadPath = getPuDirDownloadPath(puName);
        File puDirectory = new File(puDirDownloadPath);
        if (!puDirectory.exists()) {
            puDirectory.mkdirs();
        }

        return saveFileOnDisk(fileName, url, puDirectory, lastModified);
    }

    public static File getServicesDumpZipFile(long clientId, String entityName) {
        return getZipFile(clientId, entityName, true);
    }

    /**
     * Each client gets its own folder named by its numeric id, and the returned file is not
     * created here; the caller writes it.
     */
    private static File getZipFile(long clientId, String entityName, boolean addTimestampToName) {
        File downloadDir = getDownloadDirectory();
        File clientIdDir = new File(downloadDir.getPath() + File.separator + clientId);

        // mkdir, not mkdirs, is enough because getDownloadDirectory has just ensured the parent
        // exists.
        boolean created = clientIdDir.mkdir();
        if (!created) { // If the directory can't be created, then it already exists and needs to be cleared 
            File[] listFiles = clientIdDir.listFiles();
            // Only plain files are removed and subdirectories are kept, so an earlier zip for the
            // same client is gone before a new path is handed out.
            for (File zipFile : listFiles) {
                if (!zipFile.isDirectory()) {
                    zipFile.delete();
                }
            }
        }

        // For clientId 7 and entityName "svc" the result is the "7" folder holding "svc_" plus the
        // current milliseconds plus ".zip", or "svc.zip" without the timestamp.
        String suffix = addTimestampToName ? "_" + System.currentTimeMillis() : "";
        String zipFilePath = clientIdDir.getPath() + File.separator + entityName + suffix + ".zip";
        File zipFile = new File(zipFilePath);
        return zipFile;
    }

    /** Downloads the given url into the destination directory and returns the saved file's path */
    private static String saveFileOnDisk(String fileName, String url, File destinationDirectory, long lastModified) throws IOException {
        // Create connection to the resource
        URL fileUrl = new URL(url);

        // The URL is parsed above, so a malformed URL fails before any file is created; the path
        // check then rejects a name such as "../x" that would resolve outside the folder.
        File file = new File(destinationDirectory.getPath() + File.separator + fileName);
        if (!isInsideDirectory(file, destinationDirectory)) {
            throw new IOException("File name [" + fileName + "] resolves outside of directory ["
                    + destinationDirectory.getPath() + "]");
        }
        // Opening the output stream creates or truncates the target before the download begins.
        FileOutputStream fos = new FileOutputStream(file);

        if (_loggerCommon.isDebugEnabled()) _loggerCommon.debug("File absolute path:" + file.getAbsolutePath() +
                ",url=" + url + ", fileName=" + fileName);

        InputStream is = null;
        try {
            is = fileUrl.openStream();
            int length = 0;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] bbuf = new byte[1024];

            while ((length = is.read(bbuf)) != -1) {
                fos.write(bbuf, 0, length);
            }
        } finally {
            // The nested finally closes the output file even when closing the input stream throws.
            try {
                if (is != null) {
                    is.close();
                }
            } finally {
                fos.close();
            }
        }

        // Applied after both streams are closed, because writing would otherwise move the
        // modification time again.
        if (lastModified >= 0) {
            file.setLastModified(lastModified);
        }

        if (_loggerCommon.isDebugEnabled()) {
            _loggerCommon.debug("> saveFileOnDisk: file.getPath()=" + file.getPath() +
                    ", file.getAbsolutePath()=" + file.getAbsolutePath() + ", file.getCanonicalPath()=" + file.getCanonicalPath());
        }

        // Returns the path as built from the destination folder, not the canonical form.
        return file.getPath();
    }

    /** Returns true if the given file resolves to a location within the given directory */
    private static boolean isInsideDirectory(File file, File directory) throws IOException {
        // Canonical paths resolve ".." and symbolic links. The trailing separator stops sibling
        // matches: for folder "d/app" and file "d/app2/x", "d/app/" is not a prefix, so the result
        // is false.
        String directoryPath = directory.getCanonicalPath();
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(directoryPath);
    }

    /**
     * Returns the given object's type name (for SpaceDocument objects, the document's type name is returned)
     */
    public static String getObjectTypeName(Object obj) {

        if (obj == null) {
            return "";
        } else if (obj instanceof SpaceDocument) {
            return ((SpaceDocument) obj).getTypeName();
        } else if (obj instanceof Object[]) {
            Object[] objArray = (Object[]) obj;
            // An Object[] holding a document of type "Person" gives "Person[]", an empty array
            // gives "[]", and a String[] gives "java.lang.String[]" because it is also an
            // Object[].
            return getObjectTypeName(objArray.length > 0 ? objArray[0] : null) + "[]";
        } else {
            Class objClass = obj.getClass();
            // Only primitive arrays reach here, and they use the simple name, so an int[] gives
            // "int[]", while plain objects get the fully qualified class name.
            if (objClass.isArray()) {
                return objClass.getComponentType().getSimpleName() + "[]";
            } else {
                return objClass.getName();
            }
        }
    }

    public static Admin getAdmin(ServletContext servletContext, HttpServletRequest request) {
        @SuppressWarnings("unchecked")
        Map<LoginDetails, Admin> adminMap = (Map<LoginDetails, Admin>) servletContext.getAttribute("admin_instance_map");
        LoginDetails loginDetails = getLoginDetails(request);

        return (adminMap != null && loginDetails != null) ? adminMap.get(loginDetails) : null;
    }

    public static Admin getAdmin(HttpServletRequest request) {
        Admin admin = null;
        ServletContext servletContext = null;
        // getSession(false) creates no session; with no session the result is null without
        // touching the context.
        HttpSession session = request.getSession(false);
        if (session != null) {
            servletContext = session.getServletContext();
        }
        if (servletContext != null) {
            admin = ServerHelper.getAdmin(servletContext, request);
        }
        return admin;
    }

    /** Returns a LoginDetails object from the given request object if it has been saved in the session object, else null */
    public static LoginDetails getLoginDetails(HttpServletRequest servletRequest) {

        if (servletRequest == null) {
            return null;
        } else {
            // getSession() creates a session when the request has none, and a new session has no
            // login attribute, so the result is then null.
            HttpSession session = servletRequest.getSession();
            return (session == null) ? null : (LoginDetails) session.getAttribute("login_details");
        }
    }

    /** Returns the size of an object in bytes, -1 if cannot be calculated */
    public static int calculateObjectSize(Object object) {
        // Stays -1 when serialization throws, for example for an object that is not Serializable.
        int retSize = -1;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Closing flushes buffered block data, so the byte count read next covers the whole
            // stream, including the serialization header.
            oos.close();
            retSize = baos.size();
        } catch (Exception e) {
            if (_loggerCommon.isErrorEnabled()) _loggerCommon.error(e.toString(), e);
        }
        return retSize;
    }

    /**
     * Returns the code base url of the given gsm
     */
    public static String getCodeBaseUrl(InternalGridServiceManager managingGridServiceManager) throws AdminException {

        String codeBaseURL = null;
        if (managingGridServiceManager != null) {
            // An AdminException from this call goes to the caller; a null manager just yields
            // null.
            codeBaseURL = managingGridServiceManager.getCodeBaseURL();
        }
        return codeBaseURL;
    }

    private static String getPuDirDownloadPath(String puName) {
        return getDownloadDirectory().getPath() + File.separator + puName;
    }

    public static String buildServiceFolderUrl(String codeBaseUrl, String puName) {

        // The parts are joined directly, so codeBaseUrl must end with a slash: "base/" and "app"
        // give "base/app/ext/".
        if (codeBaseUrl == null || puName == null) {
            return null;
        }

        String serviceFolderUrl = codeBaseUrl + puName + EXT_FOLDER;
        if (_loggerCommon.isDebugEnabled()) {
            _loggerCommon.debug("serviceFolderUrl=" + serviceFolderUrl);
        }
        return serviceFolderUrl;
    }

    public static String buildServiceFileUrl(String codeBaseUrl, String puName, String fileName) {

        // Continuing that example, fileName "a.jar" gives "base/app/ext/a.jar"; any null input
        // gives null.
        String serviceFolderUrl = buildServiceFolderUrl(codeBaseUrl, puName);
        if (serviceFolderUrl == null || fileName == null) {
            return null;
        }
        String serviceFileUrl = serviceFolderUrl + fileName;
        if (_loggerCommon.isDebugEnabled()) {
            _loggerCommon.debug("serviceFileUrl=" + serviceFileUrl);
        }
        return serviceFileUrl;
    }

    public static Map<String, String> retrieveRecipeFilesListing(final String serviceFolderUrl) {
        final Logger logger = _loggerCommon;
        Map<String, String> filesListing = null;
        try {
            final URL url = new URL(serviceFolderUrl);
            final URLConnection uc = url.openConnection();
            // The body is read as the four-token listing format that WebsterResponse expects.
            uc.setRequestProperty("list", "true");

            filesListing = parseListResponse(uc.getInputStream());

        } catch (MalformedURLException e) {
            logger.warn("> Failed to retrieve service files listing, URL [" + serviceFolderUrl + "] is malformed.");
            e.printStackTrace();
        } catch (IOException e) {
            logger.warn("> Failed to retrieve service files listing for URL [" + serviceFolderUrl
                    + "], an IO exception occurred");
            e.printStackTrace();
        } catch (Exception e) {
            logger.error("> Failed to retrieve service files listing for URL [" + serviceFolderUrl
                    + "], an unknown exception occurred", e);
        }

        // Null only when the connection fails before parsing; a parse failure still returns
        // whatever entries were read.
        return filesListing;
    }

    public static Map<String, String> parseListResponse(InputStream inputStream) {
        Map<String, String> map = null;
        WebsterResponse wr = null;

        try {
            // The map is created before reading, so an error partway through keeps the entries
            // gathered so far.
            map = new HashMap<String, String>();

            wr = new WebsterResponse(inputStream);
            while (wr.hasNext()) {
                WebsterResponseEntry next = wr.next();

                // Null entries, entries with a bad type or non-numeric size or time, and
                // directories are skipped; for a repeated name the last entry wins.
                if (next != null && next.validate() && !next.isDirectory()) {
                    // The timestamp stays an unparsed string, as read from the listing.
                    map.put(next.filename, next.lastModified);
                }
            }
        } catch (Exception e) {
            _loggerCommon.error("unable to parse list response", e);
        } finally {
            if (wr != null) {
                wr.close();
            }
        }

        return map;
    }

    public static class WebsterResponseEntry {
        public String filename;
        public String type;
        public String fileSize;
        public String lastModified;

        public boolean isDirectory() {
            return "d".equals(type);
        }

        public boolean validate() {
            // Accepts only type "d" or "f" with numeric size and modification time.
            return ("d".equals(type) || "f".equals(type)) &&
                    CommonsLangUtils.isNumber(fileSize) && CommonsLangUtils.isNumber(lastModified);
        }
    }

    public static class WebsterResponse implements Iterator<WebsterResponseEntry> {

        /**
         * The Scanner splits on whitespace, so names must arrive URL-encoded to carry spaces.
         */
        private Scanner s;

        public WebsterResponse(InputStream is) {
            s = new Scanner(is);
        }

        @Override
        public boolean hasNext() {
            // Checks for one more token only; if fewer than four remain, next throws inside its
            // try and returns null.
            return s.hasNext();
        }

        @Override
        public WebsterResponseEntry next() {
            WebsterResponseEntry entry = new WebsterResponseEntry();
            try {
                // The tokens "my%20file.txt f 120 1000" give filename "my file.txt", type "f",
                // size "120" and time "1000".
                entry.filename = URLDecoder.decode(s.next(), "UTF-8");
                entry.type = s.next();
                entry.fileSize = s.next();
                entry.lastModified = s.next();

                entry.validate();
                return entry;
            } catch (Exception e) {
                _loggerCommon.error("unable to read entry", e);
            }

            // Tokens read before a failure are consumed, so the scanner still moves forward and
            // the caller's loop ends.
            return null;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        public void close() {
            // Closing the Scanner also closes the stream it wraps.
            s.close();
        }
    }

    /** Reads the payload of an incoming request */
    public static String readRequestBody(HttpServletRequest req) {

        StringBuilder payload = new StringBuilder();
        try {
            InputStream is = req.getInputStream();
            try {
                // Decodes with the platform default charset, one character per read call.
                InputStreamReader isr = new InputStreamReader(is);
                int n;
                while ((n = isr.read()) != -1) {
                    payload.append((char) n);
                }
            } finally {
                is.close();
            }
        } catch (IOException e) {
            _loggerCommon.error("could not read payload from request input stream", e);
        }
        // On an IO error, the characters read up to that point are returned.
        return payload.toString();
    }

    /** Reads a file from the class path, relative to its root; null when it is not there */
    public static String readFile(String relativePath) {

        // Resolved against the class loader root, so the path takes no leading slash.
        InputStream is = ServerHelper.class.getClassLoader().getResourceAsStream(relativePath);
        if (is == null) {
            return null;
        }
        // The "\A" delimiter only matches the start of input, so a single next call returns the
        // whole content; an empty resource gives null.
        Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
        try {
            return s.hasNext() ? s.next() : null;
        } finally {
            s.close();
        }
    }
}
