/*
 * GWT entry point and root viewport of the admin UI. Start-up is a chain of asynchronous calls,
 * each started from the previous callback: security status, then platform info (which goes on even
 * after a failure), then active features, then configuration. Only after the last of these
 * succeeds are the login panel and main dashboard built into a card layout, and the server's login
 * details then decide which card shows. Active features, configuration and the
 * install-authorization flag live in static fields that other classes read through static getters.
 * Logout undoes the session in stages: WebAdmin, then AdminService, then Spring Security.
 */
package com.mileren.admin.webui.client;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.layout.CardLayout;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.SharedContext;
import com.mileren.admin.webui.client.ui.utils.SharedContextImpl;
import com.mileren.admin.webui.client.ui.views.LoginPanel;
import com.mileren.admin.webui.client.ui.views.MainView;
import com.mileren.admin.webui.client.utils.RequestUtils;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.PlatformInfo;
import com.mileren.admin.webui.shared.PlatformVersion;
import com.mileren.admin.webui.shared.beans.ActiveFeatures;
import com.mileren.admin.webui.shared.beans.Conf;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;

public class Gs_webui extends Viewport implements EntryPoint, Constants {
	
	/**
	 * Static, so any class can read it through isAuthorizedToInstall; logout resets it to false.
	 */
	private static boolean _authorizedToInstall;
	
	private MainView _mainDashboard;
	private LoginPanel _loginPanel;
	
	/**
	 * Codes accepted by showView; any other value leaves the visible card unchanged.
	 */
	public static final short VIEW_MAIN_VIEW = 1;
	public static final short VIEW_LOGIN_VIEW = 2;

	private String _licenseMessage;
	private PlatformVersion _plaformVersion;
	private CardLayout _cardLayout;
	private boolean isSecurityActive;
	/**
	 * Null until getActiveFeatures succeeds, and set back to null on failure, so callers of
	 * getActiveFeatures must handle null.
	 */
	private static ActiveFeatures _activeFeatures;

	private static Conf _conf;
	
	public void onModuleLoad() {
		initSerurityAvailability();
	}
	
	/**
	 * First step of the start-up chain. On failure only the stack trace is printed and no later
	 * step runs.
	 */
	private void initSerurityAvailability() {
		
		SecurityServiceAsync service = SecurityService.App.getInstance();
		
		service.isSecurityActivated(new AsyncCallback<Boolean>() {

			@Override
			public void onFailure(Throwable caught) {
				caught.printStackTrace();
			}

			@Override
			public void onSuccess(Boolean result) {
				
				isSecurityActive = result;
				initPlatformInfo();
			}
		});
	}

	private void initPlatformInfo() {
		// Attaches the viewport to the page before any view exists; the cards are added later, in
		// initializeView.
		RootPanel.get().add(this);

		PlatformInfoServiceAsync platformInfoService = (PlatformInfoServiceAsync) GWT.create(PlatformInfoService.class);
		// Both branches call initialize, so a failed request only leaves _licenseMessage and
		// _plaformVersion null.
		platformInfoService.getPlatformInfo(new AsyncCallback<PlatformInfo>() {
			public void onFailure(Throwable caught) {
				initialize();
			}

			public void onSuccess(PlatformInfo platformInfo) {
				_licenseMessage = platformInfo.getLicenseMessage();
				_plaformVersion = platformInfo.getPlaformVersion();
				initialize();
			}
		});
	}

	private void initialize() {
		
		AppContextService.App.getInstance().getActiveFeatures(new AsyncCallback<ActiveFeatures>() {

			@Override
			public void onFailure(Throwable caught) {
				_activeFeatures = null;
				caught.printStackTrace();
			}

			@Override
			public void onSuccess(ActiveFeatures result) {
				_activeFeatures = result;
				initializeConf();
			}
			
		});
	}

	private void initializeConf() {
		// initializeView runs only from onSuccess, so a failed request leaves _conf null and
		// builds no views.
		AppContextService.App.getInstance().getConf(new AsyncCallback<Conf>() {

			@Override
			public void onFailure(Throwable caught) {
				_conf = null;
			}

			@Override
			public void onSuccess(Conf result) {
				_conf = result;
				initializeView();
			}
			
		});
	}

	private void initializeView() {
		_loginPanel = new LoginPanel(this);
		_mainDashboard = new MainView(this);

		_cardLayout = new CardLayout();
		setLayout(_cardLayout);
		add(_loginPanel);
		add(_mainDashboard);
		SharedContext sharedContext = SharedContextImpl.getInstance();
		sharedContext.setFlag("isUnderTest", false);

		// Must run after both cards are added, because its callback makes one of them active.
		retrieveLoginDetails();
		addVersionCSSClassname();
	}
	
	public static ActiveFeatures getActiveFeatures() {
		return _activeFeatures;
	}
	
