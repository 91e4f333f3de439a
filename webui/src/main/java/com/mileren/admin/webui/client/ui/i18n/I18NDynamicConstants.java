/*
 * Supplies display names for services and grid components, deploy and undeploy labels, the
 * application title and three RPC timeouts. The timeouts are read in the constructor from the
 * page's ClientProperties dictionary, with defaults applied. The strings are filled only after
 * injectDeferredLoadResources asynchronously injects a locale-specific script built by
 * DeferredLoadResource. On success they are read from the ServicesDynamicProperties dictionary; on
 * failure they come from I18N.DYNAMIC_CONSTANTS_FALLBACK. Either way the callback then resumes
 * Gs_webui initialization, so application startup depends on this call.
 */
package com.mileren.admin.webui.client.ui.i18n;

import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.ui.utils.ConsoleJS;
import com.google.gwt.core.client.Callback;
import com.google.gwt.i18n.client.Dictionary;
import com.google.gwt.i18n.client.LocaleInfo;

public class I18NDynamicConstants {
	
	/**
	 * Name, action and title strings stay null until the injection callback fills them in.
	 */
	private String _serviceName;
	private String _serviceInstanceName;
	private String _servicesName;
	private String _serviceInstancesName;
	private String _gsaName;
	private String _gsmName;
	private String _gscName;
	private String _esmName;
	private String _lusName;
	private String _managerName;
	private String _managersName;
	private String _gsaInstancesName;
	private String _gsmInstancesName;
	private String _gscInstancesName;
	private String _esmInstancesName;
	private String _lusInstancesName;
	private String _deployAction;
	private String _undeployAction;
	private String _appTitle;
	/**
	 * After a successful ClientProperties lookup, any timeout still zero is replaced with a
	 * default; if the dictionary itself cannot be found, all three stay 0.
	 */
	private int _rpcRequestTimeout;
	private int _rpcSpaceDemoteRequestTimeout;
	private int _rpcServicesDumpRequestTimeout;
	
	/**
	 * Only the RPC timeouts are loaded here; the name and title strings need
	 * injectDeferredLoadResources.
	 */
	public I18NDynamicConstants() {
		loadClientProperties();
	}
	
	/**
	 * Starts the asynchronous load; Gs_webui continues its initialization only from the callback,
	 * whether the script load succeeds or fails.
	 */
	public void injectDeferredLoadResources(final Gs_webui gsWebui){
		injectDynamicProps(gsWebui);
	}
	
