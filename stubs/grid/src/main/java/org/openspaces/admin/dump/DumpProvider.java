// Stand-in for the data grid's admin API: a component a dump can be taken of.
package org.openspaces.admin.dump;

public interface DumpProvider {
}
