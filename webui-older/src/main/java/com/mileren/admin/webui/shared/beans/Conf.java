/*
 * Groups a LoginConf and a TickerConf for transfer over GWT RPC. Both fields carry Spring
 * @Autowired, so when Spring creates this bean it injects them by type, and the setters allow
 * assigning them by hand.
 */
package com.mileren.admin.webui.shared.beans;

import com.google.gwt.user.client.rpc.IsSerializable;

import org.springframework.beans.factory.annotation.Autowired;

public class Conf implements IsSerializable {
	

	/**
	 * Spring injects private fields through reflection; an instance created with new keeps both
	 * fields null until the setters are called.
	 */
	@Autowired
	private LoginConf loginConf;
	@Autowired
	private TickerConf tickerConf;
	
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
