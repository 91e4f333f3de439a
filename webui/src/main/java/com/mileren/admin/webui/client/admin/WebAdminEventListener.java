/*
 * Merges the machine lifecycle listener with the same five component lifecycle listeners that
 * GridComponentsLifecycleEventListener combines, giving one type that can receive every kind of
 * lifecycle event listed here; it declares no methods itself.
 */
package com.mileren.admin.webui.client.admin;

import com.mileren.admin.webui.client.admin.esm.listeners.ESMLifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsa.listeners.GSALifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsc.listeners.GSCLifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsm.listeners.GSMLifecycleEventListener;
import com.mileren.admin.webui.client.admin.lus.listeners.LUSLifecycleEventListener;
import com.mileren.admin.webui.client.admin.machine.listeners.MachineLifecycleEventListener;

public interface WebAdminEventListener extends MachineLifecycleEventListener,
		GSALifecycleEventListener, GSMLifecycleEventListener,
		GSCLifecycleEventListener, ESMLifecycleEventListener,
		LUSLifecycleEventListener {

}
