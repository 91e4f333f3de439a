// Stand-in for the grid's space engine class: its name marks a space in remote-call monitoring.
package com.mileren.internal.server.space;

public final class SpaceImpl {

    private SpaceImpl() {
    }
}
