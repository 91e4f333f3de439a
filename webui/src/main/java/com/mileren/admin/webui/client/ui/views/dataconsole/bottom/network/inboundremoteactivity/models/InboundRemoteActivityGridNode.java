/*
 * Wraps one space instance and its inbound traffic figures as a grid row model. The constructor
 * copies the instance name, mode, process id, host address and the three traffic counts from the
 * DTO into named model properties, and also keeps the counts and the mode in fields. Those cached
 * fields let updateRemoteActivityDetails and updateSpaceMode rewrite only values that differ and
 * report whether anything changed, so a caller can refresh the row only then. An actions button
 * can be stored on the node and read back.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.inboundremoteactivity.models;

import com.extjs.gxt.ui.client.widget.button.Button;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.ui.gridnodes.BasicGridNode;
import com.mileren.admin.webui.client.ui.utils.ActionsButtonAware;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.inboundremoteactivity.InboundRemoteActivityConstants;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.InboundRemoteActivityDTO;

public class InboundRemoteActivityGridNode extends BasicGridNode
implements ActionsButtonAware, InboundRemoteActivityConstants{
    
    private long _receivedCount;
    private long _generatedCount;
    private long _totalCount;
    private final WebSpaceInstance _spaceInstance;
    private WebSpaceMode _spaceMode;
	private Button _toolsButton;
    
    /**
     * The instance must have a virtual machine with details and a machine, since the pid and host
     * address are read through them; the DTO supplies only the counts.
     */
    public InboundRemoteActivityGridNode(InboundRemoteActivityDTO remoteActivityDTO, WebSpaceInstance spaceInstance) {
        super(spaceInstance.getInstanceName(), spaceInstance.getUid());
        this._spaceInstance = spaceInstance;
        setSpaceMode(spaceInstance);
        setSpaceInstanceName(spaceInstance);
        setPid(spaceInstance.getVirtualMachine());
        setHostIp(spaceInstance.getMachine());
        setReceivedTraffic(remoteActivityDTO.getReceivedTraffic());
        setGeneratedTraffic(remoteActivityDTO.getGeneratedTraffic());
        setTotalCount(remoteActivityDTO.getTotalCount());
    }

    /**
     * Caches the mode in _spaceMode as well as in the model property, so updateSpaceMode can
     * compare the live mode against what was last stored.
     */
    private void setSpaceMode(WebSpaceInstance spaceInstance) {
    	this._spaceMode = spaceInstance.getSpaceMode();
    	set("space_mode", _spaceMode);
	}

	public WebSpaceInstance getSpaceInstance() {
        return this._spaceInstance;
    }
    
    public String getSpaceInstanceUid() {
        return _spaceInstance.getUid();
    }

    private void setSpaceInstanceName(WebSpaceInstance spaceInstance) {
        String spaceInstanceName = spaceInstance.getInstanceName();
        set("space_instance_name", spaceInstanceName);
    }

    private void setPid(WebVirtualMachine vm) {
        set("pid", vm.getDetails().getPid());
    }

    private void setHostIp(WebMachine machine) {
        String hostAddress = machine.getHostAddress();
        set("host_ip", hostAddress);
    }
    
    /**
     * Each traffic setter keeps the field and the model property in step; the field is what change
     * detection compares against.
     */
    private void setReceivedTraffic(long receivedTraffic) {
        this._receivedCount = receivedTraffic;
        set("received_traffic_count", receivedTraffic);    
    }
    
    private void setGeneratedTraffic(long generatedTraffic) {
        this._generatedCount = generatedTraffic;
        set("generated_traffic_count", generatedTraffic);
    }
    
    private void setTotalCount(long total) {
        this._totalCount = total;
        set("total_traffic_count", total);    
    }
    
    /**
     * Compares each of the three counts with its cached field and rewrites only those that differ;
     * returns true if at least one changed. For example, cached 10/5/15 and a DTO with 12/5/17
     * rewrite received and total, leave generated, and return true.
     */
    public boolean updateRemoteActivityDetails(InboundRemoteActivityDTO inboundRemoteActivityDTO) {
        long receivedTraffic = inboundRemoteActivityDTO.getReceivedTraffic();
        long generatedTraffic = inboundRemoteActivityDTO.getGeneratedTraffic();
        long totalCount = inboundRemoteActivityDTO.getTotalCount();
        boolean isChanged = false;
        if (this._receivedCount != receivedTraffic) {
            setReceivedTraffic(receivedTraffic);
            isChanged = true;
        }
        if (this._generatedCount != generatedTraffic) {
            setGeneratedTraffic(generatedTraffic);
            isChanged = true;
        }
        if (this._totalCount != totalCount) {
            setTotalCount(totalCount);
            isChanged = true;
        }   
        return isChanged;
    }
    
    /**
     * Reads the mode live from the instance, not the cached _spaceMode, so it can differ from the
     * stored property until updateSpaceMode runs.
     */
    public WebSpaceMode getMode(){
    	return this._spaceInstance.getSpaceMode();
    }
    
	/**
	 * Returns true and rewrites the mode property only when the instance's current mode no longer
	 * equals the cached one.
	 */
	public boolean updateSpaceMode() {
		WebSpaceMode spaceMode = this._spaceInstance.getSpaceMode();
		boolean changed = !spaceMode.equals(this._spaceMode);
		if (changed) {
			setSpaceMode(this._spaceInstance);
		}
		return changed;
	}

	/**
	 * Holds the row's actions button between calls; getActionsButton returns null until this has
	 * been called.
	 */
	@Override
	public void setActionsButton(Button toolsButton) {
		this._toolsButton = toolsButton;
	}

	@Override
	public Button getActionsButton() {
		return _toolsButton;
	}

}
