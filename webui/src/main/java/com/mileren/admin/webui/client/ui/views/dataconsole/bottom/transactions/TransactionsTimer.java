/*
 * A lazily created shared timer that fires an AdminObjectsChangedEvent on the shared event bus
 * every 1500 ms. It then calls timerRefresh on each registered component in the order they were
 * added. Scheduling starts in the private constructor, so the first getInstance call starts the
 * repeating refresh.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.TimerRefreshAware;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEvent;
import com.google.gwt.user.client.Timer;

import java.util.ArrayList;
import java.util.List;

public class TransactionsTimer {
	
	private Timer _timer;
	private List<TimerRefreshAware> _refreshComponentsList = new ArrayList<TimerRefreshAware>();
	private static TransactionsTimer timerWithRefreshRate;
	
	
	public static TransactionsTimer getInstance()
	{
		if (timerWithRefreshRate == null){
			timerWithRefreshRate = new TransactionsTimer(1500);
		}
		return timerWithRefreshRate;
	}
	
	private TransactionsTimer(int refreshRate) {
		_timer = new Timer() {
			public void run() {
				EventsUtils.EVENT_BUS.fireEvent(new AdminObjectsChangedEvent());
				for (TimerRefreshAware refreshAware : _refreshComponentsList) {
					// A failing component only prints its stack trace, so the remaining components
					// are still refreshed on the same tick.
					try {
						refreshAware.timerRefresh();
					}
					catch(Throwable t) {
						t.printStackTrace();
					}
				}
			}
		};
		
		_timer.scheduleRepeating(refreshRate);
	}
	
	public void addRefreshComponent(TimerRefreshAware refreshAware) {
		_refreshComponentsList.add(refreshAware);
	}
	
	public void removeRefreshComponent(TimerRefreshAware refreshAware) {
		_refreshComponentsList.remove(refreshAware);
	}
}
