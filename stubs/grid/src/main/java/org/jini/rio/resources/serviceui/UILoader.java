// Stand-in for Rio's UILoader: the user-interface descriptors (UIDescriptor entries) a service offers.
package org.jini.rio.resources.serviceui;

import java.util.ArrayList;
import java.util.List;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;

public class UILoader {
    public static Object[] loadUI(ServiceItem item) throws Exception {
        List<Object> uis = new ArrayList<Object>();
        for (int i = 0; i < item.attributeSets.length; i++) {
            if (item.attributeSets[i] instanceof UIDescriptor)
                uis.add(item.attributeSets[i]);
        }
        return uis.toArray();
    }
}
