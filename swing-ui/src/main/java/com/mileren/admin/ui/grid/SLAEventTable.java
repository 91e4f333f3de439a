package com.mileren.admin.ui.grid;

/**
 * The service level threshold notifications the managers sent.
 */
public class SLAEventTable extends EventTable {
}
