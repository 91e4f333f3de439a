/*
 * Groups a space's configuration for transfer: general, memory management, and network and
 * environment sections, plus a map of blob store properties. The full constructor stores every
 * argument as passed, nulls included. The no-arg constructor leaves all four fields null, so each
 * getter may return null.
 */
package com.mileren.admin.webui.shared.dataconsole;

import com.mileren.admin.webui.shared.dataconsole.configurations.GeneralConfigDTO;
import com.mileren.admin.webui.shared.dataconsole.configurations.MemoryManagementConfigDTO;
import com.mileren.admin.webui.shared.dataconsole.configurations.NetworkAndEnvironmentConfigDTO;

import java.io.Serializable;
import java.util.HashMap;

public class SpaceConfigDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private GeneralConfigDTO generalConfigDTO;
    private MemoryManagementConfigDTO memoryManagementConfigDTO;
    private NetworkAndEnvironmentConfigDTO networkAndEnvironmentConfigDTO;
    /**
     * Values are typed Object, so Java serialization of this object succeeds only if every value
     * in the map is itself serializable. A non-serializable value makes writing fail with
     * NotSerializableException.
     */
    private HashMap<String, Object> blobStoreProperties;

    //Ctors
    public SpaceConfigDTO() {
    }

    public SpaceConfigDTO(GeneralConfigDTO generalConfigDTO, MemoryManagementConfigDTO memoryManagementConfigDTO,
                          NetworkAndEnvironmentConfigDTO networkAndEnvironmentConfigDTO, HashMap<String, Object> blobStoreProperties) {
        this.generalConfigDTO = generalConfigDTO;
        this.memoryManagementConfigDTO = memoryManagementConfigDTO;
        this.networkAndEnvironmentConfigDTO = networkAndEnvironmentConfigDTO;
        this.blobStoreProperties = blobStoreProperties;
    }

    public GeneralConfigDTO getGeneralConfigDTO() {
        return generalConfigDTO;
    }

    public MemoryManagementConfigDTO getMemoryManagementConfigDTO() {
        return memoryManagementConfigDTO;
    }

    public NetworkAndEnvironmentConfigDTO getNetworkAndEnvironmentConfigDTO() {
        return networkAndEnvironmentConfigDTO;
    }

    public HashMap<String, Object> getBlobStoreProperties() {
        return blobStoreProperties;
    }
}
