/*
 * Declares six asynchronous repository and install operations. None of them returns a value; each
 * result arrives through a RestCallback typed with the matching response object.
 */
package com.mileren.admin.webui.client.rest;

import com.mileren.admin.webui.client.rest.dto.BaseRestResponse;
import com.mileren.admin.webui.client.rest.dto.CliOutputRestResponse;
import com.mileren.admin.webui.client.rest.dto.InstallRestResponse;
import com.mileren.admin.webui.client.rest.dto.ReadFileRestResponse;
import com.mileren.admin.webui.client.rest.dto.RepositoryTree;
import com.mileren.admin.webui.client.rest.util.RestCallback;

/**
 * Rest client side contract definition
 * @see RestImpl
 * 
 *
 */
public interface Rest {
	
	void listRepositories(String userId, RestCallback<BaseRestResponse> restCallback);
	
	void browseRepository(String userId, String repositoryUrl, RestCallback<RepositoryTree> restCallback);
	
	void readRepositoryFile(String repositoryUrl, String repositoryFilePath, RestCallback<ReadFileRestResponse> restCallback);
	
	/**
	 * overrideVersion is passed alongside the new content, and the callback gets the same response
	 * type as a plain file read.
	 */
	void updateRepositoryFile(String repositoryUrl, String repositoryFilePath, String content, String overrideVersion, RestCallback<ReadFileRestResponse> restCallback);
	
	void install(String repositoryUrl, String path, RestCallback<InstallRestResponse> restCallback);
	
	/**
	 * The id taken here has the same form that InstallRestResponse exposes through
	 * uniqueInstallId.
	 */
	void getInstallOutput(String uniqueInstallId, RestCallback<CliOutputRestResponse> restCallback);
}
