/*
 * Carries a space index's name and index type as two strings fixed at construction; the
 * no-argument constructor leaves both null.
 */
package com.mileren.admin.webui.shared.space;

import java.io.Serializable;

public class SpaceIndexDTO implements Serializable {

    private String name;
    private String indexType;

    public SpaceIndexDTO() {}

    public SpaceIndexDTO(String name, String indexType) {
        this.name = name;
        this.indexType = indexType;
    }

    public String getName() {
        return name;
    }

    public String getIndexType() {
        return indexType;
    }
}
