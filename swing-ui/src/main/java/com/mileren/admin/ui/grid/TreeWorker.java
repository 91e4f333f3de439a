/*
 * Builds and maintains a Swing JTree of operational-string deployments, their service elements and
 * the running instances of each element, plus a separate branch for the service grid
 * infrastructure. The tree is laid out as a hidden root with the deployments root under it, which
 * holds OpStringHolder nodes, then ServiceElementHolder nodes, then ServiceHolder leaves; the grid
 * root is itself an OpStringHolder with element children. makeTree must run first, because it
 * creates the model and both branch roots that every other method reads. Discovery and deployment
 * events add or remove nodes by matching first a deployment name and then a service element name.
 * Each OpStringHolder tracks which provision monitor is the primary manager of its deployment and
 * fails over to another monitor listed by Repository.
 */
package com.mileren.admin.ui.grid;

import com.mileren.admin.ui.Constants;
import com.mileren.admin.ui.ResourceBundleHandler;
import com.mileren.admin.ui.util.DiscoveryUtil;
import com.mileren.admin.ui.util.UIHelper;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.id.Uuid;
import net.jini.id.UuidFactory;

import org.jini.rio.core.OperationalString;
import org.jini.rio.core.OperationalStringException;
import org.jini.rio.core.OperationalStringManager;
import org.jini.rio.core.ServiceBeanInstance;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.core.provision.ProvisionManager;
import org.jini.rio.entry.OperationalStringEntry;
import org.jini.rio.monitor.DeployAdmin;
import org.jini.rio.monitor.ProvisionMonitor;

/**
 * Read paths that scan deployment nodes by name lock on this, and structural edits mostly lock on
 * treeModel; both locks are reentrant, so nested calls within one thread do not block.
 */
public class TreeWorker {
	private static final Logger LOGGER = Logger.getLogger("com.mileren.admin.ui");

    JTree systemTree;
    DefaultMutableTreeNode root;
	/**
	 * Used as the user object of the deployments branch root, and matched by the renderer to
	 * choose that node's icon.
	 */
	static String OPSTRING_ROOT_NAME = "Service Deployments"; 
	/**
	 * Matched by the renderer only when a node holds a plain String; the grid root holds an
	 * OpStringHolder, so its label comes from the grid operational string's own name.
	 */
	static String GRID_ROOT_NAME = "Service Grid Infrastructure"; 
	DefaultMutableTreeNode opStringRoot;
    DefaultMutableTreeNode svcGridRoot;
    DefaultTreeModel treeModel; 
    
	/**
	 * Throws NullPointerException on a null manager before touching any state. The grid branch is
	 * filled from that manager's descriptor; if fetching it fails an error is shown and the branch
	 * is left with no element children.
	 */
	JTree makeTree(OperationalStringManager svcGridManager) {
        if(svcGridManager == null)
            throw new NullPointerException("svcGridManager is null");
		root = new DefaultMutableTreeNode("root");
        treeModel = new DefaultTreeModel(root);
        systemTree = new JTree(treeModel);
        systemTree.setRootVisible(false);
        systemTree.putClientProperty("JTree.lineStyle", "Angled");
        systemTree.setShowsRootHandles(true);
        systemTree.setBackground(Color.white);
        systemTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        TreeRenderer renderer = new TreeRenderer();
        renderer.setFont(Constants.COMMON_FONT);
        systemTree.setCellRenderer(renderer);
        
        /* Create default deployment root */
        opStringRoot = new DefaultMutableTreeNode(OPSTRING_ROOT_NAME);      
        // Appending at getChildCount() through the model, rather than on the node directly, fires
        // nodesWereInserted so the JTree view picks up the change.
        treeModel.insertNodeInto(opStringRoot, root, root.getChildCount());
        // The root is hidden, so making each branch root visible is what keeps it shown as a
        // top-level row.
        systemTree.makeVisible(new TreePath(opStringRoot.getPath()));
    
        /* Create default service grid root */
        OpStringHolder osh = new OpStringHolder(null, null, null, svcGridManager);
        // The grid holder has no host address, monitor or admin; only its manager is set.
        osh.svcGridDeployment = true;
        svcGridRoot = new DefaultMutableTreeNode(osh);
        // Starting from an empty array means the loop below runs zero times if the remote call
        // throws.
        ServiceElement[] elems = new ServiceElement[0];
        try {
            elems = svcGridManager.getOperationalString().getServices();
        } catch (RemoteException e){
            UIHelper.showError(e, "Getting Service Grid Deployment Descriptor");
        }      
        for(int i=0;i<elems.length;i++) {
            DefaultMutableTreeNode serviceNode = 
                new DefaultMutableTreeNode(new ServiceElementHolder(elems[i], osh));
            synchronized(treeModel) {
                treeModel.insertNodeInto(serviceNode, svcGridRoot, svcGridRoot.getChildCount());
            }            
        }
        // The grid root is attached after its children are built, so it follows the deployments
        // root as the second top-level row.
        treeModel.insertNodeInto(svcGridRoot, root, root.getChildCount());
        systemTree.makeVisible(new TreePath(svcGridRoot.getPath()));
        
        return(systemTree);
	}
  
	/**
	 * Collapses from the last row upward; collapsing a row removes its descendants' rows, which
	 * would shift every later index if the walk went forward.
	 */
	void collapseTree() {
		for(int i=systemTree.getRowCount()-1;i>=0;i--) {
			systemTree.collapseRow(i);
		}
	}
	
