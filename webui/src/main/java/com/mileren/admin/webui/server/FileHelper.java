/*
 * Resolves files under a work directory picked on every call: the "com.gs.work" system property if
 * it is non-blank, else the SystemLocations home, else the relative path work/gs-webui. Path
 * elements passed to the helpers are appended to that directory in order, and the two candidate
 * locations are logged on the first lookup only.
 */
package com.mileren.admin.webui.server;

import com.mileren.start.SystemLocations;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Various file related helper methods.
 *   
 * 
 */
public class FileHelper
{
    private static Logger logger = LoggerFactory.getLogger( FileHelper.class );
    /**
     * Keeps the info line about the candidate directories to the first lookup, since the directory
     * is recomputed on every call.
     */
    private static boolean workDirInfoLogged = false;

    private static File getWorkDir()
    {
        String propertyWorkDir = System.getProperty( "com.gs.work" );
        // Read even when the property is set, so both candidates can appear in the log line below.
        String environmentWorkDir = SystemLocations.singleton().home().toString();
        if ( !workDirInfoLogged )
        {
            logger.info( "work dir info [ system property, environment ] = [ {} , {} ]", propertyWorkDir,
                         environmentWorkDir );
            workDirInfoLogged = true;
        }
        // A property holding only spaces counts as unset and falls through to the home location.
        if ( propertyWorkDir != null && propertyWorkDir.trim().length() > 0 )
        {
            return new File( propertyWorkDir );
        }
        else if ( environmentWorkDir != null && environmentWorkDir.trim().length() > 0 )
        {
            return new File( environmentWorkDir );
        }
        else
        {
            // A relative File, so java.io.File resolves it against the process's current working
            // directory.
            return new File( "work", "gs-webui" );
        }
    }

    public static File getWorkFile( String... name )
    {
        File result = getWorkDir();
        // Elements are appended one by one; getWorkFile("logs", "a.txt") gives workdir/logs/a.txt,
        // and no arguments give the work directory itself.
        for ( String path : name )
        {
            result = new File( result, path );
        }
        return result;
    }

    public static String getWorkPath( String... name )
    {
        return getWorkFile( name ).getAbsolutePath();
    }
    
    /**
     * Service to get a file instance for the given path elements, using the configured work directory as base.
     */
    public File getFile( String... path )
    {
        return getWorkFile( path );
    }
}
