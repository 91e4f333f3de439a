/*
 * Gathers version, build number and help URLs plus a license message into a PlatformInfo for the
 * web client. getPlatformInfo queries LicenseValidation twice, each call in its own try block so
 * one failure does not stop the other, then fills the version from PlatformVersion.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.PlatformInfoService;
import com.mileren.admin.webui.shared.PlatformInfo;
import com.mileren.internal.license.LicenseValidation;
import com.mileren.logger.GSLogConfigLoader;
import com.j_spaces.kernel.PlatformVersion;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * Serves {@link PlatformInfo} to the client that queries the server i.e version etc.<br>
 * 
 * Also handles some logic of the {@link LicenseValidation}.
 */
public class PlatformInfoServiceImpl extends GsRemoteServiceServlet
	implements PlatformInfoService {

	private Logger	_loggerCommon;

	/**
	 * Log configuration is loaded in the constructor, so it runs when the servlet object is
	 * created rather than in init.
	 */
	public PlatformInfoServiceImpl() {
		GSLogConfigLoader.getLoader("webui");
		_loggerCommon = Logger.getLogger( "com.mileren.webui.common" );
		_loggerCommon.config("PlatformInfoServiceImpl initialized");
	}
	
	
	@Override
	public PlatformInfo getPlatformInfo() {
		
		String licenseMessage = null;
		
		String productHelpUrlWithParameters = null;
		
		try {
			// If handleLicense throws, the exception is logged at SEVERE and licenseMessage stays
			// null, which is passed to PlatformInfo as is.
			licenseMessage = LicenseValidation.handleLicense( LicenseValidation.MANAGEMENT_TOOL_TYPE.WEBUI );
		} catch (Exception e) {
			
			if(_loggerCommon.isLoggable( Level.SEVERE )){
				_loggerCommon.log( Level.SEVERE, e.toString(), e );
			}
		}
		
		try {
			productHelpUrlWithParameters = LicenseValidation.handlePlatformHelpUrlWithParameter(
				LicenseValidation.MANAGEMENT_TOOL_TYPE.WEBUI );
		} catch (Exception e) {
			
			if(_loggerCommon.isLoggable( Level.SEVERE )){
				_loggerCommon.log( Level.SEVERE, e.toString(), e );
			}
		}
		
		// Whether the call failed or returned null, the plain product help URL is used, so the
		// fourth constructor argument below then equals the third.
		if(productHelpUrlWithParameters == null){
			productHelpUrlWithParameters = PlatformVersion.getProductHelpUrl();
		}
		
		com.mileren.admin.webui.shared.PlatformVersion platformVersion = 
			new com.mileren.admin.webui.shared.PlatformVersion(PlatformVersion.getShortOfficialVersion() ,
								PlatformVersion.getBuildNumber(),
								PlatformVersion.getProductHelpUrl(),
								productHelpUrlWithParameters,
								AdminHelper.isCloudifyVersion() );
		
		if(_loggerCommon.isLoggable(Level.FINE)){
			_loggerCommon.fine("Is Cloudify:" + AdminHelper.isCloudifyVersion() + ", official version:" + PlatformVersion.getShortOfficialVersion());
		}
		
		return new PlatformInfo(platformVersion, licenseMessage );

	}

}
