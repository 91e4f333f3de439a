// Stand-in for the data grid's processing unit service description.
package org.openspaces.pu.service;

import java.util.Map;

public interface ServiceDetails {
    String getId();
    String getServiceType();
    String getServiceSubType();
    String getDescription();
    String getLongDescription();
    Map<String, Object> getAttributes();
}
