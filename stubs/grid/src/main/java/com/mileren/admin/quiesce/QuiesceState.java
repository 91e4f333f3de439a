// Stand-in for the data grid's quiesce state.
package com.mileren.admin.quiesce;

public enum QuiesceState {
    QUIESCED, UNQUIESCED
}
