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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

@RemoteServiceRelativePath("rpc/fileUpload")
/**
 * A Servlet used by the GWT WebUI client in order to handle file uploads.<br>
 * This servlet has a direct mapping to the path 'fileUpload', this is done because, unlike the case with GWT remote services,<br>
 * when handling file uploads GWT does not apply the mapping to this servlet path
 * 
 * */

public class FileUploadServlet extends HttpServlet implements FileUpload, Constants.DownloadServicesConstants{

	
	private Map<Object , ProgressInfo> _uploadProgressMap = Collections.synchronizedMap(new HashMap<Object , ProgressInfo>());
	
	private Logger _loggerCommon = Logger.getLogger( "com.mileren.webui.common" );
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException { 
		

		String clientId = request.getParameter("clientId");
		PrintWriter out = response.getWriter();
		
		_uploadProgressMap.keySet();
		
		ProgressInfo progressInfo = _uploadProgressMap.get(clientId);
		
		if(progressInfo != null){
			String message = 
				progressInfo.isCompleted() ? "completed" : ("file_size" +"=" +progressInfo.getFileSize() +";"+ "progress"+"="+progressInfo.getUploadProgress());
				
			out.print(message);
			out.flush();
			out.close();
			
			if(progressInfo.isCompleted()){	//upload completed remove client entry fom map
				_uploadProgressMap.remove(clientId);
			}
		}
		
	}

	/**
	 * Handles uploading of a file from GWT client
	 * */
	public void doPost(HttpServletRequest request, HttpServletResponse response) 
	throws ServletException, IOException {
		
		ServletFileUpload upload = new ServletFileUpload();
		String clientId = request.getParameter("clientId");
		
		// the request content length is used as the file size
		int contentLength = request.getContentLength();
		
		File uploadClientDir = new File("temp" + File.separator + "uploaded" + File.separator + clientId);
		
		// reject client ids that resolve outside the upload directory
		if(!isWithin(new File("temp" + File.separator + "uploaded"), uploadClientDir)){
			return;
		}
		
		if(!uploadClientDir.exists()){	//The folder that receives uploaded files does not exist
			//Create the directory
			uploadClientDir.mkdirs();
		}
		
		// Parse the request
		FileItemIterator iter = null;
		try {
			iter = upload.getItemIterator(request);
			while (iter.hasNext()) {
			    FileItemStream item = iter.next();
			    String name = item.getFieldName();
			    InputStream is = item.openStream();
			    File file = new File(uploadClientDir + File.separator + name);
				
			    // reject field names that resolve outside the client directory
			    if(!isWithin(uploadClientDir, file)){
			    	is.close();
			    	continue;
			    }
			    
			    if(file.exists() && _loggerCommon.isLoggable( Level.FINE )){	//File exists
			    	_loggerCommon.fine( "Already existing file " + file.getPath() + " will be replaced." );
			    }

			    int uploadProgress=0;
			    FileOutputStream fos = null;
			    try {
			    fos = new FileOutputStream(file);
				
				byte buf[] = new byte[4096];
				int index = 0;
				int len = 0;
				while((len = is.read(buf, 0, buf.length))!=-1){//-1 == EOF
					index++;
				    fos.write(buf, 0, len);
				    
				    uploadProgress = uploadProgress + len;
				    ProgressInfo progressInfo = new ProgressInfo(contentLength, uploadProgress);
				    _uploadProgressMap.put(clientId, progressInfo);
				    
				    if(index%200==0){	//Pause briefly every 200 chunks
				    	Thread.sleep(30);
				    }
				}
				fos.flush();
			    } finally {
			    	try {
			    		if(fos != null){
			    			fos.close();
			    		}
			    	} finally {
			    		is.close();
			    	}
			    }
			  }
			
		} catch (Exception e) {
			_loggerCommon.log( Level.SEVERE, "File upload failed", e );
			throw new ServletException(e);
		} finally {
			// completed once all items are read or the upload failed, so the poller stops
			_uploadProgressMap.put(clientId, new ProgressInfo(contentLength, contentLength));
		}
	}
	
	private static boolean isWithin(File parent, File child) throws IOException {
		String parentPath = parent.getCanonicalPath();
		String childPath = child.getCanonicalPath();
		return childPath.equals(parentPath) || childPath.startsWith(parentPath + File.separator);
	}
	
	/**
	 * Progress info retrieved by this servlet about the file upload status
	 * */
	private static class ProgressInfo {
		private int _fileSize;
		private int _uploadProgress;
		private boolean _completed;

		public ProgressInfo(int fileSize, int uploadProgress){
			_fileSize = fileSize;
			_uploadProgress = uploadProgress;
			
			_completed = _fileSize == _uploadProgress;
		}
		
		/**
		 * Returns the bytes count of the file size
		 * @return int: The file size
		 * */
		public int getFileSize() {
			return _fileSize;
		}
		
		/**
		 * Returns the bytes count of uploaded progress
		 * @return int: The uploaded progress
		 * */
		public int getUploadProgress() {
			return _uploadProgress;
		}
		public boolean isCompleted() {
			return _completed;
		}
	}
}
