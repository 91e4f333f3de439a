/*
 * Supplies the choice lists for the deployment dialogs. The cluster options, with "" meaning no
 * cluster, go into a set that ClusterDefinitionComponent uses to tell standard schemas from custom
 * ones. They are also offered as a combo list with "Other" appended. The space schema list is
 * taken from Constants without the "mirror" entry.
 */
package com.mileren.admin.ui.grid.deploy.utils;

import com.j_spaces.core.Constants;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class DeploymentHelper {

    public static final String COMBO_EDIT_OPTION = "Other";

    private static final String[] clusterOptions = {"", "sync_replicated", "async_replicated", "partitioned"};

    public static final Set<String> ALL_CLUSTER_SCHEMAS_SET = new HashSet<String>(clusterOptions.length);


    static {
        for (int i = 0; i < DeploymentHelper.clusterOptions.length; i++) {
            ALL_CLUSTER_SCHEMAS_SET.add(DeploymentHelper.clusterOptions[i]);
        }
    }

    public static Vector<String> getAllSpaceSchemas() {
        String[] schemaOptions = Constants.Schemas.ALL_SCHEMAS_ARRAY;

        Vector<String> schemaOptionsVector = new Vector<String>(schemaOptions.length);

        for (int i = 0; i < schemaOptions.length; i++) {
            if (schemaOptions[i].equals("mirror")) {
                continue;
            }
            schemaOptionsVector.add(schemaOptions[i]);
        }

        return schemaOptionsVector;
    }

    /**
     * The capacity leaves room for "Other", which is not in ALL_CLUSTER_SCHEMAS_SET, so selecting
     * it makes the combo editable.
     */
    public static Vector<String> getAllClusterSchemas() {
        Vector<String> schemaOptionsVector = new Vector<String>(DeploymentHelper.clusterOptions.length + 1);

        for (int i = 0; i < DeploymentHelper.clusterOptions.length; i++) {
            schemaOptionsVector.add(DeploymentHelper.clusterOptions[i]);
        }

        schemaOptionsVector.add(DeploymentHelper.COMBO_EDIT_OPTION);

        return schemaOptionsVector;
    }

}
