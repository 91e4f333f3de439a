/*
 * Names the four keys for upload client id, size, progress and completion.
 */
package com.mileren.admin.webui.shared;

/**
 * File upload interface.
 *
 */
public interface FileUpload {
	String CLIENT_ID_NAME = "clientId";
	String FILE_SIZE = "file_size";
	String UPLOADED_PROGRESS = "progress";
	String UPLOAD_COMPLETED = "completed";	
}
