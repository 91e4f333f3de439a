/*
 * Streams a zip file prepared in a per-client work directory to the browser and then deletes it.
 * doGet resolves downloaded/<client_id>, requires it to be a direct child of the download
 * directory, and sends the first file listed there as an attachment. The attachment name comes
 * from entity_name after it is escaped by quoteFileName. Any exception is only logged, so the
 * client gets no error body.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * for file downloading from server
 */
@RemoteServiceRelativePath("rpc/zipFileDownload")
public class ZipFileDownloadServlet extends HttpServlet implements Constants.DownloadServicesConstants {

    private Logger _loggerCommon;

    public ZipFileDownloadServlet() {
        super();
        _loggerCommon = LoggerFactory.getLogger("com.mileren.webui.common");
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException,
            IOException {

        String clientId = req.getParameter("client_id");
        String entityName = req.getParameter("entity_name");

        try {
            File downloadDir = FileHelper.getWorkFile("downloaded");

            if (downloadDir.exists() && clientId != null) {
                File clientDir = new File(downloadDir.getPath() + File.separator + clientId);
                // The client directory must be a direct child of the download directory
                boolean insideDownloadDir = downloadDir.getCanonicalFile().equals(
                        clientDir.getCanonicalFile().getParentFile());
                if (insideDownloadDir && clientDir.exists()) {
                    File[] listZipFiles = clientDir.listFiles();
                    if (listZipFiles.length > 0) {
                        // Only the first listed file is sent; File.listFiles guarantees no
                        // particular order when the directory holds several.
                        File zipFile = listZipFiles[0];
                        int len = 0;
                        ServletOutputStream op = resp.getOutputStream();

                        resp.setContentType("application/x-zip");
                        // The content length is cast to int, matching setContentLength's parameter
                        // type.
                        resp.setContentLength((int) zipFile.length());

                        resp.setHeader("content-disposition", "attachment; filename=\""
                                + quoteFileName(entityName) + ".zip\"");

                        byte bbuf[] = new byte[1024];
                        DataInputStream in = new DataInputStream(new FileInputStream(zipFile));
                        try {
                            while ((len = in.read(bbuf)) != -1) {
                                op.write(bbuf, 0, len);
                            }
                            op.flush();
                            op.close();
                        } finally {
                            in.close();
                            zipFile.delete();
                            clientDir.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
        	if(_loggerCommon.isErrorEnabled()){
                _loggerCommon.error(e.toString(),e);
        	}
        }
    }

    /**
     * Escapes double quotes and backslashes with a backslash and drops control characters below
     * 0x20 and DEL, so the name fits inside the quoted filename. Example: a"b followed by a
     * newline becomes a\"b. A null name becomes the text "null" through String.valueOf.
     */
    private static String quoteFileName(String name) {
        String value = String.valueOf(name);
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c >= 0x20 && c != 0x7f) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
