/*
 * Accepts multipart uploads into a per-client work directory and reports their progress to polling
 * GET requests. doPost streams each multipart item to a file named after its form field. After
 * every chunk it replaces the client's entry in the shared synchronized progress map, and doGet
 * reads that entry by the same clientId parameter. In its finally block doPost stores an entry
 * whose progress equals the content length, which is what makes doGet answer "completed". doGet
 * then removes the entry, so a later poll gets an empty body.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.FileUpload;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RemoteServiceRelativePath("rpc/fileUpload")
public class FileUploadServlet extends HttpServlet
    implements FileUpload, Constants.DownloadServicesConstants {

    /**
     * Keyed by the clientId request parameter; doPost writes entries on the upload thread while
     * doGet reads and removes them on other request threads, hence the synchronized wrapper.
     */
    private Map<Object, ProgressInfo> _uploadProgressMap =
        Collections.synchronizedMap(new HashMap<Object, ProgressInfo>());
    private Logger _loggerCommon = LoggerFactory.getLogger("com.mileren.webui.common");

    /**
     * With no entry for the clientId nothing is written, so the body is empty; otherwise it is
     * "completed" or a string such as "file_size=52000;progress=8192".
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        String clientId = request.getParameter("clientId");
        PrintWriter out = response.getWriter();

        _uploadProgressMap.keySet();
        ProgressInfo progressInfo = _uploadProgressMap.get(clientId);

        if (progressInfo != null) {
            String message;
            if (progressInfo.isCompleted()) {
                message = "completed";
            } else {
                message =
                    "file_size=" + progressInfo.getFileSize()
                            + ";"
                            + "progress"
                            + "="
                            + progressInfo.getUploadProgress();
            }
            out.print(message);
            out.flush();
            out.close();

            if (progressInfo.isCompleted()) {
                _uploadProgressMap.remove(clientId);
            }

        }
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        ServletFileUpload upload = new ServletFileUpload();
        String clientId = request.getParameter("clientId");

        // Rejects with 400 any clientId that is not a single path segment, since it is used to
        // build the upload directory; a missing clientId passes this check.
        if (clientId != null && !isSingleSegment(clientId)) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }

        // getContentLength covers the whole multipart body, with boundaries and every field, and
        // is -1 when unknown; this value is the file_size reported to pollers.
        int contentLength = request.getContentLength();
        if (_loggerCommon.isDebugEnabled())
            _loggerCommon.debug("---Within doPost, contentLength=" + contentLength);
        File uploadClientDir =
            FileHelper.getWorkFile(
                "uploaded",
                clientId);
        if (!uploadClientDir.exists())
            uploadClientDir.mkdirs();
        try {
            FileItemIterator iter = upload.getItemIterator(request);
            while (iter.hasNext()) {
                FileItemStream item = iter.next();
                // The form field name, not the submitted file name, becomes the stored file name.
                String name = item.getFieldName();
                // keep only the last path segment so the file stays inside the client directory
                if (name != null)
                    name = new File(name).getName();
                InputStream is = item.openStream();
                File file = new File(uploadClientDir + File.separator + name);
                if (file.exists()) {
                    if (_loggerCommon.isDebugEnabled())
                        _loggerCommon.debug("Already existing file " + file.getPath()
                                + " will be replaced.");
                }
                // Progress restarts at zero for each item, so with several items the reported
                // progress drops back between them.
                int uploadProgress = 0;
                FileOutputStream fos = null;
                try {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int index = 0;
                int len;
                while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                    index++;
                    fos.write(buffer, 0, len);
                    uploadProgress += len;
                    // Mid-stream entries count only this item's bytes, which stay below the
                    // multipart body's contentLength, so they report not completed.
                    ProgressInfo progressInfo =
                        new ProgressInfo(contentLength, uploadProgress);
                    _uploadProgressMap.put(clientId, progressInfo);
                    // Every 200 reads the thread pauses 30 ms; with full 4096-byte reads that is
                    // one pause per 819,200 bytes, which throttles the copy rate.
                    if (index % 200 == 0) {
                        Thread.sleep(30);
                    }
                }
                fos.flush();
                } finally {
                    try {
                        if (fos != null)
                            fos.close();
                    } finally {
                        is.close();
                    }
                }
            }
        } catch (Exception e) {
            _loggerCommon.error("File upload failed", e);
            throw new ServletException(e);
        } finally {
            // Forcing progress to contentLength makes the stored entry report completed once all
            // items are read or the upload has failed, whatever byte count was read.
            _uploadProgressMap.put(clientId, new ProgressInfo(contentLength, contentLength));
        }
    }

    /**
     * Accepts only a name with no forward or back slash, not "." or "..", and unchanged by
     * File.getName; for example "client7" passes while "a/b" and ".." fail.
     */
    private static boolean isSingleSegment(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && !name.equals(".") && !name.equals("..")
                && name.equals(new File(name).getName());
    }

    /**
     * Immutable snapshot of one upload; completed is fixed at construction, so (52000, 52000) is
     * completed and (52000, 8192) is not.
     */
    private static class ProgressInfo {
        private int _fileSize;
        private int _uploadProgress;
        private boolean _completed;

        public ProgressInfo(final int fileSize, final int uploadProgress) {
            super();
            _fileSize = fileSize;
            _uploadProgress = uploadProgress;
            _completed = _fileSize == _uploadProgress;
        }

        public int getFileSize() {
            return _fileSize;
        }

        public int getUploadProgress() {
            return _uploadProgress;
        }

        public boolean isCompleted() {
            return _completed;
        }
    }
}
