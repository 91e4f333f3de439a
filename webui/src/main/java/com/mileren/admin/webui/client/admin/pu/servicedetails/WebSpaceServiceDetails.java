/*
 * Describes a space service. The constructor turns the raw type string into a WebSpaceType and a
 * matching sub-type, replaces the descriptions with ones built from the space and container names,
 * and derives an id when no bean name is given. All values sit in the inherited attribute map
 * under the keys of the nested Attributes class, and the getters cast them back.
 */
package com.mileren.admin.webui.client.admin.pu.servicedetails;

import com.mileren.admin.webui.client.admin.pu.service.WebPlainServiceDetails;
import com.mileren.admin.webui.client.admin.space.WebSpaceType;

public class WebSpaceServiceDetails extends WebPlainServiceDetails
{
    static public final class Attributes
    {
        static final public String SERVICEUID = "service-uid";
        static final public String SPACENAME = "space-name";
        static final public String SPACECONTAINERNAME = "space-container-name";
        static final public String SPACETYPE = "space-type";
        static final public String CLUSTERED = "clustered";
        static final public String URL = "url";
        static final public String MIRROR = "mirror";
        static final public String LOCALGATEWAYNAME = "local-site-name";
    }

    public WebSpaceServiceDetails(String beanName,
                           String serviceType,
                           String uid,
                           String spaceName,
                           String containerName,
                           String description,
                           String longDescription,
                           String serviceSubType,
                           boolean isClustered,
                           String finderUrl,
                           String spaceTypeStr,
                           boolean isMirror,
                           String localGatewayName)
    {
        super(beanName, serviceType, serviceSubType, description, longDescription);
        this.getAttributes().put(Attributes.SERVICEUID, uid);

        // Embedded is the default: any spaceTypeStr that does not match the string form of
        // LOCAL_VIEW, LOCAL_CACHE or REMOTE keeps it. The field is overwritten here whatever
        // serviceSubType was passed to super. spaceTypeStr must not be null, because equals is
        // called on it.
        _serviceSubType = "embedded";
        
        WebSpaceType spaceType = WebSpaceType.EMBEDDED;
        if (spaceTypeStr.equals(WebSpaceType.LOCAL_VIEW.toString())) {
        	_serviceSubType = "localview";
        	spaceType = WebSpaceType.LOCAL_VIEW;
        }
        else if (spaceTypeStr.equals(WebSpaceType.LOCAL_CACHE.toString())) {
        	_serviceSubType = "localcache";
        	spaceType = WebSpaceType.LOCAL_CACHE;
        }
        else if (spaceTypeStr.equals(WebSpaceType.REMOTE.toString())) {
        	_serviceSubType = "remote";
        	spaceType = WebSpaceType.REMOTE;
        }
        this.getAttributes().put(Attributes.SPACETYPE, spaceType);
        this.getAttributes().put(Attributes.SPACENAME, spaceName);
        this.getAttributes().put(Attributes.SPACECONTAINERNAME, containerName);
        this.getAttributes().put(Attributes.CLUSTERED, isClustered);
        this.getAttributes().put(Attributes.MIRROR, isMirror);

        // The gateway key is only written when a name is given, so the attribute is absent for
        // spaces without one.
        if (localGatewayName != null) {
        	this.getAttributes().put(Attributes.LOCALGATEWAYNAME, localGatewayName);
        }
        
        // Both descriptions passed to super are replaced. For example, containerName "c1" and
        // spaceName "s" give the description "s" and the long description "c1:s".
        _description = spaceName;
        _longDescription = containerName + ":" + spaceName;
        this.getAttributes().put(Attributes.URL, finderUrl);
        
        // The id is built from the sub-type chosen above, so this step must come after the type
        // branch. For example, a remote space "s" with no bean name gets the id "remote:s".
        if (beanName == null) {
        	_id = _serviceSubType + ":" + spaceName;
        }
    }
    
    public String getName() {
        return (String)this.getAttributes().get(Attributes.SPACENAME);
    }
    
    public String getContainerName(){
    	 return (String)this.getAttributes().get(Attributes.SPACECONTAINERNAME);
    }
 
    public String getServiceUID(){
    	 return (String)this.getAttributes().get(Attributes.SERVICEUID);
    }
    
    public WebSpaceType getSpaceType() {
        return (WebSpaceType)this.getAttributes().get(Attributes.SPACETYPE);
    }
    
    public boolean isClustered() {
    	// Clustered and mirror are stored from primitive arguments, so the unboxing in these
    	// getters never meets a null.
    	return (Boolean)this.getAttributes().get(Attributes.CLUSTERED);
    }

    public String getUrl() {
    	return (String)this.getAttributes().get(Attributes.URL);
    }
    
    public boolean isMirror() {
    	return (Boolean)this.getAttributes().get(Attributes.MIRROR);
    }
    
    public String getLocalGatewayName(){
    	return (String)this.getAttributes().get(Attributes.LOCALGATEWAYNAME);
    }

}
