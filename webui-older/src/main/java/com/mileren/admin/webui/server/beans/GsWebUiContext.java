/*
 * Gives server code that Spring does not manage a static handle to the Spring bean named
 * gsWebUiContext. Through that bean it reaches the injected REST client, active features,
 * configuration and message source. get looks the bean up in the current web application context
 * on first use and caches it in a static field.
 */
package com.mileren.admin.webui.server.beans;

import com.mileren.admin.webui.shared.beans.ActiveFeatures;
import com.mileren.admin.webui.shared.beans.Conf;
import com.mileren.webuicommons.CloudifyRestClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;

public class GsWebUiContext implements MessageSourceAware {

	@Autowired
	private CloudifyRestClient cloudifyRestClient;
	
	@Autowired
	private ActiveFeatures activeFeatures;
	
	@Autowired
	private Conf conf;
	
	private static GsWebUiContext instance;
	
	@Autowired
	private MessageSource messageSource;
	
	/**
	 * The constructor is private, so instances come only from Spring, which can call it
	 * reflectively.
	 */
	private GsWebUiContext() {
	}
	
	public static GsWebUiContext get() {
		
		// Only the first call asks Spring; later calls return the cached reference without another
		// lookup.
		if (instance == null) {
			WebApplicationContext wac = ContextLoaderListener.getCurrentWebApplicationContext();
			instance = (GsWebUiContext) wac.getBean("gsWebUiContext");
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
	
	@Override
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
