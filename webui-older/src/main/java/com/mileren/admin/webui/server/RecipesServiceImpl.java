package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.RecipesService;
import com.mileren.admin.webui.shared.recipes.RecipeAddress;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.openspaces.admin.Admin;
import org.openspaces.admin.AdminException;
import org.openspaces.admin.gsm.GridServiceManager;
import org.openspaces.admin.internal.gsm.InternalGridServiceManager;
import org.openspaces.admin.pu.ProcessingUnit;

/**
 * Downloads recipe service files of a processing unit from the code base of its managing grid
 * service manager into the local download directory, and reuses a local copy while it is still
 * current.
 */
public class RecipesServiceImpl extends GsRemoteServiceServlet implements RecipesService {

	private static Logger _loggerCommon = Logger.getLogger("com.mileren.webui.common");

	/**
	 * @see com.mileren.admin.webui.client.RecipesService#fetchServiceFile(RecipeAddress, long)
	 */
	@Override
	public boolean fetchServiceFile(RecipeAddress recipeAddress, long lastModified) {
		boolean fetched = false;
		String path = null;
		
		String puName = recipeAddress.getProcessingUnitName();
		String fileName = recipeAddress.getFileName();
		
		// determines if file should be fetched remotely or not
		boolean fetchNeeded = ServerHelper.isServiceFileFetchNeeded(puName, fileName, lastModified);
		if ( _loggerCommon.isLoggable(Level.FINE) ) {
			_loggerCommon.log(Level.FINE, "> fetchServiceFile: fetchNeeded=" + fetchNeeded);
		}
		
		if ( !fetchNeeded ) {
			// file already fetched, return path of file on disk
			path = ServerHelper.getDownloadedServiceFilePath(puName, fileName);
		} else {
			// need to fetch file from the code base URL of the PU
			String codeBaseUrl = retrieveCodeBaseUrl(puName);
			String serviceFileUrl = ServerHelper.buildServiceFileUrl(codeBaseUrl, puName, fileName);
			// Null when no code base URL was found, for example when the PU is unknown or has no
			// managing manager. In that case nothing is downloaded and false is returned.
			if ( serviceFileUrl != null ) {
				if ( _loggerCommon.isLoggable(Level.INFO) ) {
					_loggerCommon.log(Level.INFO, "> fetchServiceFile: serviceFileUrl=" + serviceFileUrl);
				}
	
				try {
					// path of the saved service file on disk
					path = ServerHelper.saveServiceFileOnDisk(fileName, serviceFileUrl, puName, lastModified);
					// Set only after the save succeeds. true means a fresh download happened.
					// false means either the local copy was current or nothing could be fetched.
					fetched = true;
				} catch( Exception e ) {
					_loggerCommon.log(Level.SEVERE, "Failed to save file on disk, serviceFileUrl=" + serviceFileUrl, e);
				}
			}
		}
		
		if ( _loggerCommon.isLoggable(Level.INFO) ) {
			_loggerCommon.log(Level.INFO, "> fetchServiceFile: before return > path=" + path);
		}
		
		return fetched;
	}

	/**
	 * Retrieves the code base URL of the grid service manager managing the given PU.
	 * @param puName
	 * @return the code base URL, or null if the PU is not found
	 * @throws AdminException
	 */
	private String retrieveCodeBaseUrl(String puName) throws AdminException {
		String codeBaseUrl = null;
		
		Admin admin = ServerHelper.getAdmin(getServletContext(), getThreadLocalRequest());
		ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit(puName);
		
		if ( processingUnit != null ) {
			GridServiceManager managingGridServiceManager = processingUnit.getManagingGridServiceManager();
			// A null manager passes through the cast, and getCodeBaseUrl returns null for it.
			codeBaseUrl = ServerHelper.getCodeBaseUrl((InternalGridServiceManager) managingGridServiceManager);
		}
		
		return codeBaseUrl;
	}
}
