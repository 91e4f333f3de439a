/*
 * Models one grid row of notification traffic for a single grid service container. The constructor
 * copies the container's name, process id and host address, plus four traffic counts from an
 * OutboundRemoteActivityDTO, into named row properties. Each count is also cached in a long field,
 * so updateRemoteActivityDetails can compare a fresh DTO against the cached values and re-set only
 * the properties that differ, telling the caller whether the row changed. The row also holds the
 * actions button assigned to it through ActionsButtonAware.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.notificationsactivity.models;

import com.extjs.gxt.ui.client.widget.button.Button;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.ui.gridnodes.BasicGridNode;
import com.mileren.admin.webui.client.ui.utils.ActionsButtonAware;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.notificationsactivity.NotificationsActivityConstants;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundRemoteActivityDTO;

public class NotificationsActivityGridNode extends BasicGridNode implements NotificationsActivityConstants,
ActionsButtonAware {
	
	/**
	 * Cached copies of the last counts written to the row properties; updateRemoteActivityDetails
	 * compares against these rather than reading the properties back.
	 */
	private long _receivedCount;
	private long _generatedCount;
	private long _totalCount;
	private long _totalInvocationCount;
	
	private final WebGSC _gsc;
	
	private Button _toolsButton;


	public NotificationsActivityGridNode(OutboundRemoteActivityDTO remoteActivityDTO, WebGSC gsc){
		
		// The container's name and uid are passed to the base node as the row's name and id.
		super(gsc.getName(), gsc.getUid());
		
		_gsc = gsc;

		setGSCName(gsc);
		setPid(gsc.getVirtualMachine());
		setHostIp(gsc.getMachine());

		setReceivedTraffic(remoteActivityDTO.getReceivedTraffic());
		setGeneratedTraffic(remoteActivityDTO.getGeneratedTraffic());
		setTotalCount(remoteActivityDTO.getTotalCount());
		setTotalInvocationCount(remoteActivityDTO.getTotalInvocationCount());

	}

	private void setTotalInvocationCount(long totalInvocationCount) {
		_totalInvocationCount = totalInvocationCount;
		set("total_invocation_count", totalInvocationCount);
	}
  
	public WebGSC getGridServiceContainer() {
		return this._gsc;
	}
	
	public String getGSCUid() {
		return this._gsc.getUid();
	}
	
	private void setGSCName(WebGSC gsc) {
		set("gsc_name", gsc.getName());
	}

	private void setPid(WebVirtualMachine vm) {
		set("pid", vm.getDetails().getPid());
	}
	
	private void setHostIp(WebMachine machine) {
		set("host_ip", machine.getHostAddress());
	}
	
	private void setReceivedTraffic(long receivedTraffic) {
		_receivedCount = receivedTraffic;
		set("received_traffic_count", receivedTraffic);
	}

	private void setGeneratedTraffic(long generatedTraffic) {
		_generatedCount = generatedTraffic;
		set("generated_traffic_count", generatedTraffic);
	}

	private void setTotalCount(long total) {
		_totalCount = total;
		set("total_traffic_count", total);
	}
	
	/**
	 * @return <code>true</code> if at least one value changed
	 */
	public boolean updateRemoteActivityDetails(OutboundRemoteActivityDTO outboundRemoteActivityDTO) {
		// Each of the four counts is checked on its own. A DTO where only received traffic moved
		// from 10 to 12 rewrites just that property and returns true; a DTO equal in all four
		// leaves the row untouched and returns false.
		long receivedTraffic = outboundRemoteActivityDTO.getReceivedTraffic();
		long generatedTraffic = outboundRemoteActivityDTO.getGeneratedTraffic();
		long totalCount = outboundRemoteActivityDTO.getTotalCount();
		long totalInvocationCount = outboundRemoteActivityDTO.getTotalInvocationCount();
		
		boolean isChanged = false;
		
		if (_receivedCount != receivedTraffic) {
			setReceivedTraffic(receivedTraffic);
			isChanged = true;
		}

		if (_generatedCount != generatedTraffic) {
			setGeneratedTraffic(generatedTraffic);
			isChanged = true;
		}
		
		if (_totalCount != totalCount) {
			setTotalCount(totalCount);
			isChanged = true;
		}
		
		if (_totalInvocationCount != totalInvocationCount) {
			setTotalInvocationCount(totalInvocationCount);
			isChanged = true;
		}
		
		return isChanged;
			
	}
  
  @Override
  public void setActionsButton(Button toolsButton) {
    
    _toolsButton = toolsButton;
  }
  
  @Override
  public Button getActionsButton() {
    
    return this._toolsButton;
  }

}
