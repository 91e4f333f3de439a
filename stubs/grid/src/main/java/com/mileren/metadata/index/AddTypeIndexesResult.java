// Stand-in for the grid's result of adding indexes to a space type.
package com.mileren.metadata.index;

public class AddTypeIndexesResult {
}
