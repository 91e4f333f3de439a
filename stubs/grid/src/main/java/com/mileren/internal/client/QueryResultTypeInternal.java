// Stand-in for the grid's choice of result form when reading from a space.
package com.mileren.internal.client;

public enum QueryResultTypeInternal {
    OBJECT_JAVA, DOCUMENT_ENTRY
}
