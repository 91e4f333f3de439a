package com.mileren.admin.webui.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.google.gwt.user.server.rpc.SerializationPolicy;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class GsRemoteServiceServlet extends RemoteServiceServlet 
{

	private Logger _logger = Logger.getLogger("com.mileren.webui.common");
	
	/**
	 * Reconstructs the URL from the request context path
	 * and the moduleBaseURL captured from GWT. 
	 */
	@Override
	protected SerializationPolicy doGetSerializationPolicy( 
			HttpServletRequest request,
			String moduleBaseURL, 
			String strongName) {

		String reconstructedUrl = null;
		try {
			URL url = new URL(moduleBaseURL);
			
			//extract the module url
			StringBuilder sb = new StringBuilder(url.getPath());
			//remove last slash
			if (sb.charAt(sb.length() -1) == '/') {
					sb.deleteCharAt(sb.length() -1);
			}

			//strip application context part
			String path = sb.substring(sb.lastIndexOf("/"));
			
			//use request context and module base
			String newPath = request.getContextPath() + path + '/';
		
			//reconstruct
			url = new URL(url.getProtocol(), url.getHost(), url.getPort(), newPath);
			reconstructedUrl = url.toString();
			
		} catch (MalformedURLException e) {
			_logger.severe(String.format(
					"could not reconstruct URL from module base URL [%s] with strong name [%s]", 
						moduleBaseURL, strongName));
			e.printStackTrace();
		}
		
		return super.doGetSerializationPolicy(request, 
				reconstructedUrl, strongName);
	}
	
}
