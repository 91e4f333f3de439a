/*
 * Singleton implementation of the REST contract. Each method builds a string map whose "cmd" entry
 * names the server operation and whose other entries carry the arguments. It then hands that map
 * and the caller's callback to RestUtils and returns at once, and the outcome is delivered later
 * through the callback. Only updateRepositoryFile sends a POST, with the file content in a JSON
 * body; every other operation sends a GET with parameters only.
 */
package com.mileren.admin.webui.client.rest;

import com.mileren.admin.webui.client.rest.dto.BaseRestResponse;
import com.mileren.admin.webui.client.rest.dto.CliOutputRestResponse;
import com.mileren.admin.webui.client.rest.dto.FileContentRequestBody;
import com.mileren.admin.webui.client.rest.dto.InstallRestResponse;
import com.mileren.admin.webui.client.rest.dto.ReadFileRestResponse;
import com.mileren.admin.webui.client.rest.dto.RepositoryTree;
import com.mileren.admin.webui.client.rest.util.RestCallback;
import com.mileren.admin.webui.client.rest.util.RestUtils;

import java.util.HashMap;

/**
 * Rest client side implementation. Currently we support only GET and POST requests. Responses are JSON (See {@link BaseRestResponse} 
 * object is returned in the callback).
 * 
 * @see RestUtils#sendGet(RestCallback, java.util.Map)
 * @see RestUtils#sendPost(RestCallback, java.util.Map, BaseRestRequestBody)
 *
 */
public class RestImpl implements Rest {
	
	/**
	 * Created eagerly when the class loads. Together with the private constructor, this makes
	 * get() the only way to obtain an instance.
	 */
	private static final RestImpl ri = new RestImpl();

	private RestImpl() {
		super();
	}
	
	public static Rest get() {
		return ri;
	}

	@Override
	public void browseRepository(String userId, String repositoryUrl, RestCallback<RepositoryTree> restCallback) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Every request carries "cmd"; the other keys vary by operation, for example "user_id" and
		// "repo_url" here.
		map.put("cmd", "browse_repo");
		map.put("user_id", userId);
		map.put("repo_url", repositoryUrl);
		
		// The explicit type witness ties the generic send to the RepositoryTree callback; the
		// calls further down without one rely on inference from the callback type.
		RestUtils.<RepositoryTree>sendGet(restCallback, map);
	}

	@Override
	public void readRepositoryFile(String repositoryUrl, String repositoryFilePath, RestCallback<ReadFileRestResponse> restCallback) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "read_repo_file");
		map.put("repo_url", repositoryUrl);
		map.put("file_path", repositoryFilePath);
		
		RestUtils.<ReadFileRestResponse>sendGet(restCallback, map);
	}
	
	@Override
	public void updateRepositoryFile(String repositoryUrl, String repositoryFilePath, String content,
			String overrideVersion, RestCallback<ReadFileRestResponse> restCallback) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "update_repo_file");
		map.put("repo_url", repositoryUrl);
		map.put("file_path", repositoryFilePath);
		// HashMap accepts a null overrideVersion, so the entry is put even when no version is
		// given. What RestUtils does with a null value is decided there.
		map.put("override_version", overrideVersion);
		
		// The content goes into the request body rather than the parameter map, so it is the only
		// argument not sent as a key.
		FileContentRequestBody requestBody = FileContentRequestBody.create(content);
		
		RestUtils.<ReadFileRestResponse>sendPost(restCallback, map, requestBody);
	}

	@Override
	public void install(String repositoryUrl, String path, RestCallback<InstallRestResponse> restCallback) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "install_recipe");
		map.put("repo_url", repositoryUrl);
		map.put("file_path", path);
		
		// Starting an install uses GET. The response gives the unique install id that
		// getInstallOutput later takes.
		RestUtils.<InstallRestResponse>sendGet(restCallback, map);
	}

	@Override
	public void listRepositories(String userId, RestCallback<BaseRestResponse> restCallback) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "list_repositories");
		map.put("user_id", userId);
		
		RestUtils.sendGet(restCallback, map);
	}
	
	@Override
	public void getInstallOutput(String uniqueInstallId, RestCallback<CliOutputRestResponse> restCallback) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "get_install_output");
		map.put("unique_install_id", uniqueInstallId);
		
		RestUtils.sendGet(restCallback, map);
	}
}
