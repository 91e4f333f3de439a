// Stand-in for the grid's ServiceFinder: picks entries out of a service's attributes.
package com.mileren.admin.cli;

import net.jini.core.entry.Entry;

import org.jini.rio.entry.ApplianceInfo;

public class ServiceFinder {
    public static ApplianceInfo getApplianceInfo(Entry[] attrs) {
        for (int i = 0; attrs != null && i < attrs.length; i++)
            if (attrs[i] instanceof ApplianceInfo)
                return (ApplianceInfo) attrs[i];
        return null;
    }
}
