// Stand-in for the data grid's admin API: facts of a processing unit read from its context properties.
package org.openspaces.admin.internal.utils;

import org.openspaces.admin.internal.pu.InternalProcessingUnit;

public class ContextPropertyUtils {
    public static final String TIER_TYPE = "com.gs.service.type";
    public static final String ICON = "com.gs.service.icon";
    public static final String CLOUD_NAME = "com.gs.cloudify.cloud-name";

    public static ServiceTierType getTierType(InternalProcessingUnit processingUnit) {
        String value = processingUnit.getContextProperties().get(TIER_TYPE);
        try {
            return value == null ? ServiceTierType.UNDEFINED : ServiceTierType.valueOf(value.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return ServiceTierType.UNDEFINED;
        }
    }

    public static String getIconPath(InternalProcessingUnit processingUnit) {
        return processingUnit.getContextProperties().get(ICON);
    }

    public static String getIconName(String iconPath) {
        if (iconPath == null) {
            return null;
        }
        int slash = Math.max(iconPath.lastIndexOf('/'), iconPath.lastIndexOf('\\'));
        return iconPath.substring(slash + 1);
    }

    public static String getCloudName(InternalProcessingUnit processingUnit) {
        String value = processingUnit.getContextProperties().get(CLOUD_NAME);
        return value == null ? "" : value;
    }
}
