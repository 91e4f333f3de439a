/*
 * Holds four runtime counters for a slider row: object count, notify templates, active connections
 * and active transactions. It keeps a private copy of each counter to detect changes and mirrors
 * it into the model's keyed property store. updateRuntimeDetails compares each incoming counter
 * with its copy, writes only those that differ, and reports whether any did. The constructor runs
 * one such update against a null-statistics object as soon as the base is built. A runtime-details
 * DTO is kept apart from the counters and is only stored and returned.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider.models;

import com.mileren.admin.webui.client.admin.space.WebRuntimeStatistics;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes.RuntimeDetailsProvider;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;

public abstract class BaseRuntimeDetailsSliderModelData extends BaseSliderModelData implements RuntimeDetailsProvider, SliderConstants
{
	/**
	 * These copies start at -1, so the first update writes every counter whose value is not -1. A
	 * statistic that reports -1 is never written by that comparison.
	 */
	private long _totalCount = -1;
	private long _notifyTemplateCount = -1;
	private long _numberOfConnections = -1;
	private long _numberOfTransactions = -1;
	/**
	 * This starts as an empty DTO, so the getter returns non-null until setRuntimeDetails replaces
	 * it; that setter stores whatever it gets, including null.
	 */
	private BaseSpaceRuntimeDetailsDTO _runtimeDetailsDTO = new BaseSpaceRuntimeDetailsDTO();
	
	public BaseRuntimeDetailsSliderModelData(final String contextId, 
											 final boolean createNextButton,
											 final Slider slider)
	{
		super(contextId, createNextButton, slider);
		updateRuntimeDetails(new WebRuntimeStatistics.NullWebRuntimeStatistics());
	}

	@Override
	public void setRuntimeDetails(BaseSpaceRuntimeDetailsDTO runtimeDetailsDTO)
	{
		_runtimeDetailsDTO = runtimeDetailsDTO;
	}

	@Override
	public boolean updateRuntimeDetails(WebRuntimeStatistics runtimeStatistics)
	{
		// Each counter is checked on its own, so one call can write several properties. For
		// example, if only active connections go from 3 to 4, only number_of_connections is set
		// and true is returned.
		boolean isChanged = false;

		long totalCount = runtimeStatistics.getObjectCount();
		if (_totalCount != totalCount)
		{
			_totalCount = totalCount;
			setTotalCount(totalCount);
			isChanged = true;
		}
		
		long notifyTemplateCount = runtimeStatistics.getNotifyTemplatesCount();
		if (_notifyTemplateCount != notifyTemplateCount)
		{
			_notifyTemplateCount = notifyTemplateCount;
			setNotifyTemplateCount(notifyTemplateCount);
			isChanged = true;
		}

		long numberOfConnections = runtimeStatistics.getActiveConnectionCount();
		if (_numberOfConnections != numberOfConnections)
		{
			_numberOfConnections = numberOfConnections;
			setNumberOfConnections(numberOfConnections);
			isChanged = true;
		}
		
		long numberOfTransactions = runtimeStatistics.getActiveTransactionCount();
		if (_numberOfTransactions != numberOfTransactions)
		{
			_numberOfTransactions = numberOfTransactions;
			setNumberOfRunningTransactions(numberOfTransactions);
			isChanged = true;
		}
		return isChanged;
	}

	public BaseSpaceRuntimeDetailsDTO getRuntimeDetailsDTO()
	{
		return _runtimeDetailsDTO;
	}
	
	public long getTotalCount() 
	{
		// The value is read back from the property store, not from the private copy. The boxed
		// value, which is null if the key was never set, goes to Helper.getProtectedLongArg to
		// produce the primitive.
		Long lng = (Long)get("total_count");
		return Helper.getProtectedLongArg(lng);
	}

	/**
	 * These setters write only the property, not the private copy, so a direct call is not seen by
	 * the comparison in updateRuntimeDetails.
	 */
	protected void setTotalCount(long totalCount) 
	{
	    set("total_count", totalCount);
	}
	
	public long getNotifyTemplateCount() 
	{
		Long lng = (Long)get("notify_template_count");
		return Helper.getProtectedLongArg(lng);
	}

	protected void setNotifyTemplateCount(long notifyTemplateCount) 
	{
		set("notify_template_count", notifyTemplateCount);
	}

	public long getNumberOfConnections() 
	{
		Long lng = (Long)get("number_of_connections");
		return Helper.getProtectedLongArg(lng);
	}

	protected void setNumberOfConnections(long numberOfConnections) 
	{
		set("number_of_connections", numberOfConnections);
	}

	public long getNumberOfRunningTransactions() 
	{
		Long lng = (Long)get("number_of_running_transactions");
		return Helper.getProtectedLongArg(lng);
	}

	protected void setNumberOfRunningTransactions(long numberOfRunningTransactions) 
	{
		set("number_of_running_transactions", numberOfRunningTransactions);
	}
}
