/*
 * Bundles the locale, login and ticker configuration into one GWT-serializable object. Spring
 * fills the fields by field injection when the object is created as a Spring bean, and the setters
 * let code assemble one without Spring.
 */
package com.mileren.admin.webui.shared.beans;

import com.google.gwt.user.client.rpc.IsSerializable;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Bean for dynamic configuration
 */
public class Conf implements IsSerializable {
    @Autowired
    private LocaleConf localeConf;
    @Autowired
    private LoginConf loginConf;
    /**
     * With required = false, Spring leaves this field null when no TickerConf bean exists, so
     * getTickerConf can return null.
     */
    @Autowired(required = false)
    private TickerConf tickerConf;

    public LocaleConf getLocaleConf() {
        return localeConf;
    }

    public void setLocaleConf(LocaleConf localeConf) {
        this.localeConf = localeConf;
    }

    public LoginConf getLoginConf() {
        return loginConf;
    }

    public void setLoginConf(LoginConf loginConf) {
        this.loginConf = loginConf;
    }

    public TickerConf getTickerConf() {
        return tickerConf;
    }

    public void setTickerConf(TickerConf tickerConf) {
        this.tickerConf = tickerConf;
    }


}
