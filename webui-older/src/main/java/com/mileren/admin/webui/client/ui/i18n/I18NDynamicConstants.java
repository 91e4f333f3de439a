/*
 * Resolves the display names for each kind of service, plus the application title, once at
 * construction time. The names are read from two GWT Dictionary objects defined on the host page,
 * "ServicesDynamicProperties" and "ExternalLabels". Any value that cannot be read is replaced with
 * the compiled-in constant from I18N.DYNAMIC_CONSTANTS_FALLBACK. The constructor looks up both
 * dictionaries and passes them to three init methods that fill the private fields; the public
 * accessors only return those fields. Each failure is caught and printed, so a missing dictionary
 * or key never stops construction.
 */
package com.mileren.admin.webui.client.ui.i18n;

import com.google.gwt.i18n.client.Dictionary;

public class I18NDynamicConstants {

    /**
     * Each field is written only inside the constructor's init calls and afterwards holds either
     * the dictionary value or the fallback value.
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
    private String _gsaInstancesName;
    private String _gsmInstancesName;
    private String _gscInstancesName;
    private String _esmInstancesName;
    private String _lusInstancesName;
    private String _appTitle;


    public I18NDynamicConstants() {
        // Stays null if the lookup throws, as Dictionary.getDictionary does when the page defines
        // no such dictionary. The init methods then hit a NullPointerException inside each try
        // block, and every value falls back to the compiled constant.
        Dictionary servicesDynamicProps = null;
        try {
            servicesDynamicProps = Dictionary.getDictionary("ServicesDynamicProperties");
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        // Both service init methods read from the same dictionary; the title comes from a separate
        // one, so the page can supply either set without the other.
        initServicesNames( servicesDynamicProps  );
        initGidServicesNames( servicesDynamicProps  );

        Dictionary externalLabels = null;
        try {
            externalLabels = Dictionary.getDictionary("ExternalLabels");
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        initExternalLabels( externalLabels );
    }

    /**
     * Reads the four generic service labels. Each key has its own try, so one missing key
     * (Dictionary.get throws for an unknown key) loses only that value and does not skip the
     * remaining reads.
     */
    private void initServicesNames( Dictionary servicesDynamicProps ) {
        try {
            _serviceName = servicesDynamicProps.get("serviceName");
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        try {
            _serviceInstanceName = servicesDynamicProps.get("serviceInstanceName");
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        try {
            _servicesName = servicesDynamicProps.get("servicesName");
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        try {
            _serviceInstancesName = servicesDynamicProps.get("serviceInstancesName");
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        // A field is still null here after a failed read, a null dictionary or a null value; the
        // matching fallback constant fills it.
        if ( _serviceName == null )
            _serviceName = I18N.DYNAMIC_CONSTANTS_FALLBACK.serviceName();
        if ( _serviceInstanceName == null )
            _serviceInstanceName = I18N.DYNAMIC_CONSTANTS_FALLBACK.serviceInstanceName();
        if ( _servicesName == null )
            _servicesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.servicesName();
        if ( _serviceInstancesName == null )
            _serviceInstancesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.serviceInstancesName();
    }

    /**
     * Same pattern as initServicesNames for the ten gsa, gsm, gsc, esm and lus names and their
     * instance names. Each dictionary key is the field name without its leading underscore.
     */
    private void initGidServicesNames( Dictionary servicesDynamicProps ) {
        try {
            _gsaName = servicesDynamicProps.get("gsaName" ) ;
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        try {
            _gsmName = servicesDynamicProps.get("gsmName" ) ;
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        try {
            _gscName = servicesDynamicProps.get("gscName" ) ;
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        try {
            _esmName = servicesDynamicProps.get("esmName" ) ;
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        try {
            _lusName = servicesDynamicProps.get("lusName" ) ;
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        try {
            _gsaInstancesName = servicesDynamicProps.get("gsaInstancesName" ) ;
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        try {
            _gsmInstancesName = servicesDynamicProps.get("gsmInstancesName" ) ;
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        try {
            _gscInstancesName = servicesDynamicProps.get("gscInstancesName" ) ;
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        try {
            _esmInstancesName = servicesDynamicProps.get("esmInstancesName" ) ;
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        try {
            _lusInstancesName = servicesDynamicProps.get("lusInstancesName" ) ;
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }


        // The fallbacks run only after all ten reads, so a failed read never blocks the fallback
        // for a later field.
        if( _gsaName == null )
            _gsaName = I18N.DYNAMIC_CONSTANTS_FALLBACK.gsaName();

        if( _gsmName == null )
            _gsmName = I18N.DYNAMIC_CONSTANTS_FALLBACK.gsmName();

        if( _gscName == null )
            _gscName = I18N.DYNAMIC_CONSTANTS_FALLBACK.gscName();

        if( _esmName == null )
            _esmName = I18N.DYNAMIC_CONSTANTS_FALLBACK.esmName();

        if( _lusName == null )
            _lusName = I18N.DYNAMIC_CONSTANTS_FALLBACK.lusName();

        if( _gsaInstancesName == null )
            _gsaInstancesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.gsaInstancesName();

        if( _gsmInstancesName == null )
            _gsmInstancesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.gsmInstancesName();

        if( _gscInstancesName == null )
            _gscInstancesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.gscInstancesName();

        if( _esmInstancesName == null )
            _esmInstancesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.esmInstancesName();

        if( _lusInstancesName == null )
            _lusInstancesName = I18N.DYNAMIC_CONSTANTS_FALLBACK.lusInstancesName();
    }

    /**
     * Reads appTitle from the ExternalLabels dictionary. If that dictionary was not found, the
     * call throws on null, the exception is caught, and the fallback title is used.
     */
    private void initExternalLabels( Dictionary externalLabels ){
        try {
            _appTitle = externalLabels.get("appTitle");
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        if ( _appTitle == null )
        {
            _appTitle = I18N.DYNAMIC_CONSTANTS_FALLBACK.appTitle();
        }
    }

    /**
     * The accessors return values fixed in the constructor and never re-read the page
     * dictionaries, so later changes to the page take effect only in a new instance.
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

    public String appTitle() {
        return _appTitle;
    }
}
