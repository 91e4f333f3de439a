/*
 * Generates diagnostic dumps of grid components for a web client and downloads each dump into a
 * zip file chosen per client and entity. Every public method first looks up the client's
 * LifecycleEventListenerImpl through AdminServiceImpl.getListener and does nothing when there is
 * none; that listener supplies the Admin and is passed to the download call as its progress
 * listener. In each variant the expected download size is stored on the listener before the
 * download starts, and an AdminException from the download is logged rather than rethrown. The
 * processing-unit and service variants collect providers and share generateAndDownloadDump, while
 * the machine, overview and all-hosts variants perform the same steps inline.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.AdminServicesDumpService;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.exceptions.WebUnsupportedOperationException;
import com.mileren.logger.GSLogConfigLoader;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.openspaces.admin.Admin;
import org.openspaces.admin.AdminException;
import org.openspaces.admin.GridComponent;
import org.openspaces.admin.dump.DumpProvider;
import org.openspaces.admin.dump.DumpResult;
import org.openspaces.admin.esm.ElasticServiceManager;
import org.openspaces.admin.esm.ElasticServiceManagers;
import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.gsm.GridServiceManager;
import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminServicesDumpServiceImpl extends GsRemoteServiceServlet implements
                AdminServicesDumpService, Constants, Constants.DownloadServicesConstants
{
    /**
     * Shared logger under the "com.mileren.webui.common" category, assigned once in the
     * constructor and used by every method.
     */
    private final Logger _loggerCommon;
    
    public AdminServicesDumpServiceImpl()
    {
        // getLoader is called before the logger is obtained, so whatever configuration it sets up
        // for "webui" is in place when the logger is created.
        GSLogConfigLoader.getLoader( "webui" );
        _loggerCommon = LoggerFactory.getLogger("com.mileren.webui.common");
        _loggerCommon.info( "--- AdminServicesDumpServiceImpl ---" );
    }
    
    /**
     * Dumps everything involved in running one processing unit: the containers hosting its
     * instances, its managing and backup managers, and every elastic service manager known to the
     * Admin. If the unit name is not found, only an info message is logged and no dump or file is
     * produced.
     */
    @Override
    public void generateAndDownloadProcessingUnitServicesDump( long clientId,
                                                               String cause,
                                                               String[] processor,
                                                               String processingUnitName )
                    throws WebUnsupportedOperationException
    {
        LifecycleEventListenerImpl eventListener = AdminServiceImpl.getListener( clientId );    
        if ( eventListener != null )
        {
            Admin admin = eventListener.getAdmin();
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug( "--GenerateDump, after admin returned, admin="+admin+",processingUnitName="+processingUnitName);
            
            // Lookup by name, so processingUnitName must match the deployed unit's name exactly; a
            // miss yields null and the else branch below.
            ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit( processingUnitName );
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug( "--GenerateDump, pu="+processingUnit);
            
            if( processingUnit != null )
            {
                // A set, so a component reached through several paths is kept once; for example,
                // three instances running in two containers give two container entries.
                Set<DumpProvider> dumpProvidersSet = new HashSet<DumpProvider>();
                
                // add GSCs
                if( _loggerCommon.isDebugEnabled() )
                    _loggerCommon.debug( "--GenerateDump, instances amount="+processingUnit.getInstances().length);
                // Iterating the processing unit itself walks its instances; an instance with no
                // container yet returns null below and contributes nothing.
                for( ProcessingUnitInstance puInstance: processingUnit)
                {
                    GridServiceContainer gsc = puInstance.getGridServiceContainer();
                    if( _loggerCommon.isDebugEnabled() )
                        _loggerCommon.debug( "--GenerateDump, gsc="+gsc);
                    if ( gsc != null )
                    {
                        dumpProvidersSet.add( gsc );
                    }
                }
                
                // add managing GSM
                GridServiceManager managingGsm = processingUnit.getManagingGridServiceManager();
                if( _loggerCommon.isDebugEnabled() )
                    _loggerCommon.debug( "--GenerateDump, managingGsm="+managingGsm);
                if ( managingGsm != null )
                {
                    dumpProvidersSet.add( managingGsm );
                }
                if( _loggerCommon.isDebugEnabled() )
                    _loggerCommon.debug( "--GenerateDump, before get backup gsms");
                // Backup managers are added without a null check on each element, unlike the
                // container and managing-manager steps above.
                GridServiceManager[] backupGridServiceManagers = processingUnit.getBackupGridServiceManagers();
                if( _loggerCommon.isDebugEnabled() )
                    _loggerCommon.debug( "--GenerateDump, before loop over backup gsms");
                for( GridServiceManager gsm: backupGridServiceManagers )
                {
                    if( _loggerCommon.isDebugEnabled() )
                        _loggerCommon.debug( "--GenerateDump, backup gsm="+gsm);
                    dumpProvidersSet.add( gsm );
                }
                // add ESMs
                ElasticServiceManagers elasticServiceManagers = admin.getElasticServiceManagers();
                // All elastic service managers are included, not only ones tied to this unit, so
                // the dump carries the elastic management side as well.
                Iterator<ElasticServiceManager> iterator = elasticServiceManagers.iterator() ;
                while( iterator.hasNext() )
                {
                    ElasticServiceManager esm = iterator.next(); 
                    if( _loggerCommon.isDebugEnabled() )
                        _loggerCommon.debug( "--GenerateDump, adding esm="+esm);
                    dumpProvidersSet.add( esm );
                }
                
                if( _loggerCommon.isDebugEnabled() )
                    _loggerCommon.debug( "--GenerateDump, before call to generateAndDownloadDump() ");
                Map<String, Object> context = new HashMap<String, Object>(1);
                // The only context entry in this variant; the other variants either pass null or
                // set "gsconly" or "createOverviewOnly" instead.
                context.put("include-overview",true);
                // The processing unit name is the entity name, so it determines the zip file
                // returned by ServerHelper.getServicesDumpZipFile for this client.
                generateAndDownloadDump( admin, clientId, eventListener, processingUnitName, cause, context, processor, dumpProvidersSet );
            }
            else
            {
                _loggerCommon.info("Processing Unit \""+processingUnitName+"\" was not found, its services dump will not be generated.");
            }
        }            
    }

    /**
     * Dumps an explicit list of components chosen by UID, with a caller-supplied entity name for
     * the zip file and no context.
     */
    @Override
    public void generateAndDownloadServicesDump( long clientId,
                                                 String entityName,
                                                 String cause,
                                                 String[] processor,
                                                 String[] serviceUids )
                    throws WebUnsupportedOperationException
    {
        LifecycleEventListenerImpl eventListener = AdminServiceImpl.getListener( clientId );
        if ( eventListener != null )
        {
            Admin admin = eventListener.getAdmin();
            
            // Sized to the number of UIDs, the most entries the loop can add.
            Set<DumpProvider> dumpProvidersSet = new HashSet<DumpProvider>(serviceUids.length);
            if( _loggerCommon.isDebugEnabled() )
                 _loggerCommon.debug( "--GenerateDump, serviceUids length:"+serviceUids.length);
            for( String uid: serviceUids)
            {
                _loggerCommon.debug("--GenerateDump, within loop, serviceUids before retrieve service, uid:"+uid);
                // UIDs that no longer resolve to a component return null and are skipped, so a
                // stale selection shrinks the set instead of failing.
                GridComponent gridComponent = admin.getGridComponentByUID( uid );
                _loggerCommon.debug("--GenerateDump, within loop, serviceUids after retrieve service, uid:"+uid+", gridComponent"+gridComponent);
                if ( gridComponent != null )
                {
                    // Each resolved component is used as a DumpProvider by cast.
                    dumpProvidersSet.add( (DumpProvider)gridComponent );                
                }
            }
            // If none of the UIDs resolved, the set is empty and the helper returns before
            // generating anything.
            generateAndDownloadDump( admin, clientId, eventListener, entityName, cause, null, processor, dumpProvidersSet );
        }
    }

    /**
     * Dumps one machine, found by host address; when isGSCOnly is true the "gsconly" flag is
     * passed in the context, otherwise the context is null.
     */
    @Override
    public void generateAndDownloadMachineDump( long clientId,
                                                String cause,
                                                String[] processor,
                                                String machineAddress,
                                                boolean isGSCOnly )
                    throws WebUnsupportedOperationException
    {
        LifecycleEventListenerImpl eventListener = AdminServiceImpl.getListener( clientId );
        if ( eventListener != null )
        {
            Admin admin = eventListener.getAdmin();
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--GenerateDump, start generateAndDownloadMachineDump");
            Machine machine = admin.getMachines().getMachineByHostAddress( machineAddress );
            // An unknown address ends the call silently: no dump, no size update and no file.
            if (machine == null)
            {
                return;
            }
            
            Map<String, Object> context = null;
            if ( isGSCOnly )
            {
                context = new HashMap<String, Object>(1);
                context.put("gsconly", true);
            }
            // The machine generates its own dump here, rather than Admin.generateDump over a
            // provider set, and no listener is passed to this step.
            DumpResult dumpResult = machine.generateDump( cause, context, processor );
               
            long fileSize = dumpResult.downloadSize();
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--GenerateDump, file size="+fileSize);
            eventListener.setFileSize( fileSize );
            // The zip is named after the machine's host name, not the address used for the lookup,
            // so the two may differ.
            final String entityName = machine.getHostName();
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--generateAndDownloadMachineDump, after setFileSize(), entityName="+entityName);
            File zipFile = ServerHelper.getServicesDumpZipFile( clientId, entityName );
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--GenerateDump, before download, zipFile="+zipFile+", entityName="+entityName);
            try
            {
                // Writes the dump into zipFile while reporting to the listener; on AdminException
                // the error is logged and the method returns normally, so the client sees no
                // exception.
                dumpResult.download( zipFile, eventListener );
            }
            catch ( AdminException fe )
            {
                if( _loggerCommon.isErrorEnabled() )
                    _loggerCommon.error( fe.toString(),fe);
            }   
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--GenerateDump, after download, zipFile="+zipFile);
        }
       
    }

    /**
     * Produces only the overview part of a grid-wide dump, with no cause and no processor, under
     * the fixed entity name "overview".
     */
    @Override
    public void generateAndDownloadOverview( long clientId )
    {
        LifecycleEventListenerImpl eventListener = AdminServiceImpl.getListener( clientId );    
        if ( eventListener != null )
        {
            Admin admin = eventListener.getAdmin();
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("-- start generateAndDownloadOverview");
            Map<String, Object> context = new HashMap<String, Object>(1);
           
            // "createOverviewOnly" is the single context flag; cause and processor are passed as
            // null below.
            context.put("createOverviewOnly", true);
            DumpResult dumpResult = admin.generateDump( null, context, null );
               
            long fileSize = dumpResult.downloadSize();
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--GenerateDump, file size="+fileSize);
            eventListener.setFileSize( fileSize );
            final String entityName = "overview";
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--generateAndDownloadOverview, after setFileSize(), entityName="+entityName);
            File zipFile = ServerHelper.getServicesDumpZipFile( clientId, entityName );
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--GenerateDump, before download, zipFile="+zipFile+", entityName="+entityName);
            try
            {
                dumpResult.download( zipFile, eventListener );
            }
            catch ( AdminException fe )
            {
                if( _loggerCommon.isErrorEnabled() )
                    _loggerCommon.error( fe.toString(),fe);
            }   
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--GenerateDump, after download, zipFile="+zipFile);
        }
    }

    /**
     * Dumps every machine known to the Admin as one result under the fixed entity name
     * "all-machines", optionally restricted to containers through "gsconly".
     */
    @Override
    public void generateAndDownloadAllHostsServicesDump( long clientId,
                                                         String cause,
                                                         String[] processor,
                                                         boolean isGSCOnly )
                    throws WebUnsupportedOperationException
    {
        LifecycleEventListenerImpl eventListener = AdminServiceImpl.getListener( clientId );
        
        if ( eventListener != null )
        {
            Admin admin = eventListener.getAdmin();
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--GenerateDump, start generateAndDownloadAllHostsServicesDump");
    		Map<String, Object> context = null;
			if (isGSCOnly) {
				context = new HashMap<String, Object>(1);
				context.put("gsconly", true);
			}
			// The array of machines is copied into a set because generateDump takes a set of
			// providers; the machines are gathered when this line runs.
			Set<DumpProvider> machinesSet = new HashSet<DumpProvider>(Arrays.asList(admin.getMachines().getMachines()));
            // Goes through Admin.generateDump with the listener, unlike the single-machine
            // variant, which asks the machine directly.
            DumpResult dumpResult = admin.generateDump(machinesSet, eventListener, cause, context, processor);
               
            long fileSize = dumpResult.downloadSize();
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--GenerateDump, file size="+fileSize);
            eventListener.setFileSize( fileSize );
            final String entityName = "all-machines";
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--generateAndDownloadAllHostsServicesDump, after setFileSize(), entityName="+entityName);
            File zipFile = ServerHelper.getServicesDumpZipFile( clientId, entityName );
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--GenerateDump, before download, zipFile="+zipFile+", entityName="+entityName);
            try
            {
                dumpResult.download( zipFile, eventListener );
            }
            catch ( AdminException fe )
            {
                if( _loggerCommon.isErrorEnabled() )
                    _loggerCommon.error( fe.toString(),fe);
            }   
            if( _loggerCommon.isDebugEnabled() )
                _loggerCommon.debug("--GenerateDump, after download, zipFile="+zipFile);
        }
    }

    /**
     * Generates a dump from the given providers and downloads it into the client's zip file.
     * Does nothing when no providers are given.
     */
    private void generateAndDownloadDump(   Admin admin,
                                            long clientId,
                                            LifecycleEventListenerImpl eventListener,
                                            String entityName,
                                            String cause,
                                            Map<String, Object> context,
                                            String[] processor,
                                            Set<DumpProvider> dumpProvidersSet )
    {
        // The set is copied to an array only to print its contents in the debug message.
        if( _loggerCommon.isDebugEnabled() )
            _loggerCommon.debug("--GenerateDump, start generateAndDownloadDump, dumpProvidersSet="+ Arrays.toString(dumpProvidersSet.toArray(new DumpProvider[0])));
        if( dumpProvidersSet.size()==0 )
            return;

        // context may be null here, as in the service-UID variant, or hold flags such as
        // "include-overview".
        DumpResult generatedDump =  admin.generateDump(dumpProvidersSet, eventListener, cause, context, processor);
        if( _loggerCommon.isDebugEnabled() )
            _loggerCommon.debug("--GenerateDump, generatedDump="+generatedDump);
        // Read before downloading so the listener holds the total size when the transfer begins.
        long fileSize = generatedDump.downloadSize();
        if( _loggerCommon.isDebugEnabled() )
            _loggerCommon.debug("--GenerateDump, file size="+fileSize);
        eventListener.setFileSize( fileSize );
        if( _loggerCommon.isDebugEnabled() )
            _loggerCommon.debug("--GenerateDump, after setFileSize(), entityName="+entityName);
        // The file location depends only on clientId and entityName, so two requests with the same
        // pair resolve to the same zip file.
        File zipFile = ServerHelper.getServicesDumpZipFile( clientId, entityName );
        if( _loggerCommon.isDebugEnabled() )
            _loggerCommon.debug("--GenerateDump, before download, zipFile="+zipFile+", entityName="+entityName);
        try
        {
            generatedDump.download( zipFile, eventListener );
        }
        catch ( AdminException fe )
        {
            // AdminException is logged and not rethrown, matching the inline variants.
            if( _loggerCommon.isErrorEnabled() )
                _loggerCommon.error( fe.toString(),fe);
        }   
        if( _loggerCommon.isDebugEnabled() )
            _loggerCommon.debug("--GenerateDump, after download, zipFile="+zipFile);
    }
}