	public static Conf getConf() {
		return _conf;
	}

	public static boolean isAuthorizedToInstall() { 
		return _authorizedToInstall;
	}
	
	public static void setAuthorizedToInstall(boolean authorized) {
		_authorizedToInstall = authorized;
	}
	
	private void addVersionCSSClassname() {

		String productInfoSuffix = "";
		// platform version is missing when the platform info request failed
		if(_plaformVersion != null && _plaformVersion.isCloudify()) {
			productInfoSuffix = "cloudify";
		}
		else {
			productInfoSuffix = "xap";
		}
		
		RootPanel.get().addStyleName("gs-product-" + productInfoSuffix);
	}

	/**
	 * verifies that user is logged-in and activates login view if required
	 */
	private void retrieveLoginDetails() {
		LoginDetailsServiceAsync loginDetailsService = LoginDetailsService.App.getInstance();
		loginDetailsService.getLoginDetails(new AsyncCallback<LoginDetails>() {
			public void onFailure(Throwable caught) {
				caught.printStackTrace();
			}

			// A non-null result means the server already has login details: unless the dashboard
			// is already showing, the login panel runs its login flow with them. A null result
			// shows the login panel, and setActiveItem is skipped when that panel is already
			// active.
			public void onSuccess(LoginDetails result) {
				if (result != null) {
					if (_cardLayout.getActiveItem() == null ||
						!_cardLayout.getActiveItem().equals(_mainDashboard)) {
						_loginPanel.login(result);
					}
					
				} else {
					if (_cardLayout.getActiveItem() == null || 
						!_cardLayout.getActiveItem().equals(_loginPanel)) {
						_cardLayout.setActiveItem(_loginPanel);
					}
				}
			}
		});
	}

	public String getLicenseMessage() {
		return _licenseMessage;
	}
	
	public PlatformVersion getPlatformVersion() {
		return _plaformVersion;
	}

	public void setWebAdmin(WebAdmin webAdmin) {
		_mainDashboard.setWebAdmin(webAdmin);
	}

	public void showView(short view) {
		switch (view) {
		case VIEW_MAIN_VIEW:
			_cardLayout.setActiveItem(_mainDashboard);
			break;
		case VIEW_LOGIN_VIEW:
			_cardLayout.setActiveItem(_loginPanel);
			break;
		}

	}

	/**
	 * Steps run in order: clear the install flag, remove the cards, log out the WebAdmin locally,
	 * then the AdminService session, then Spring Security. Without a WebAdmin, only the first two
	 * steps happen.
	 */
	public void logout() {
		
		//clear authZed for install flag
		Gs_webui.setAuthorizedToInstall(false);
		
		this.removeAll();
		AdminServiceAsync adminService = com.mileren.admin.webui.client.AdminService.App.getInstance();
		// The server call below is made only when a WebAdmin exists, and that WebAdmin's id
		// replaces this -1 before the call.
		long clientId = -1;
		WebAdmin webAdmin = _mainDashboard.getWebAdmin();
		if (webAdmin != null) {
			clientId = webAdmin.getClientid();
			webAdmin.logout();
			
			//logout AdminService
			adminService.logout(clientId, new AsyncCallback<Void>() {

				@Override
				public void onFailure(Throwable caught) {
					handleLogoutError(caught);
				}

				@Override
				public void onSuccess(Void result) {
					disposeAuthentication();
				} 
				
			});
		}
	}
	
	private void disposeAuthentication() {
		try {
			//logout spring security
			RequestUtils.springSecurityLogout(new RequestCallback() {
				
				@Override
				public void onResponseReceived(Request request, Response response) {
					// Only status 200 navigates away, to the current path with its last segment
					// dropped: for example, /admin/index.html becomes /admin. Any other status
					// does nothing.
					if (response.getStatusCode() == 200) {
						String path = Window.Location.getPath();
						path = path.substring(0, path.lastIndexOf("/"));
						Window.Location.assign(path);
					}
				}
				
				@Override
				public void onError(Request request, Throwable exception) {
					handleLogoutError(exception);
				}
			});
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used by both logout stages. The alert's listener reloads the page when the alert is
	 * dismissed, which runs start-up again.
	 */
	private void handleLogoutError(Throwable e) {
		e.printStackTrace();
		String message = e.getMessage();
		showLogoutErrorMessage(message);
	}
	
	private void showLogoutErrorMessage(String exceptionMessage) {
		MessageBox.alert(I18N.CONSTANTS.errorMessage(), 
				I18N.MESSAGES.springLogoutError(exceptionMessage),
				new Listener<MessageBoxEvent>() {

					@Override
					public void handleEvent(MessageBoxEvent be) {
						Window.Location.reload();
					}
					
				});
	}

	public boolean isSecurityActive() {
		return isSecurityActive;
	}
}
