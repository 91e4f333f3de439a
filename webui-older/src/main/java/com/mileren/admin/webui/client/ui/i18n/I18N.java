/*
 * Exposes shared, statically created holders of localized text. Three of them come from
 * GWT.create, so GWT deferred binding supplies generated implementations chosen for the compiled
 * locale. The fourth is built directly.
 */
package com.mileren.admin.webui.client.ui.i18n;

import com.google.gwt.core.client.GWT;

public class I18N
{

    public static final I18NConstants                  CONSTANTS                 = (I18NConstants) GWT.create( I18NConstants.class );

    public static final I18NMessages                   MESSAGES                  = (I18NMessages) GWT.create( I18NMessages.class );

    public static final I18NDynamicConstantsFallback   DYNAMIC_CONSTANTS_FALLBACK= (I18NDynamicConstantsFallback) GWT.create( I18NDynamicConstantsFallback.class );

    /**
     * Built with new rather than GWT.create, so no generator is involved for this instance.
     */
    public static final I18NDynamicConstants           DYNAMIC_CONSTANTS         = new I18NDynamicConstants();

}