	/**
	 * getRowCount() is re-read on each pass, so rows exposed by expanding a row are themselves
	 * reached later in the loop and the whole tree ends up expanded.
	 */
	void expandTree() {
		for(int i=0;i<systemTree.getRowCount();i++) {
			systemTree.expandRow(i);
		}
	}

    /**
     * Counts only the direct children of the deployments root, and returns 0 before makeTree has
     * created that root.
     */
    int getDeployedAppCount() {
    	if(opStringRoot == null)
    		return(0);
    	else
    		return(opStringRoot.getChildCount());
    }
    
    /**
     * Returns names in tree order for deployment nodes whose descriptor is available;
     * getOpString(false) may fetch it remotely when nothing is cached, and holders still without
     * one are skipped.
     */
    String [] getDeploymentNames() {
    	ArrayList list = new ArrayList();
    	synchronized(this) {
    		int children = opStringRoot.getChildCount();
    		if(children > 0) {
    			for(int i=0;i<children;i++) {
    				DefaultMutableTreeNode node = 
    					(DefaultMutableTreeNode)opStringRoot.getChildAt(i);
    				Object uo = node.getUserObject();
    				if(uo instanceof OpStringHolder) {
    					OpStringHolder osh = (OpStringHolder)uo;        			
    					OperationalString opString = osh.getOpString(false);
        				if(opString != null)
        					list.add(opString.getName());
    				}
    			}
			}
    	}
    	return((String[])list.toArray(new String[list.size()]));
    }

	/**
	 * Searches the deployments branch first and only then the grid root, so a deployment sharing
	 * the grid's name resolves to the deployments-branch node.
	 */
	DefaultMutableTreeNode getOpStringTreeNode(String osName) {
        DefaultMutableTreeNode treeNode = getOpStringTreeNode(osName, opStringRoot);
        if(treeNode == null)
            treeNode = getOpStringTreeNode(osName, svcGridRoot);
        return(treeNode);
	}
    
	/**
	 * When rootNode itself holds an OpStringHolder (the grid root), only that node is compared;
	 * otherwise its direct children are scanned. The search does not recurse, which matches
	 * addOpString placing nested deployments as siblings under the deployments root.
	 */
	DefaultMutableTreeNode getOpStringTreeNode(String osName, 
                                               DefaultMutableTreeNode rootNode) {
		DefaultMutableTreeNode treeNode = null;
		synchronized(this) {
            if(rootNode.getUserObject() instanceof OpStringHolder) {                
                Object uo = rootNode.getUserObject();
                OperationalString opString =  ((OpStringHolder)uo).getOpString(false);
                if(opString != null) {
                    if(osName.equals(opString.getName()))
                        treeNode = rootNode;
                }
            } else {
                int children = rootNode.getChildCount();
                if(children > 0) {
                    for(int i=0;i<children;i++) {
                        DefaultMutableTreeNode node = 
                            (DefaultMutableTreeNode)rootNode.getChildAt(i);
                        Object uo = node.getUserObject();
                        if(uo instanceof OpStringHolder) {
                            OpStringHolder osh = (OpStringHolder)uo;        			
                            OperationalString opString = osh.getOpString(false);
                            if(opString != null) {
                                if(osName.equals(opString.getName())) {
                                    treeNode = node;                                
                                    break;
                                }
                            }
                        }
                    }
                }
            }
		}
		return(treeNode);
    }
	
    /**
     * Looks only at direct children of the grid root whose user object is an OpStringHolder;
     * ServiceElementHolder children are passed over, and null is returned when nothing matches.
     */
    DefaultMutableTreeNode getServiceGridTreeNode(String osName) {
		DefaultMutableTreeNode treeNode = null;
        int children = svcGridRoot.getChildCount();
        if(children > 0) {
            for(int i=0;i<children;i++) {
                DefaultMutableTreeNode node = 
                    (DefaultMutableTreeNode)svcGridRoot.getChildAt(i);
                Object uo = node.getUserObject();
                if(uo instanceof OpStringHolder) {
                    OpStringHolder osh = (OpStringHolder)uo;        			
                    OperationalString opString = osh.getOpString(false);
                    if(opString != null) {
                        if(osName.equals(opString.getName())) {
                            treeNode = node;
                            break;
                        }
                    }
                }
            }
        }
		return(treeNode);
	}
    
    /**
     * The deployment name comes from the item's lookup attributes, as resolved by getOpStringName.
     */
    boolean addService(ServiceItem item) {
        return(addService(item, getOpStringName(item)));
    }
    