	private void injectDynamicProps(final Gs_webui gsWebui){
		final String localeName = LocaleInfo.getCurrentLocale().getLocaleName();
		final DeferredLoadResource.Config.Product product = DeferredLoadResource.Config.Product.XAP;
		
		// Builds the script URL from base name dynamic_props, product XAP and the current locale:
		// for "fr" it is i18n/dynamic_props_xap_fr.js, while "en" or "default" give
		// i18n/dynamic_props_xap.js.
		DeferredLoadResource.get(
				new DeferredLoadResource.Config().product(product).resourceBaseName("dynamic_props").locale(localeName))
		  .inject(new Callback<Void, Exception>() {
			
			// When the script cannot be loaded, every string comes from the compiled fallback
			// constants before initialization continues.
			@Override
			public void onFailure(Exception reason) {
				ConsoleJS.error("failed to inject dynamic properties script for locale [" + localeName + "] on product ["+product+"]. loading fallback properties");
				loadDynamicPropsFallback();
				gsWebui.fetchDiscoveryDetailsDefaultInitializationAndInitialize();
			}
			
			// The injected script is read through the ServicesDynamicProperties dictionary next,
			// and initialization continues even if that read fails.
			@Override
			public void onSuccess(Void result) {
				ConsoleJS.log("dynamic properties were loaded successfully for locale [" + localeName + "] on product ["+product+"]. loading injected properties from dictionary.");
				loadDynamicPropsDictionary();
				gsWebui.fetchDiscoveryDetailsDefaultInitializationAndInitialize();
			}
		});
	}
	
	
	/**
	 * If the dictionary is missing, getDictionary throws, the trace is printed and none of the
	 * four init steps runs, so the fallback constants are not applied on this path. initTitle runs
	 * after initActions, so its appTitle value is the one kept.
	 */
	private void loadDynamicPropsDictionary() {
		try {
			Dictionary servicesDynamicProps = Dictionary.getDictionary("ServicesDynamicProperties");
			initServicesNames(servicesDynamicProps);
			initGridServicesNames(servicesDynamicProps);
			initActions(servicesDynamicProps);
			initTitle(servicesDynamicProps);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Fills every name, action and title field from DYNAMIC_CONSTANTS_FALLBACK, without consulting
	 * any dictionary.
	 */
	private void loadDynamicPropsFallback(){
		initServicesNamesFallback();
		initGridServicesNamesFallback();
		initActionsFallback();
		initTitleFallback();
	}

	/**
	 * A missing ClientProperties dictionary is logged and skips initServiceProperties entirely,
	 * leaving all three timeouts at 0.
	 */
	private void loadClientProperties() {
		try {
			Dictionary servicesProperties = Dictionary.getDictionary("ClientProperties");
			initServiceProperties(servicesProperties);
		} catch (Exception e) {
			ConsoleJS.error("loadClientProperties failed due:" + e.toString());
		}		
	}

	/**
	 * The three values are parsed in order, and an exception stops the rest, leaving the later
	 * fields at 0; the zero checks then supply defaults. Example: rpcRequestTimeout "5000" with no
	 * demote key gives 5000, 120000 and 2400000. An explicit "0" also gets its default, while a
	 * negative value is kept.
	 */
	private void initServiceProperties(Dictionary servicesProperties) {
		try{
			_rpcRequestTimeout = Integer.parseInt(servicesProperties.get("rpcRequestTimeout"));
			_rpcSpaceDemoteRequestTimeout = Integer.parseInt(servicesProperties.get("rpcRequestSpaceDemoteTimeout"));
			_rpcServicesDumpRequestTimeout = Integer.parseInt(servicesProperties.get("rpcRequestServicesDumpTimeout"));
		}catch (Exception e){
			ConsoleJS.error("initServiceProperties failed due:" + e.toString());
		}
		
		if(_rpcRequestTimeout == 0){
			_rpcRequestTimeout = 17000;
		}
		if(_rpcSpaceDemoteRequestTimeout == 0){
			_rpcSpaceDemoteRequestTimeout = 120000;
		}
		if(_rpcServicesDumpRequestTimeout == 0){
			_rpcServicesDumpRequestTimeout = 40*60*1000;
		}
	}

	/**
	 * Dictionary.get throws for a missing key, so a missing entry leaves that name and the ones
	 * after it null while earlier ones keep their values; no fallback applies here.
	 */
	private void initServicesNames(Dictionary servicesDynamicProps) {
		try{
			_serviceName = servicesDynamicProps.get("serviceName");
			_serviceInstanceName = servicesDynamicProps.get("serviceInstanceName");
			_servicesName = servicesDynamicProps.get("servicesName");
			_serviceInstancesName = servicesDynamicProps.get("serviceInstancesName");
		}catch (Exception e){
			ConsoleJS.error("initServicesNames failed due:" + e.toString());
		}
	}
	
	private void initServicesNamesFallback(){
		_serviceName = I18N.DYNAMIC_CONSTANTS_FALLBACK.serviceName();
		_serviceInstanceName = I18N.DYNAMIC_CONSTANTS_FALLBACK.serviceInstanceName();
		_servicesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.servicesName();
		_serviceInstancesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.serviceInstancesName();
	}

	/**
	 * Behaves like initServicesNames: reading stops at the first missing key and the remaining
	 * grid names stay null.
	 */
	private void initGridServicesNames(Dictionary servicesDynamicProps) {
		try{
			_gsaName = servicesDynamicProps.get("gsaName");
			_gsmName = servicesDynamicProps.get("gsmName");
			_gscName = servicesDynamicProps.get("gscName");
			_esmName = servicesDynamicProps.get("esmName");
			_lusName = servicesDynamicProps.get("lusName");
			_managerName = servicesDynamicProps.get("managerName");
			_managersName = servicesDynamicProps.get("managersName");
			_gsaInstancesName = servicesDynamicProps.get("gsaInstancesName");
			_gsmInstancesName = servicesDynamicProps.get("gsmInstancesName");
			_gscInstancesName = servicesDynamicProps.get("gscInstancesName");
			_esmInstancesName = servicesDynamicProps.get("esmInstancesName");
			_lusInstancesName = servicesDynamicProps.get("lusInstancesName");
		}catch (Exception e){
			ConsoleJS.error("initGridServicesNames failed due:" + e.toString());
		}
	}
	
	private void initGridServicesNamesFallback(){
		_gsaName = I18N.DYNAMIC_CONSTANTS_FALLBACK.gsaName();
		_gsmName = I18N.DYNAMIC_CONSTANTS_FALLBACK.gsmName();
		_gscName = I18N.DYNAMIC_CONSTANTS_FALLBACK.gscName();
		_esmName = I18N.DYNAMIC_CONSTANTS_FALLBACK.esmName();
		_lusName = I18N.DYNAMIC_CONSTANTS_FALLBACK.lusName();
		_managerName = I18N.DYNAMIC_CONSTANTS_FALLBACK.managerName();
		_managersName = I18N.DYNAMIC_CONSTANTS_FALLBACK.managersName();
		_gsaInstancesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.gsaInstancesName();
		_gsmInstancesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.gsmInstancesName();
		_gscInstancesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.gscInstancesName();
		_esmInstancesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.esmInstancesName();
		_lusInstancesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.lusInstancesName();
	}
	
	/**
	 * Also reads appTitle, but initTitle runs right after and overwrites it; the deploy and
	 * undeploy labels have no fallback on this path.
	 */
	private void initActions(Dictionary servicesDynamicProps) {
		try{
			_deployAction = servicesDynamicProps.get("deployAction");
			_undeployAction = servicesDynamicProps.get("undeployAction");
			_appTitle = servicesDynamicProps.get("appTitle");
		}catch (Exception e){
			ConsoleJS.error("initActions failed due:" + e.toString());
		}
	}
	
	/**
	 * If appTitle was not obtained, for example because both reads threw on a missing key, the
	 * fallback title is used. This makes the title the only string with a fallback on the
	 * dictionary path.
	 */
	private void initTitle(Dictionary servicesDynamicProps) {
		try{
			_appTitle = servicesDynamicProps.get("appTitle");
		}catch (Exception e){
			ConsoleJS.error("initTitle failed due:" + e.toString());
		}
		
		if(_appTitle == null){
			_appTitle = I18N.DYNAMIC_CONSTANTS_FALLBACK.appTitle();
		}
	}
	
	private void initActionsFallback(){
		_deployAction = I18N.DYNAMIC_CONSTANTS_FALLBACK.deployAction();
		_undeployAction = I18N.DYNAMIC_CONSTANTS_FALLBACK.undeployAction();
	}
	
	private void initTitleFallback(){
		_appTitle  = I18N.DYNAMIC_CONSTANTS_FALLBACK.appTitle();
	}
	
	/**
	 * Name getters return null before the injection callback has run, or when a dictionary read
	 * left the field unset.
	 */
	public String serviceName() {
		return _serviceName;
	}
	public String serviceInstanceName() {
		return _serviceInstanceName;
	}
	public String servicesName() {
		return _servicesName;
	}
	public String serviceInstancesName() {
		return _serviceInstancesName;
	}
	public String gsaName() {
		return _gsaName;
	}
	public String gsmName() {
		return _gsmName;
	}
	public String gscName() {
		return _gscName;
	}
	public String esmName() {
		return _esmName;
	}
	public String lusName() {
		return _lusName;
	}
	public String managerName() {
		return _managerName;
	}
	public String managersName() {
		return _managersName;
	}
	public String gsaInstancesName() {
		return _gsaInstancesName;
	}
	public String gsmInstancesName() {
		return _gsmInstancesName;
	}
	public String gscInstancesName() {
		return _gscInstancesName;
	}
	public String esmInstancesName() {
		return _esmInstancesName;
	}
	public String lusInstancesName() {
		return _lusInstancesName;
	}
	public String deployAction(){
		return _deployAction;
	}
	public String undeployAction(){
		return _undeployAction;
	}
	public String appTitle() {
		return _appTitle;
	}
	/**
	 * Timeout getters are usable right after construction, unlike the string getters, which depend
	 * on the injection callback.
	 */
	public int getRpcRequestTimeout() {
		return _rpcRequestTimeout;
	}
	public int getRpcSpaceDemoteRequestTimeout() {
		return _rpcSpaceDemoteRequestTimeout;
	}
	public int getRpcServicesDumpRequestTimeout() {
		return _rpcServicesDumpRequestTimeout;
	}
}
