// Stand-in for the grid's description of a query a client keeps open on a space.
package com.mileren.management.space;

public interface SpaceQueryDetails {
    String getDescription();
}