	/**
	 * Returns true only when a new leaf was inserted. It returns false when the deployment name is
	 * null, when no element node matches any of the service names, or when findService already
	 * knows the service.
	 */
	boolean addService(ServiceItem item, String opStringName) {
        String [] serviceNames = DiscoveryUtil.getServiceNames(item); 
        // Registrars are always filed under an element named "Lookup". Combined with
        // getOpStringName, a registrar resolves to deployment "Service Grid Infrastructure", which
        // getOpStringTreeNode matches against the grid root itself.
        if(item.service instanceof ServiceRegistrar) {
            serviceNames = new String [] {"Lookup"}; 
        }
        if(opStringName == null)
			return(false);
        DefaultMutableTreeNode node = getServiceElementTreeNode(serviceNames, opStringName);
		if(node == null)
			return(false); // Do we require an op string node?
		boolean added = false;
		// findService also attaches this item to an existing leaf that was created from a
		// ServiceBeanInstance with the same ID, so a service already listed by its manager does
		// not appear twice.
		if(findService(node, item) == null) {
			if(LOGGER.isLoggable(Level.FINE)) {
				LOGGER.log(Level.FINE, 
						   "XXX ADD SERVICE ["+flatten(serviceNames)+"] " +
                           "OPSTRING NAME ["+opStringName+"] "+
                           "ID=["+item.serviceID+"]");
			}
			DefaultMutableTreeNode serviceNode = 
				new DefaultMutableTreeNode(new ServiceHolder(item, null));
			treeModel.insertNodeInto(serviceNode, node, node.getChildCount());
			added = true;
		}
		return(added);
	}
    
	/**
	 * The element name comes from the bean's config and the match is by bean ID; no ServiceID is
	 * passed, so the Uuid branch of the general overload is used.
	 */
	void removeService(ServiceBeanInstance instance, String opStringName) {
		removeService(new String [] {instance.getServiceBeanConfig().getName()}, 
                      opStringName, null, instance.getServiceBeanID());
	}
    
