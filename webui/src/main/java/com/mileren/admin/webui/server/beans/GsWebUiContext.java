/*
 * Holds the Spring-injected feature flags, configuration, optional REST client and message source,
 * and hands them to code that Spring does not wire, through the static get(). On its first call,
 * get() fetches the bean named "gsWebUiContext" from the current web application context and
 * caches it in a static field, so later callers get that same bean. The context loaded by
 * ContextLoaderListener must exist before get() is first called.
 */
package com.mileren.admin.webui.server.beans;

import com.mileren.admin.webui.shared.beans.ActiveFeatures;
import com.mileren.admin.webui.shared.beans.Conf;
import com.mileren.webuicommons.CloudifyRestClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.web.context.ContextLoaderListener;

public class GsWebUiContext implements MessageSourceAware {
	
	@Autowired
	private ActiveFeatures activeFeatures;
	
	@Autowired
	private Conf conf;
	
	/** Set only where the context defines a CloudifyRestClient bean. */
	@Autowired(required = false)
	private CloudifyRestClient cloudifyRestClient;
	
	/**
	 * The cached bean. It stays null until get() first runs.
	 */
	private static GsWebUiContext instance;
	
	@Autowired
	private MessageSource messageSource;
	
	/**
	 * Private, so instances come from Spring, which can invoke a private constructor through
	 * reflection.
	 */
	private GsWebUiContext ( ) {
		
	}
	
	public static GsWebUiContext get () {
		if ( instance == null ) {			
			// Lookup by bean name. If the context has no bean of that name, getBean throws instead
			// of returning null.
			instance = (GsWebUiContext) ContextLoaderListener.getCurrentWebApplicationContext().getBean("gsWebUiContext");
		}
		return instance;
	}

	public CloudifyRestClient getCloudifyRestClient() {
		return cloudifyRestClient;
	}

	public void setCloudifyRestClient(CloudifyRestClient cloudifyRestClient) {
		this.cloudifyRestClient = cloudifyRestClient;
	}

	public ActiveFeatures getActiveFeatures() {
		return activeFeatures;
	}
	
	public void setActiveFeatures(ActiveFeatures activeFeatures) {
		this.activeFeatures = activeFeatures;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public Conf getConf() {
		return conf;
	}

	public void setConf(Conf conf) {
		this.conf = conf;
	}
	
}
