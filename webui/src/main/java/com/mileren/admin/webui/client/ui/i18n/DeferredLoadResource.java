package com.mileren.admin.webui.client.ui.i18n;

import com.google.gwt.core.client.Callback;
import com.google.gwt.core.client.ScriptInjector;

/**
 * Injects a generated i18n script into the top window. One shared instance is kept and replaced
 * whenever a different config is requested.
 */
public class DeferredLoadResource {
	
	public static final String I18N_FOLDER_PATH = "i18n/";
	
	Config config;
	private static DeferredLoadResource instance;
	
	public static class Config{
		String resourceBaseName;
		String locale;
		Product product;
		
		public static enum Product {
			XAP,
			CLOUDIFY;
		}
		
		public Config resourceBaseName(String resourceBaseName) {
			this.resourceBaseName = resourceBaseName;
			return this;
		}
		public Config locale(String locale) {
			this.locale = locale;
			return this;
		}
		public Config product(Product product) {
			this.product = product;
			return this;
		}	
	}
	
	private DeferredLoadResource(Config config){
		this.config = config;
	}
	
	public static DeferredLoadResource get(Config config){
		// Config does not override equals, so this compares identity. Passing a newly built Config
		// always replaces the instance.
		if(instance == null || (instance.config != null && !instance.config.equals(config))){
			instance = new DeferredLoadResource(config);
		}
		
		return instance;
	}
	
	public DeferredLoadResource inject(Callback<Void, Exception> callback){
		String url = buildUrl();
		if(url == null){
			return instance;
		}
		
		// TOP_WINDOW puts the script's globals in the top-level window.
		ScriptInjector
		  .fromUrl(url)
		  .setCallback(callback)
		  .setWindow(ScriptInjector.TOP_WINDOW)
		  .inject();
		return instance;
	}

	/**
	 * Builds url legal pattern that follows the below convention . first part is :
	 * <br>
	 * 1. {name of mmessages}_ stands on {baseName} + {_} <br>
	 * 2. {product name}_
	 * 3. {locale name}
	 * 4. .js
	 * <br><br>
	 *  "i18n/" + resourceBaseName + "_" + product + "_" + localeName + ".js";
	 * @return String - url pattern to fetch the file according the settings
	 */
	private String buildUrl() {
		// first part is {name of mmessages}_ stands on {baseName} + {_}
		StringBuilder sb = new StringBuilder();
		sb.append(I18N_FOLDER_PATH);
		// Reads the shared instance's config, not this one's. For example, base "dynamic_props",
		// XAP and locale "fr" give "i18n/dynamic_props_xap_fr.js", while locale "en" gives
		// "i18n/dynamic_props_xap.js".
		sb.append(instance.config.resourceBaseName);
		
		Config.Product instanceProduct = instance.config.product;
		if (instanceProduct != null){
			// second part is {product name}_
			sb.append('_');
			sb.append(instanceProduct.toString().toLowerCase());
		}
		
		String instanceLocale = instance.config.locale;
		// third part is {locale name}
		if(instanceLocale != null && !(instanceLocale.equals("default") || instanceLocale.equals("en"))){
			// if locale is "en" or "default" ignore
			sb.append('_');
			sb.append(instanceLocale);
		}
		sb.append(".js");
		
		return sb.toString();
	}	
}
