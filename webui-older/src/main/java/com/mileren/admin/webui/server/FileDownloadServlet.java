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

/**
 * A servlet that is responsible for downloading a file which was previously uploaded.<br>
 * This servlet has a direct mapping to the path 'fileDownload', this is done because, unlike the case with GWT remote services,<br>
 * when handling file downloads GWT does not apply the mapping to this servlet directly (e.g. it will not look in its mappings to find the servlet's path)
 * 
 * */

@RemoteServiceRelativePath("rpc/fileDownload")
public class FileDownloadServlet extends HttpServlet implements Constants.DownloadServicesConstants {
	
	
	private Logger _loggerCommon = Logger.getLogger( "com.mileren.webui.common" );
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
	throws ServletException, IOException {

		String fileName = req.getParameter("file_name");
		String puName = req.getParameter("pu_name");

		try {
			if(fileName != null){

				// creating a sub dir for the puName
				File downloadDir = ServerHelper.getDownloadDirectory();

				File file = new File(downloadDir.getPath() + File.separator + puName + File.separator + fileName);

				// reject names that resolve outside the download directory
				if (!file.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
					return;
				}

				if (file.exists()) {

					int length   = 0;
					ServletOutputStream op       = resp.getOutputStream();
					String mimetype = this.getServletContext().getMimeType(fileName);

					resp.setContentType(mimetype);
					resp.setContentLength((int)file.length());
					resp.setHeader( "content-disposition", "attachment; filename=\"" +
							fileName + "\"");

					byte[] bbuf = new byte[1024];

					DataInputStream in = new DataInputStream(new FileInputStream(file));

					try {
						while ((in != null) && ((length = in.read(bbuf)) != -1))
						{
							op.write(bbuf,0,length);
						}

						op.flush();
						op.close();
					} finally {
						in.close();
					}
					
				}
			}
		}catch(Exception e){
			if(_loggerCommon.isLoggable( Level.SEVERE )){
				_loggerCommon.log( Level.SEVERE, e.toString(), e );
			}
		}
	}
}
