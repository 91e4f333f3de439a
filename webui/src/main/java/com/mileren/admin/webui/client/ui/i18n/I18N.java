/*
 * Exposes the localization singletons, each created once through GWT.create when this class is
 * first loaded. Creating DYNAMIC_CONSTANTS runs its constructor, which reads the client properties
 * at that moment.
 */
package com.mileren.admin.webui.client.ui.i18n;

import com.google.gwt.core.client.GWT;

public class I18N {

	public static final I18NConstants CONSTANTS = GWT.create(I18NConstants.class);

	public static final I18NMessages MESSAGES = GWT.create(I18NMessages.class);

	public static final I18NDynamicConstantsFallback DYNAMIC_CONSTANTS_FALLBACK = GWT.create(I18NDynamicConstantsFallback.class);

	public static final I18NDynamicConstants DYNAMIC_CONSTANTS = GWT.create(I18NDynamicConstants.class);
}
