// Stand-in for the grid's ways of keeping a property's value in a space.
package com.mileren.metadata;

public enum StorageType {
    DEFAULT, OBJECT, BINARY, COMPRESSED
}