    /**
     * If the item carries no deployment name, the removal is only logged at FINE and nothing
     * changes.
     */
    void removeService(ServiceItem item) {
        String opStringName = getOpStringName(item);
        String [] serviceNames = DiscoveryUtil.getServiceNames(item);
        if(opStringName == null) {
            if(LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE, 
                    ResourceBundleHandler.getInstance().getResource("message.UnknownDeploymentDescriptorForService")+"="+
                    item.service.getClass().getName());
            }
            return;
        }
        removeService(serviceNames, opStringName, item.serviceID, null);
    }
    
	/**
	 * serviceID takes precedence: when it is non-null only item-backed leaves are compared, and
	 * uuid is used only when serviceID is null. With both null nothing is removed.
	 */
	void removeService(String [] serviceNames, String opStringName,
                       ServiceID serviceID,
                       Uuid uuid) {
		DefaultMutableTreeNode sElemNode = 
	        getServiceElementTreeNode(serviceNames, opStringName);
        if(LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE,
                    "REMOVE SERVICE ["+flatten(serviceNames)+"] "+
                    "["+opStringName+"] "+
                    "NODE="+sElemNode);
        }
		if(sElemNode == null)
			return;


        int children = sElemNode.getChildCount();
		if(children > 0) {
			// Matches are collected first and removed afterwards, because removing while indexing
			// children would shift the remaining indexes and skip nodes.
			ArrayList removals = new ArrayList();
			for(int i=0;i<children;i++) {
				DefaultMutableTreeNode node = 
					(DefaultMutableTreeNode)sElemNode.getChildAt(i);
				Object uo = node.getUserObject();
				if(uo instanceof ServiceHolder) {
					ServiceHolder sh = (ServiceHolder)uo;
                    if(serviceID != null) {
                        if(sh.item != null && 
                           sh.item.serviceID.equals(serviceID))
                            removals.add(node);
                    } else {
                        if(uuid != null && sh.instance != null) {
                            if(sh.instance.getServiceBeanID().equals(uuid))
                                removals.add(node);
                        }
                    }
				} 
			}
			if(removals.size() > 0) {
				Iterator it = removals.iterator();
				while(it.hasNext()) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)it.next();
                    synchronized(treeModel) {
                        treeModel.removeNodeFromParent(node);
                        // Each removal is followed by a structure-change event on the element node
                        // so the view re-reads its children.
                        treeModel.nodeStructureChanged(sElemNode);
                    }
				}
			}
		}
	}

	/**
	 * Joins the names with commas and no spaces, so {"A","B"} becomes "A,B"; used only in log
	 * messages.
	 */
	private String flatten(String [] array) {
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<array.length;i++) {
			if(i > 0)
				sb.append(",");
			sb.append(array[i]);
		}
		return(sb.toString());
	}
    
	/**
	 * A leaf matches when its item has the same ServiceID, or when its instance's bean ID equals a
	 * Uuid built from the same 128 bits of that ServiceID. In the second case the item is stored
	 * on the leaf, so later lookups by either ID hit it. Returns null for a null node or a null
	 * serviceID.
	 */
	ServiceHolder findService(DefaultMutableTreeNode sElemNode, ServiceItem item) {
		ServiceHolder sh = null;
        synchronized(treeModel) {
            if(sElemNode != null && item.serviceID != null) {
                int children = sElemNode.getChildCount();
                for(int i=0;i<children;i++) {
                    DefaultMutableTreeNode node = 
                        (DefaultMutableTreeNode)sElemNode.getChildAt(i);
                    Object uo = node.getUserObject();
                    if(uo instanceof ServiceHolder) {
                        ServiceHolder s = (ServiceHolder)uo;
                        if(s.item != null && s.item.serviceID.equals(item.serviceID)) {
                            sh = s;
                            break;					
                        }
                        if(s.instance != null) {
                            // ServiceID and Uuid are compared by carrying over the most and least
                            // significant 64-bit halves unchanged.
                            Uuid uuid = 
                                UuidFactory.create(item.serviceID.getMostSignificantBits(),
                                                   item.serviceID.getLeastSignificantBits());
                            if(uuid.equals(s.instance.getServiceBeanID())) {
                                s.item = item;
                                sh = s;
                                break;	
                            }
                        }
                    }
                }
            }
        }
		return(sh);
	}

	/**
	 * Mirrors the ServiceItem overload: a leaf matches on an equal instance, or on an item whose
	 * ServiceID bits equal the instance's bean ID, in which case the instance is attached to that
	 * leaf.
	 */
	ServiceHolder findService(DefaultMutableTreeNode sElemNode, 
                              ServiceBeanInstance instance) {
		ServiceHolder sh = null;
        synchronized(treeModel) {
            if(sElemNode != null && instance != null) {
                int children = sElemNode.getChildCount();
                for(int i=0;i<children;i++) {
                    DefaultMutableTreeNode node = 
                        (DefaultMutableTreeNode)sElemNode.getChildAt(i);
                    Object uo = node.getUserObject();
                    if(uo instanceof ServiceHolder) {
                        ServiceHolder s = (ServiceHolder)uo;
                        if(s.instance != null && s.instance.equals(instance)) {
                            sh = s;
                            break;					
                        }
                        if(s.item != null) {
                            Uuid uuid =  
                                UuidFactory.create(s.item.serviceID.getMostSignificantBits(),
                                                   s.item.serviceID.getLeastSignificantBits());
                            if(uuid.equals(instance.getServiceBeanID())) {
                                s.instance = instance;
                                sh = s;
                                break;	
                            }
                        }
                    }
                }
            }
        }
		return(sh);
	}

	/**
	 * Returns only ServiceHolder children, in tree order; a null node gives an empty array.
	 */
	DefaultMutableTreeNode[] getServices(DefaultMutableTreeNode sElemNode) {
		ArrayList list = new ArrayList();
		if(sElemNode != null) {
			int children = sElemNode.getChildCount();
			for(int i=0;i<children;i++) {
				DefaultMutableTreeNode node = 
					(DefaultMutableTreeNode)sElemNode.getChildAt(i);
				Object uo = node.getUserObject();
				if(uo instanceof ServiceHolder) {
					list.add(node);
				}
			}
		}
		return((DefaultMutableTreeNode[])list.toArray(new DefaultMutableTreeNode[list.size()]));
	}
	
    /**
     * Registrars always map to the grid deployment name. Any other service takes the name from its
     * first OperationalStringEntry attribute, and null is returned when it has none.
     */
    private String getOpStringName(ServiceItem item) {
		String opStringName = null;
		if(!(item.service instanceof ServiceRegistrar)) {		    		            			            		        
		    for(int i=0;i<item.attributeSets.length;i++) {
		        if(item.attributeSets[i] instanceof OperationalStringEntry) {
		           opStringName = ((OperationalStringEntry)item.attributeSets[i]).name;
		           break;
		        }
		    }            
		} else {
		    opStringName = "Service Grid Infrastructure";
		}
        return(opStringName);
	}
    
	/**
	 * Adds the monitor itself as a service, then reaches its DeployAdmin through a reflective
	 * no-argument getAdmin call on the runtime class and imports every deployment it manages. Any
	 * exception shows an error and stops the import, but nodes added before the failure stay.
	 */
	void importOpStrings(ServiceItem item) {
		try {
            addService(item);
			ProvisionMonitor monitor = (ProvisionMonitor)item.service;
			Method getAdmin = 
				monitor.getClass().getMethod("getAdmin", 
                                             (Class [])null);
	        DeployAdmin deployAdmin = 
	        	(DeployAdmin)getAdmin.invoke(monitor, (Object [])null);
	        OperationalStringManager [] opStringMgrs = 
	        	deployAdmin.getOperationalStringManagers();
			 String hostAddress = 
                 Repository.getInstance().getHostAddress(monitor);
             if(opStringMgrs != null && opStringMgrs.length >= 0) {
				addOpStrings(hostAddress, monitor, deployAdmin, opStringMgrs);
             }
		} catch(Exception e) {
			UIHelper.showError(e, "Importing Deployment Descriptor from GSM");
		}
	}

	/**
	 * Holds the lock on this across the whole batch. A failure on one manager shows an error and
	 * the loop continues with the next one.
	 */
	void addOpStrings(String hostAddress, 
                      ProvisionMonitor monitor, 
                      DeployAdmin deployAdmin, 
                      OperationalStringManager [] opStringMgrs) {
		synchronized(this) {
            for(int i=0;i<opStringMgrs.length;i++) {
                try {
                    addOpString(hostAddress, monitor, 
                                deployAdmin, opStringMgrs[i]);
                    // If nothing is selected yet, the deployments root is selected, so the view
                    // has a selection after the first import.
                    if(systemTree.getSelectionPath() == null)
                        systemTree.setSelectionPath(new TreePath(opStringRoot.getPath()));
                } catch(Exception e) {
                    UIHelper.showError(e, "Adding Deployment Descriptor from GSM");
                }
            }
		}
	}
    
	/**
	 * Fetches the descriptor remotely and delegates, so either of the declared exceptions reaches
	 * the caller.
	 */
	private DefaultMutableTreeNode addOpString(String hostAddress,
                                               ProvisionMonitor monitor, 
                                               DeployAdmin deployAdmin,
                                               OperationalStringManager opStringMgr)
    throws OperationalStringException, RemoteException {
        OperationalString opString = opStringMgr.getOperationalString();
        return(addOpString(hostAddress, monitor, deployAdmin, opStringMgr, opString));
    }

	/**
	 * Returns the existing node when a deployment with the same name is already in either branch,
	 * so repeated imports from several monitors create one node, held for the first monitor seen.
	 * Otherwise it builds the deployment node, its element nodes and one leaf per running
	 * instance, then recurses into nested deployments.
	 */
	private DefaultMutableTreeNode addOpString(String hostAddress,  
                                               ProvisionMonitor monitor,
                                               DeployAdmin deployAdmin,
                                               OperationalStringManager opStringMgr,
                                               OperationalString opString)
    throws OperationalStringException, RemoteException {

		DefaultMutableTreeNode opStringNode = getOpStringTreeNode(opString.getName());
		if(opStringNode != null) {
			return(opStringNode);
		}		
		if(LOGGER.isLoggable(Level.FINE)) {
			LOGGER.log(Level.FINE, 
				"### ADD OPSTRING "+
				ResourceBundleHandler.getInstance().getResource("message.CreateNewDeploymentDescriptorNode")+
				" "+opString.getName());		
		}
		opStringNode = 
			new DefaultMutableTreeNode(new OpStringHolder(hostAddress, monitor, deployAdmin, opStringMgr));			
		synchronized(treeModel) {
			// New deployment nodes, nested ones included, always go directly under the deployments
			// root, giving a flat list.
			treeModel.insertNodeInto(opStringNode, opStringRoot, opStringRoot.getChildCount());
			systemTree.makeVisible(new TreePath(opStringNode.getPath()));
		}

		ServiceElement [] elems = opString.getServices();
		for(int i=0;i<elems.length;i++) {
			DefaultMutableTreeNode sElemNode =
				addServiceElementNode(elems[i], opStringNode);
			ServiceBeanInstance [] instances =
				opStringMgr.getServiceBeanInstances(elems[i]);
			for(int j=0;j<instances.length;j++) {
				// Skips an instance already represented under this element, so a repeated entry in
				// the returned array does not create a second leaf.
				if(findService(sElemNode, instances[j]) == null) {
					if(LOGGER.isLoggable(Level.FINE)) {
						LOGGER.log(Level.FINE, 
									"ADD SERVICE ["+elems[i].getName()+"] " +
									"OPSTRING NAME ["+opString.getName()+"]");
					}
					DefaultMutableTreeNode serviceNode = 
						new DefaultMutableTreeNode(new ServiceHolder(null, instances[j]));
					treeModel.insertNodeInto(serviceNode, sElemNode, sElemNode.getChildCount());
				}	
			}
		}			

		OperationalString [] nested = opString.getNestedOperationalStrings();
		for(int j=0;j<nested.length;j++) {			
			// With an admin, each nested deployment is fetched through its own manager. Without
			// one, which only happens inside this recursion, the nested descriptor is used as-is
			// with no manager, so its holder cannot refresh from a remote source.
			if(deployAdmin != null) {
				addOpString(hostAddress, monitor, deployAdmin, 
							deployAdmin.getOperationalStringManager(nested[j].getName()));
			} else {
				addOpString(hostAddress, monitor, null, null, nested[j]);
			}
		}

		return(opStringNode);
	}

	/**
	 * Removing the deployment node also drops its element and instance nodes; an unknown name is
	 * ignored.
	 */
	void removeOpString(OperationalString opString) {
		DefaultMutableTreeNode node = getOpStringTreeNode(opString.getName());
		if(node != null) {
			synchronized(treeModel) {
				treeModel.removeNodeFromParent(node);
				treeModel.nodeStructureChanged(opStringRoot);	
			}
		}
	}
	
	/**
	 * item.service must be a ProvisionMonitor. Each deployment holder is told the monitor is gone,
	 * and the count it returns is the total number of monitors Repository still knows, so
	 * deployment nodes are removed only when Repository reports none left.
	 */
	void removeMonitor(ServiceItem item) {
		ArrayList removals = new ArrayList();
        int children = opStringRoot.getChildCount();
		if(children > 0) {
			for(int i=0;i<children;i++) {
				DefaultMutableTreeNode node = 
					(DefaultMutableTreeNode)opStringRoot.getChildAt(i);
				Object uo = node.getUserObject();
				if(uo instanceof OpStringHolder) {
					OpStringHolder osh = (OpStringHolder)uo;
					int count = osh.removeMonitor((ProvisionMonitor)item.service);
					if(LOGGER.isLoggable(Level.FINE)) {
						LOGGER.log(Level.FINE, 
						 "monitor count for ["+osh.opString.getName()+"]="+count);
					}
					if(count == 0)
						removals.add(node);
				}
			}
		}
		if(removals.size() == 0)
			return;

		synchronized(treeModel) {				
			Iterator it = removals.iterator();
			while(it.hasNext()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)it.next();
				// A node with no parent has already left the tree and is skipped.
				TreeNode parent = node.getParent();
				if(parent != null) {
					treeModel.removeNodeFromParent(node);
					treeModel.nodeStructureChanged(parent);	
				}
			}
		}
	}
	/**
	 * Resolves the deployment from the element's own operational string name and appends a new
	 * element node. It returns null and logs at FINE when no deployment node exists; an element of
	 * the same name already present is not checked for.
	 */
	DefaultMutableTreeNode addServiceElementNode(ServiceElement sElem) {
		DefaultMutableTreeNode opStringNode = 
			getOpStringTreeNode(sElem.getOperationalStringName());
		if(opStringNode == null) {
			if(LOGGER.isLoggable(Level.FINE)) {
				LOGGER.log(Level.FINE, 
					ResourceBundleHandler.getInstance().getResource("message.UnknownDeploymentDescriptor")+
					" "+sElem.getOperationalStringName());
			}
			return(null);
		}
		DefaultMutableTreeNode service = 
			new DefaultMutableTreeNode(
				new ServiceElementHolder(sElem,
						(OpStringHolder)opStringNode.getUserObject()));
		synchronized(treeModel) {
			treeModel.insertNodeInto(service, opStringNode, opStringNode.getChildCount());
		}
		return(service);
	}
	
	/**
	 * The given node must hold an OpStringHolder, or the cast fails; the new element node is
	 * linked to that holder for failover lookups.
	 */
	DefaultMutableTreeNode addServiceElementNode(ServiceElement sElem, 
                                                 DefaultMutableTreeNode opStringNode) {
		DefaultMutableTreeNode service = 
			new DefaultMutableTreeNode(
				new ServiceElementHolder(sElem,
					(OpStringHolder)opStringNode.getUserObject()));
		synchronized(treeModel) {
			treeModel.insertNodeInto(service, opStringNode, opStringNode.getChildCount());
		}
		return(service);
	}
    
	/**
	 * Replaces the cached descriptor, updates each element through updateServiceElement, then
	 * fires nodeChanged so the deployment label is repainted.
	 */
	void updateOpString(OperationalString opString) {
		DefaultMutableTreeNode node = 
			getOpStringTreeNode(opString.getName());
		if(node == null)
			return;

		((OpStringHolder)node.getUserObject()).opString = opString;
		ServiceElement [] sElems = opString.getServices();
		for(int i=0;i<sElems.length;i++) {
			updateServiceElement(sElems[i]);
		}
		treeModel.nodeChanged(node);
	}

	/**
	 * Replaces the element inside its deployment's cached descriptor by removing and re-adding it.
	 * It then asks the primary manager for the current instances and removes leaves that match
	 * none of them by bean ID or by ServiceID-derived Uuid. New instances are not added here.
	 */
	void updateServiceElement(ServiceElement sElem) {
		DefaultMutableTreeNode node = getServiceElementTreeNode(sElem);
		if(node == null)
			return;
		
		DefaultMutableTreeNode opNode = getOpStringTreeNode(sElem.getOperationalStringName());
		if(opNode != null) {
			OpStringHolder osh = (OpStringHolder)opNode.getUserObject();
			osh.getOpString(false).removeService(sElem);
			osh.getOpString(false).addService(sElem);

			try {
				ArrayList removals = new ArrayList();
				ServiceBeanInstance [] instances = 
					osh.getPrimary().getServiceBeanInstances(sElem);
				DefaultMutableTreeNode [] shNodes = getServices(node);
				for(int i=0;i<shNodes.length;i++) {
					boolean found = false;
					ServiceHolder sh = (ServiceHolder)shNodes[i].getUserObject();
					for(int j=0;j<instances.length;j++) {
						if(sh.instance != null &&
						   sh.instance.getServiceBeanID().equals(instances[j].getServiceBeanID())) {
							found = true;
							break;
						}
						if(sh.item != null) {
							Uuid uuid =  
								UuidFactory.create(sh.item.serviceID.getMostSignificantBits(), 
												   sh.item.serviceID.getLeastSignificantBits());
							if(uuid.equals(instances[j].getServiceBeanID())) {
								found = true;
								break;	
							}
						}
					}
					if(!found) {
						removals.add(shNodes[i]);
					}
				}
				if(removals.size() > 0) {
					synchronized(treeModel) {				
						Iterator it = removals.iterator();
						while(it.hasNext()) {
							DefaultMutableTreeNode n = (DefaultMutableTreeNode)it.next();
							treeModel.removeNodeFromParent(n);
						}
						treeModel.nodeStructureChanged(node);
					}
				}
			} catch(Exception e) {
				UIHelper.showError(e, "Updating ServiceElement");
			}
		}
		treeModel.nodeChanged(node);
	}

	/**
	 * Takes the element node and all its instance leaves out of the tree, then refreshes the
	 * former parent.
	 */
	void removeServiceElement(ServiceElement sElem) {
		DefaultMutableTreeNode node = getServiceElementTreeNode(sElem);
		if(node != null) {
			synchronized(treeModel) {
				TreeNode parent = node.getParent();
				treeModel.removeNodeFromParent(node);
				treeModel.nodeStructureChanged(parent);
			}			
		}
	}

	/**
	 * Finds the element by name under the deployment named in the element itself; the first
	 * matching child wins.
	 */
	DefaultMutableTreeNode getServiceElementTreeNode(ServiceElement elem) {
		DefaultMutableTreeNode treeNode = null;
		DefaultMutableTreeNode opNode = getOpStringTreeNode(elem.getOperationalStringName());
		if(opNode != null) {			
			int children = opNode.getChildCount();
			if(children > 0) {
				for(int i=0;i<children;i++) {
					DefaultMutableTreeNode node = 
						(DefaultMutableTreeNode)opNode.getChildAt(i);
					Object uo = node.getUserObject();
					if(uo instanceof ServiceElementHolder) {
						ServiceElement sElem = ((ServiceElementHolder)uo).sElem;
						if(elem.getName().equals(sElem.getName())) {
							treeNode = node;
							break;
						}
					}
				}
			}
		}
		return(treeNode);
	}

    /**
     * Names are tried in order and the first hit wins: for {"A","B"}, when A has no node but B
     * does, B's node is returned.
     */
    DefaultMutableTreeNode getServiceElementTreeNode(String [] serviceNames, 
                                                     String opStringName) {
        DefaultMutableTreeNode treeNode = null;
        for(int i=0;i<serviceNames.length;i++) {
            treeNode = getServiceElementTreeNode(serviceNames[i], opStringName);
            if(treeNode != null)
                break;
        }
        return(treeNode);
    }
    
	/**
	 * Returns null, and logs at FINE, when the deployment itself is unknown.
	 */
	DefaultMutableTreeNode getServiceElementTreeNode(String serviceName, 
                                                     String opStringName) {
		DefaultMutableTreeNode treeNode = null;
		DefaultMutableTreeNode opNode = 
			getOpStringTreeNode(opStringName);
		if(opNode != null) {			
			int children = opNode.getChildCount();
			if(children > 0) {
				for(int i=0;i<children;i++) {
					DefaultMutableTreeNode node = 
						(DefaultMutableTreeNode)opNode.getChildAt(i);
					Object uo = node.getUserObject();
					if(uo instanceof ServiceElementHolder) {
						ServiceElement sElem = ((ServiceElementHolder)uo).sElem;
						if(serviceName.equals(sElem.getName())) {
							treeNode = node;
							break;
						}
					}
				}
			}
		} else {
			if(LOGGER.isLoggable(Level.FINE)) {
				LOGGER.log(Level.FINE, 
						"### NO OPNODE FOR ["+serviceName+
						"] OPSTRING ["+opStringName+"]");			
			}
		}
		return(treeNode);
	}

	/**
	 * Does nothing for an unknown deployment. setPrimary switches only when this monitor's manager
	 * reports that it is managing, and remote or deployment errors reach the caller.
	 */
	void setManaging(ProvisionMonitor monitor, String opStringName) 
	throws RemoteException, OperationalStringException {
		DefaultMutableTreeNode node = getOpStringTreeNode(opStringName);
		if(node == null) {
			return;
		}
		OpStringHolder osh = (OpStringHolder)node.getUserObject();
		osh.setPrimary(monitor);
	}

    /**
     * Holds the monitor, admin and manager currently treated as primary for one deployment, plus a
     * cached copy of its descriptor. The grid holder is built with a null host, monitor and admin.
     */
    public static class OpStringHolder {
        String hostAddress;
        DeployAdmin deployAdmin;
		ProvisionMonitor monitor;
        OperationalStringManager opMgr; 
		OperationalString opString;
        boolean svcGridDeployment = false;

		OpStringHolder(String hostAddress, 
                       ProvisionMonitor monitor,
                       DeployAdmin deployAdmin,
                       OperationalStringManager opMgr) {
			this.hostAddress = hostAddress;
            this.deployAdmin = deployAdmin;
            this.opMgr = opMgr;
            this.monitor = monitor;
        }

		/**
		 * When the departing monitor is the primary, the manager is dropped so findPrimary skips
		 * its still-managing check and searches Repository. The return value is Repository's total
		 * monitor count, not a count for this deployment.
		 */
		int removeMonitor(ProvisionMonitor mon) {
			if(monitor.equals(mon)) {
				// Find new primary for opMgr
				if(LOGGER.isLoggable(Level.FINE)) {
					LOGGER.log(Level.FINE, 
					"FIND NEW PRIMARY");
				}
				opMgr = null;
				findPrimary();
			}
			return(Repository.getInstance().getMonitorCount());
		}

		/**
		 * Fetches remotely when refresh is true or nothing is cached, provided a manager is set. A
		 * remote failure is logged at FINE and the cached value, possibly null, is returned.
		 */
		OperationalString getOpString(boolean refresh) {
			if((refresh  || opString == null) && opMgr != null) {
				try {
					opString = opMgr.getOperationalString();
				} catch (RemoteException e) {
					if(LOGGER.isLoggable(Level.FINE)) {
						LOGGER.log(Level.FINE, 
							getClass().getName()+": "+
							"[Exception: "+e.getClass().getName()+": "+
							e.getMessage()+"] "+
							"Getting "+
							"Deployment Descriptor "+
							"from remote manager");
					}
				} 
			}
			return(opString);
		}

		/**
		 * Keeps the current manager while it still reports managing. Otherwise it walks
		 * Repository's monitors in order and adopts the first one whose manager reports managing.
		 * If none does, the fields stay unchanged, so opMgr stays null after removeMonitor.
		 */
		void findPrimary() {
			try {
				if(opMgr != null && opMgr.isManaging())
					return;
			} catch(Throwable t) {
				// Ignore
			}
			
			Repository repo = Repository.getInstance();
			Repository.ProvisionMonitorHolder [] pmh = 
				repo.getProvisionMonitorHolders();	
			for(int i=0;i<pmh.length;i++) {
				try {
					if(setPrimary(pmh[i].getProvisionMonitor()))
						return;
				} catch(RemoteException e) {
					// A monitor that fails with RemoteException is removed from Repository; other
					// throwables only skip that monitor.
					repo.removeService(pmh[i].getServiceItem());
				} catch(Throwable t) {
					// Ignore
				}
			}
		}

		/**
		 * Needs a cached descriptor, because the manager is looked up by its name. Monitor,
		 * manager and admin are replaced together and the descriptor is then refreshed from the
		 * new manager.
		 */
		boolean setPrimary(ProvisionMonitor mon) 
		throws RemoteException, OperationalStringException {
			boolean hasSet = false;
			DeployAdmin dAdmin = (DeployAdmin)mon.getAdmin();
			OperationalStringManager mgr = 
				dAdmin.getOperationalStringManager(opString.getName());
			if(mgr.isManaging()) {
				monitor = mon;
				opMgr = mgr;
				deployAdmin = dAdmin;
				getOpString(true);
				hasSet = true;
			}
			return(hasSet);
		}
		
        /**
         * Returns the stored monitor without running the failover check.
         */
        public ProvisionManager getPrimaryProvisioner() {
        	return(monitor);
        }
        
        /**
         * Runs findPrimary on every call, which makes at least one remote isManaging call whenever
         * a manager is set.
         */
        public OperationalStringManager getPrimary() {
			findPrimary();
            return(opMgr);
        }
    }    

    /**
     * User object of an element node. getPrimary delegates to the owning deployment's holder and
     * returns null when there is none.
     */
    class ServiceElementHolder {
        ServiceElement sElem;
        ServiceItem item;
        OpStringHolder parent;
        
        ServiceElementHolder(ServiceElement sElem, OpStringHolder parent) {
            this.sElem = sElem;
            this.parent = parent;
        }
        
        OperationalStringManager getPrimary() {
            if(parent == null) 
                return(null);
            return(parent.getPrimary());
        }

    }
    
    /**
     * User object of an instance leaf. It starts with only one of item or instance set, and
     * findService fills in the other when the IDs match.
     */
    class ServiceHolder {
        ServiceItem item;
        ServiceBeanInstance instance;
        
        ServiceHolder(ServiceItem item, ServiceBeanInstance instance) {
            this.item = item;
            this.instance = instance;
        }
    }
	    
    /**
     * The icons are loaded once per renderer, and the one renderer instance is reused for every
     * row.
     */
    class TreeRenderer extends DefaultTreeCellRenderer {
		ImageIcon appIcon, opStringIcon, svcIcon, svcGridIcon,
		          basicIcon, instanceIcon;
		
		public TreeRenderer() {
			appIcon =
				UIHelper.getImageIcon("com/mileren/admin/ui/images/applications.gif");
			svcGridIcon =
				UIHelper.getImageIcon("com/mileren/admin/ui/images/elements_obj.gif");
			basicIcon =
				UIHelper.getImageIcon("com/mileren/admin/ui/images/s.jpg");
			opStringIcon = 
				UIHelper.getImageIcon("com/mileren/admin/ui/images/package_obj.gif");
			svcIcon = 
				UIHelper.getImageIcon("com/mileren/admin/ui/images/service.gif");	
			instanceIcon = 
				UIHelper.getImageIcon("com/mileren/admin/ui/images/element.jpg");							
		}

		public Component getTreeCellRendererComponent(JTree jtree, Object obj, 
                                                         boolean sel, 
                                                         boolean expanded, 
                                                         boolean leaf, int row, 
                                                         boolean hasFocus) {
		    //Call superclass, we'll be setting icons/labels differently
		    super.getTreeCellRendererComponent(jtree, obj, sel, expanded, leaf, row, hasFocus);
		    
		    if(obj instanceof DefaultMutableTreeNode) {
		    	DefaultMutableTreeNode node = (DefaultMutableTreeNode)obj;
		        Object uObj = node.getUserObject();
				// Plain String user objects occur only on the hidden root and the deployments
				// root.
				if(uObj instanceof String) {
					String name = (String)uObj;
					if(name.equals(TreeWorker.OPSTRING_ROOT_NAME)) {
						setIcon(appIcon);
					} else if(name.equals(TreeWorker.GRID_ROOT_NAME)) {
						setIcon(svcGridIcon);
					} else {
						setIcon(basicIcon);
					}
				} else if(uObj instanceof ServiceHolder) {
                    ServiceHolder srh = (ServiceHolder)uObj;
                    // The label is the ServiceID when an item is known and the bean ID otherwise.
                    String name = (srh.item == null) ? 
                        srh.instance.getServiceBeanID().toString() :
                        srh.item.serviceID.toString();
					setText(name);
					setIcon(instanceIcon);
				} else if(uObj instanceof OpStringHolder) {		    		
                    OperationalString opString = ((OpStringHolder)uObj).getOpString(false);
                    // With no descriptor available the label keeps the superclass text.
                    if(opString != null)
                        setText(opString.getName());
                    // The grid deployment is recognised by its name, not by svcGridDeployment.
                    if(opString != null && 
                        opString.getName().equals("Service Grid Infrastructure")) {
                        setIcon(svcGridIcon);
                    } else {
                        setIcon(opStringIcon);
                    }
				} else if(uObj instanceof ServiceElementHolder) {		    		
					ServiceElement sElem = 
                        ((ServiceElementHolder)uObj).sElem;
					setText(sElem.getName());
					setIcon(svcIcon);
		        }
			} 			
		    // Returning this, configured for the current row, is the usual DefaultTreeCellRenderer
		    // pattern.
		    return(this);
		}
	}
	 
}
