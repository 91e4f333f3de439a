/*
 * Combines the lifecycle listener interfaces of five component kinds into one type, so a single
 * implementation can be passed wherever any of them is expected; it declares no methods of its
 * own.
 */
package com.mileren.admin.webui.client.admin;

import com.mileren.admin.webui.client.admin.esm.listeners.ESMLifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsa.listeners.GSALifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsc.listeners.GSCLifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsm.listeners.GSMLifecycleEventListener;
import com.mileren.admin.webui.client.admin.lus.listeners.LUSLifecycleEventListener;

public interface GridComponentsLifecycleEventListener extends
		GSALifecycleEventListener, GSMLifecycleEventListener,
		GSCLifecycleEventListener, LUSLifecycleEventListener,
		ESMLifecycleEventListener {

}
