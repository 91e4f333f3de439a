/*
 * Sends a prepared zip file to the browser as a download, then removes it. doGet uses client_id to
 * find a per-client folder under temp/downloaded, relative to the working directory. It streams
 * the first file listed there and names the attachment after entity_name, passed through
 * toHeaderFileName. The file and its folder are deleted after streaming, whether or not the copy
 * succeeded. Any failure is only logged, so the response gets no error body.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@RemoteServiceRelativePath("rpc/zipFileDownload")
public class ZipFileDownloadServlet extends HttpServlet implements Constants.DownloadServicesConstants{

	private Logger _loggerCommon = Logger.getLogger("com.mileren.webui.common");
	
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
	throws ServletException, IOException {
			
		String clientId = req.getParameter("client_id");
		String entityName = req.getParameter("entity_name");
				
		try{			
			// Getting temp directory to store downloaded file
			File downloadDir = new File("temp" + File.separator + "downloaded");
			if(downloadDir.exists() && clientId!=null){
				
				// A client_id such as "../x" resolves to a sibling of downloaded, whose parent is
				// temp, so the canonical-parent check below rejects it.
				File clientDir = new File(downloadDir.getPath() + File.separator + clientId);
				
				// only serve directories located directly under the download directory
				if(clientDir.exists() && downloadDir.getCanonicalFile().equals(clientDir.getCanonicalFile().getParentFile())){
					
					File[] listZipFiles = clientDir.listFiles();
					
					if(listZipFiles.length > 0)
					{			
						// Only the first entry is sent, and listFiles gives no fixed order, so
						// with several files in the folder the one sent is not fixed.
						File zipFile = listZipFiles[0];
						
						int length = 0;
						ServletOutputStream op = resp.getOutputStream();
						resp.setContentType("application/x-zip");			
						//Set the size of the file.
						resp.setContentLength((int)zipFile.length());			
						//Set the header.
						
						resp.setHeader("content-disposition", "attachment; filename=\"" + toHeaderFileName(entityName) + ".zip\"");
						byte[] bbuf = new byte[1024];
						DataInputStream in = new DataInputStream(new FileInputStream(zipFile));
						try {
						
						while ((length = in.read(bbuf)) != -1) {
							op.write(bbuf, 0, length);
						}
						
						op.flush();
						op.close();
						} finally {
						in.close();
						
						// delete tmp file and dir
						zipFile.delete();
						// A directory delete succeeds only once the directory is empty, so the zip
						// has to be deleted first.
						clientDir.delete();
						}
					}
				}
			}
		}
		catch(Exception e){
			
			// Nothing is written to the response here, so the client receives an empty or partial
			// download.
			if (_loggerCommon.isLoggable(Level.SEVERE)) {
				_loggerCommon.log(Level.SEVERE, e.toString(), e);
			}
		}
	}
	
	/**
	 * Replaces control characters, DEL, quote and backslash with '_' so the name cannot end the
	 * quoted header value; a null name becomes "null", and my "app" becomes my _app_.
	 */
	private static String toHeaderFileName(String name) {
		String value = String.valueOf(name);
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			sb.append((c < 0x20 || c == 0x7f || c == '"' || c == '\\') ? '_' : c);
		}
		return sb.toString();
	}
}
