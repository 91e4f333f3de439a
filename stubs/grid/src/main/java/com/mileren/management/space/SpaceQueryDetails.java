// Stand-in for the grid's description of a query a client keeps open on a space.
package com.mileren.management.space;

public class SpaceQueryDetails {

    private final String description;

    public SpaceQueryDetails(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
