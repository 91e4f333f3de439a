/*
 * Holds a space's runtime details DTO and mirrors four runtime counters into model properties:
 * objects, notify templates, active connections and active transactions. updateRuntimeDetails
 * compares each incoming count with a cached copy and writes the property only when the two
 * differ. Its return value tells the caller whether any displayed count moved. Subclasses may
 * override the protected setters to change how a count is stored.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider.models;

import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes.RuntimeDetailsProvider;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceRuntimeCountsInfoDTO;

public abstract class BaseRuntimeDetailsSliderModelData extends BaseSliderModelData implements RuntimeDetailsProvider,SliderConstants {

    /**
     * The -1 start values make the first update write every count, unless a reported count is
     * itself -1.
     */
    private long _totalCount = -1;
    private long _notifyTemplateCount = -1;
    private long _numberOfConnections = -1;
    private long _numberOfTransactions = -1;
    private BaseSpaceRuntimeDetailsDTO _runtimeDetailsDTO;

    public BaseRuntimeDetailsSliderModelData(
            String contextId,
            boolean createNextButton, 
            Slider slider) {
        
        super(contextId, createNextButton, slider);
        
        // A default-constructed DTO means getRuntimeDetailsDTO returns an object even before
        // setRuntimeDetails is called. setRuntimeDetails stores whatever it receives, including
        // null.
        this._runtimeDetailsDTO = new BaseSpaceRuntimeDetailsDTO();
    }

    @Override
    public void setRuntimeDetails(BaseSpaceRuntimeDetailsDTO runtimeDetailsDTO) {
        this._runtimeDetailsDTO = runtimeDetailsDTO;
    }

    @Override
    public boolean updateRuntimeDetails(
            SpaceRuntimeCountsInfoDTO spaceRuntimeCountsInfoDTO) {
        
        // The four checks run independently, and isChanged turns true if any one count differs.
        // Example: with a cached total of 10 and an incoming 12, and the other counts equal, only
        // total_count is written and true is returned.
        boolean isChanged = false;
        
        long totalCount = spaceRuntimeCountsInfoDTO.getObjectsCount();
        if (this._totalCount != totalCount) {
            this._totalCount = totalCount;
            setTotalCount(totalCount);
            isChanged = true;
        }

        long notifyTemplateCount = spaceRuntimeCountsInfoDTO.getNotifyTemplatesCount();
        if (this._notifyTemplateCount != notifyTemplateCount) {
            this._notifyTemplateCount = notifyTemplateCount;
            setNotifyTemplateCount(notifyTemplateCount);
            isChanged = true;
        }

        long numberOfConnections = spaceRuntimeCountsInfoDTO.getActiveConnectionsCount();
        if (this._numberOfConnections != numberOfConnections) {
            this._numberOfConnections = numberOfConnections;
            setNumberOfConnections(numberOfConnections);
            isChanged = true;
        }

        long numberOfTransactions = spaceRuntimeCountsInfoDTO.getActiveTransactionsCount();
        if (this._numberOfTransactions != numberOfTransactions) {
            this._numberOfTransactions = numberOfTransactions;
            setNumberOfRunningTransactions(numberOfTransactions);
            isChanged = true;
        }

        return isChanged;
        
    }

    public BaseSpaceRuntimeDetailsDTO getRuntimeDetailsDTO() {
        return this._runtimeDetailsDTO;
    }

    /**
     * Stores the count under a fixed property key. The three setters below follow the same
     * pattern, each with its own key.
     */
    protected void setTotalCount(long totalCount) {
        set("total_count", totalCount);
    }

    protected void setNotifyTemplateCount(long notifyTemplateCount) {
        set("notify_template_count", notifyTemplateCount);
    }

    protected void setNumberOfConnections(long numberOfConnections) {
        set("number_of_connections", numberOfConnections);
    }

    protected void setNumberOfRunningTransactions(long numberOfRunningTransactions) {
        set("number_of_running_transactions", numberOfRunningTransactions);
    }
	
}
