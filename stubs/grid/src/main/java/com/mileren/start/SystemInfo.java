// Stand-in for the data grid's system settings: the lookup groups and locators (settings grid.standin.lookup.groups / .locators; locators default to this machine).
package com.mileren.start;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import net.jini.core.discovery.LookupLocator;

import org.openspaces.admin.internal.standin.Grid;

public class SystemInfo {
    private static final SystemInfo INSTANCE = new SystemInfo();

    public static SystemInfo singleton() {
        return INSTANCE;
    }

    public Lookup lookup() {
        return new Lookup();
    }

    public static class Lookup {
        public String[] groupsArray() {
            return split(System.getProperty("grid.standin.lookup.groups", "grid-standin"));
        }

        public LookupLocator[] locatorsArray() {
            String value = System.getProperty("grid.standin.lookup.locators", Grid.get().getHostName() + ":" + Grid.LOOKUP_PORT);
            List<LookupLocator> result = new ArrayList<LookupLocator>();
            for (String locator : split(value)) {
                int colon = locator.lastIndexOf(':');
                try {
                    result.add(colon < 0 ? new LookupLocator("jini://" + locator)
                            : new LookupLocator(locator.substring(0, colon), Integer.parseInt(locator.substring(colon + 1))));
                } catch (MalformedURLException e) {
                    throw new IllegalArgumentException("Bad locator " + locator, e);
                }
            }
            return result.toArray(new LookupLocator[0]);
        }

        private static String[] split(String value) {
            List<String> result = new ArrayList<String>();
            for (String s : value.split(",")) {
                if (s.trim().length() > 0) {
                    result.add(s.trim());
                }
            }
            return result.toArray(new String[0]);
        }
    }
}
