/*
 * Lets a user replace a running deployment's descriptor. It first offers to reload the file the
 * deployment was loaded from; if that is declined or not possible, it asks for an XML file through
 * a chooser. The parsed descriptor is sent to the manager's updateOperationalString only if its
 * name matches the current deployment, and any errors returned are shown. A different name
 * produces an error dialog instead.
 */
package com.mileren.admin.ui.grid.deploy;

import com.mileren.admin.ui.util.FilteredFileChooser;
import com.mileren.admin.ui.util.UIHelper;
import com.mileren.start.GSJiniSettings;

import java.awt.Component;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import javax.swing.JOptionPane;

import org.jini.rio.core.OperationalString;
import org.jini.rio.core.OperationalStringManager;
import org.jini.rio.opstring.OpStringLoader;

public class DeployUpdate {
    
    /**
     * deployment and mgr are required. The method returns quietly on Cancel or when the chooser
     * yields no file; parse and update exceptions reach the caller.
     */
    public static void exec(
        Component parent,
        String fcPath,
        OperationalString deployment,
        OperationalStringManager mgr) throws Exception {
        
        if(deployment == null) 
            throw new NullPointerException("deployment is null");
        if(mgr == null) throw new NullPointerException("mgr is null");
        
        File f = null;
        URL url = deployment.loadedFrom();
        boolean useLoadedFrom = false;
        if(url != null) {
            try {
                String jvmVersion = System.getProperty("java.version");
                // On a JVM whose version contains "1.4", the URL's external form is used directly
                // as a path. Otherwise it goes through URI, which throws URISyntaxException or
                // IllegalArgumentException for unusable URLs; both are caught and lead to the
                // chooser.
                if(jvmVersion.indexOf("1.4") != -1) {            
                    f = new File(url.toExternalForm());
                } else {
                    f = new File(new URI(url.toString()));
                }            
                if(f.exists()) {
                    int answer = JOptionPane.showConfirmDialog(null,
                        new StringBuffer()
                           .append("<html>Load the Deployment Descriptor from <br>[<font color=blue>")
                           .append(f.getAbsolutePath()).append("</font>")
                           .append("]?</html>")
                           .toString(),
                       "Update Deployment Descriptor", JOptionPane.YES_NO_CANCEL_OPTION);
                    // Cancel aborts. No, or closing the dialog, falls through to the chooser.
                    if(answer == JOptionPane.CANCEL_OPTION) return;
                    if(answer == JOptionPane.YES_OPTION)
                        useLoadedFrom = true;
                }
            } catch(URISyntaxException e) {
                // ignore...
            } catch(IllegalArgumentException e) {
                // not a file URI, use the chooser
            }
        }
        OpStringLoader opLoader =
            new OpStringLoader(DeployUpdate[].class.getComponentType().getClassLoader());
        String[] groups = GSJiniSettings.getGroups();
        if(groups != null)
            opLoader.setDefaultGroups(groups);
        opLoader.setDefaultExportJars(new String[] {"gs-dl.jar"});
        
        if(!useLoadedFrom) {
            FilteredFileChooser xmlChooser = 
                new FilteredFileChooser(parent,
                                        new File(fcPath),
                                        "Choose Deployment Descriptor",
                                        "OK",
                                        ".xml");
            f = xmlChooser.getFile();
        }
        if(f!=null) {
            String name = deployment.getName();
            // Only the first operational string parsed from the file is used, and it is compared
            // by name with the one being updated.
            deployment = opLoader.parseOperationalString(f)[0];
            if(deployment.getName().equals(name)) {
                Map m = mgr.updateOperationalString(deployment);
                // A non-empty result map from the manager is reported to the user as errors.
                if(!m.isEmpty())
                    UIHelper.showError(m,
                                       "Updating Deployment Descriptor",
                                       parent);
            } else {
                String message = 
                    new StringBuffer()
                        .append("<html>The deployment descriptor chosen [<font color=blue>")
                        .append(deployment.getName()).append("</font>],<br>")
                        .append("is a ").append("different name then the ")
                        .append("deployment descriptor<br>")
                        .append("you are trying to ")
                        .append("update [<font color=green>")
                        .append(name).append("</font>].<br>")
                        .append("Please select the correct deployment<br>")
                        .append("descriptor document to update</html>")
                        .toString();
                String title = "Deployment Descriptor Selection Error";
                JOptionPane.showMessageDialog(parent,
                                              message,
                                              title,
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
