/*
 * Builds, on first request, the platform description the web UI shows: version, license type and
 * message, help URLs, Grafana connection details, security flag and idle session timeout.
 * getPlatformInfo checks the cached field and, when it is empty, calls initPlatformInfo. That
 * method gathers each piece from license, version, security and system-property sources, with
 * fallbacks where a lookup fails or is unset. The result is kept in the servlet instance and
 * returned unchanged on later calls.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.PlatformInfoService;
import com.mileren.admin.webui.shared.GrafanaConnectionDetails;
import com.mileren.admin.webui.shared.PlatformInfo;
import com.mileren.internal.license.Encoder;
import com.mileren.internal.license.LicenseInfo;
import com.mileren.internal.license.LicenseManager;
import com.mileren.internal.license.LicenseValidation;
import com.mileren.internal.version.PlatformVersion;
import com.mileren.logger.GSLogConfigLoader;
import com.mileren.security.service.SecurityResolver;

import java.util.Base64;

import javax.servlet.http.HttpServletRequest;

import org.openspaces.admin.internal.grafana.GrafanaDashboardsLifecycleHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlatformInfoServiceImpl extends GsRemoteServiceServlet implements PlatformInfoService {

	private static Logger _loggerCommon;
	
	private PlatformInfo platformInfo;

	static {
		GSLogConfigLoader.getLoader("webui");
		_loggerCommon = LoggerFactory.getLogger("com.mileren.webui.common");
	}

	public PlatformInfoServiceImpl() {
		_loggerCommon.debug("PlatformInfoServiceImpl initialized");
	}

	@Override
	@SuppressWarnings("deprecation")
	public PlatformInfo getPlatformInfo() {

		if (_loggerCommon.isDebugEnabled())
			_loggerCommon.debug("----START getPlatformInfo()");

		// Only the first call builds the info; later calls return the cached object even if the
		// request's host or port differ.
		if (platformInfo == null) {

			HttpServletRequest threadLocalRequest = this
					.getThreadLocalRequest();
			String schema = threadLocalRequest.getScheme();
			String serverName = threadLocalRequest.getServerName();
			int serverPort = threadLocalRequest.getServerPort();
			if (_loggerCommon.isDebugEnabled())
				_loggerCommon.debug("---getPlatformInfo(), schema=" + schema
						+ ", serverName=" + serverName + ", serverPort="
						+ serverPort);

			initPlatformInfo(schema, serverName, serverPort);
		}

		return platformInfo;
	}

	@SuppressWarnings("deprecation")
	private void initPlatformInfo(String schema, String serverName, int port) {

		/* Supposing that port was not changed since platformInfo creation. Revise if needed*/

		String licenseMessage = null;
		String productHelpUrlWithParameters = null;
		// A license failure is logged and leaves licenseMessage null, which is still passed into
		// PlatformInfo.
		try {
			LicenseInfo licenseInfo = LicenseValidation.handleLicense(
					LicenseValidation.ManagementToolType.WEBUI, new Encoder() {
						@Override
						protected byte[] encode(byte[] b) {
							return Base64.getEncoder().encode(b);
						}
					});
			licenseMessage = licenseInfo.getLicenseMessage();
			if (_loggerCommon.isDebugEnabled())
				_loggerCommon.debug("---licenseMessage retrieved:"
						+ licenseMessage);
		} catch (Exception e) {
			if (_loggerCommon.isErrorEnabled())
				_loggerCommon.error(e.toString(), e);
		}

		try {
			productHelpUrlWithParameters = LicenseValidation
					.handlePlatformHelpUrlWithParameter(LicenseValidation.ManagementToolType.WEBUI);
		} catch (Exception e) {
			if (_loggerCommon.isErrorEnabled())
				_loggerCommon.error(e.toString(), e);
		}

		// When the parameterized help URL is unavailable, the plain product help URL stands in, so
		// both help fields then hold the same value.
		if (productHelpUrlWithParameters == null)
			productHelpUrlWithParameters = PlatformVersion.getProductHelpUrl();

		String grafanaWebServerUrl = System.getProperty("com.gs.grafana.url");
		if (_loggerCommon.isDebugEnabled())
			_loggerCommon.debug("Passed grafana http server url system property [com.gs.grafana.url] value is:"
					+ grafanaWebServerUrl);
		// The com.gs.grafana.url property overrides the Grafana lifecycle handler, which is
		// consulted only when the property is unset.
		if (grafanaWebServerUrl == null) {
			grafanaWebServerUrl = GrafanaDashboardsLifecycleHandler.getInstance().getGrafanaUrl();
			
			if (_loggerCommon.isDebugEnabled())
				_loggerCommon.debug("Created grafana http server url:"
						+ grafanaWebServerUrl);
		}

		com.mileren.admin.webui.shared.PlatformVersion platformVersion = new com.mileren.admin.webui.shared.PlatformVersion(
				PlatformVersion.getOfficialVersion(),
				LicenseManager.getInstance().getLicenseType().toString()
						.toLowerCase(), com.mileren.internal.version.PlatformVersion
						.getInstance().getId(), PlatformVersion
						.getProductHelpUrl(), productHelpUrlWithParameters ,new GrafanaConnectionDetails(grafanaWebServerUrl));

		int sessionTimeout = getSessionTimeout();
		if (_loggerCommon.isDebugEnabled())
			_loggerCommon.debug("Official version:"
					+ PlatformVersion.getOfficialVersion() + ", licenseMessage="
					+ licenseMessage + ", platformVersion=" + platformVersion
					+ ", sessionTimeout=" + sessionTimeout + " seconds");
		platformInfo = new PlatformInfo(platformVersion, licenseMessage,
				SecurityResolver.isSecurityEnabled(), sessionTimeout);
	}

	/**
	 * Reads the idle timeout in seconds from com.gs.web-ui.idle-session-timeout: "900" yields 900,
	 * while an unset value yields 600, and a non-numeric value such as "15m" yields 600 with a
	 * warning.
	 */
	private int getSessionTimeout() {
		String prop = System.getProperty("com.gs.web-ui.idle-session-timeout");
		int sessionTimeout;
		if (prop != null) {
			try {
				sessionTimeout = Integer.parseInt(prop);
			} catch (NumberFormatException nfe) {
				_loggerCommon
						.warn("Failed to format passed session timeout, default value 600 will be used");
				sessionTimeout = 600;
			}
		} else
			sessionTimeout = 600;

		return sessionTimeout;
	}

}
