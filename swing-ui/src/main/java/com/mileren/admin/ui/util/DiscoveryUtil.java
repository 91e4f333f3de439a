package com.mileren.admin.ui.util;

import java.util.ArrayList;
import java.util.List;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.Name;

/**
 * What discovery tells about a service.
 */
public class DiscoveryUtil {
    /** The names of every Name entry of the service, in entry order. */
    public static String[] getServiceNames(ServiceItem item) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; item.attributeSets != null && i < item.attributeSets.length; i++) {
            if (item.attributeSets[i] instanceof Name && ((Name) item.attributeSets[i]).name != null)
                names.add(((Name) item.attributeSets[i]).name);
        }
        return names.toArray(new String[names.size()]);
    }
}
