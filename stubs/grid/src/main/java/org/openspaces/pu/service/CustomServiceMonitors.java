// Stand-in for the data grid's user defined service monitors (none in the stand-in).
package org.openspaces.pu.service;

public interface CustomServiceMonitors extends ServiceMonitors {
}
