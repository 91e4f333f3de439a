package com.mileren.start;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.jini.core.discovery.LookupLocator;

/**
 * MileRen specific extensions to Jini configuration
 */
public class GSJiniSettings {
    /**
     * System property holding lookup locator addresses separated with a ','
     */
    private static final String COM_GS_JINI_LUS_LOCATORS = "com.gs.jini_lus.locators";
    private static final Logger LOGGER = Logger.getLogger( GSJiniSettings.class.getName() );
    /**
     * Returned by getGroups when no group property is set; a null group array is the Jini
     * discovery convention for all groups.
     */
    private static final String[] ALL_GROUPS = null;
    
    public static LookupLocator[]
    getLocators() {
        final String locatorProperty = System.getProperty( COM_GS_JINI_LUS_LOCATORS );
        // An unset property yields an empty array rather than null, so callers can iterate without
        // a null check.
        LookupLocator[] locators = new LookupLocator[0];
        
        if( locatorProperty != null ) {
            locators = toLookupLocators( locatorProperty );
        }
        
        return( locators );
    }

    public static String[]
    getGroups() {
        final String groups = System.getProperty( "com.gs.jini_lus.groups" );

        if( groups != null ) {
            return( toArray(groups) );
        }

        return( ALL_GROUPS );
    }
    
    /**
     * Converts a comma delimited (separated) set of URLs into
     * a list of LookupLocator instances.
     * 
     * @param lookupLocatorURLs Lookup Service Locator URLs
     * @return An <code>Array</code> of <code>LookupLocator</code>
     *         instances.
     */
    public static LookupLocator[]
    toLookupLocators(final String lookupLocatorURLs) {
        // Declared outside the loop's try so the catch block can report the exact token that
        // failed to parse.
        String locatorURL = null;
        final ArrayList<LookupLocator> locatorList = new ArrayList<LookupLocator>();
        // Null or empty input skips tokenizing and returns an empty array.
        if( (lookupLocatorURLs != null) && (lookupLocatorURLs.length() > 0) ) {
            final StringTokenizer st = new StringTokenizer(lookupLocatorURLs, ",");
            while( st.hasMoreTokens() ) {
                try {
                    locatorURL = st.nextToken().trim();
                    final LookupLocator lookupLocator = new LookupLocator( new StringBuffer()
                                        .append( "jini://" )
                                        .append( locatorURL ).toString() );
                    locatorList.add(lookupLocator);
                } catch( MalformedURLException ex ) {
                    if( LOGGER.isLoggable( Level.WARNING ) ) {
                        LOGGER.log(
                                Level.WARNING,
                                new StringBuffer()
                                    .append("Failed to parse list of LookupLocator URLs: ")
                                    .append(locatorURL).append(" - ").append(ex.toString())
                                    .toString(),
                                ex );
                    }
                }
            }
        }
        if( LOGGER.isLoggable( Level.FINE ) ) {
            LOGGER.log( Level.FINE, locatorList.toString() );
        }
        return locatorList.toArray( new LookupLocator[0] );
    }
    
    /**
     * Convert a tokenized <code>String</code> into an <code>Array</code> of 
     * <code>String</code> instances.
     */
    public static String[]
    toArray(final String arg) {
        // Spaces and commas both separate, and runs of them yield no empty tokens, so "a, b" gives
        // two elements; countTokens sizes the array exactly before the loop fills it.
        final StringTokenizer tok = new StringTokenizer(arg, " ,");
        final String[] array = new String[tok.countTokens()];
        int i = 0;

        while( tok.hasMoreTokens() ) {
            array[i] = tok.nextToken();
            i++;
        }

        return (array);
    }
}
