/*
 * Names the three event-container tabs, each with its tab position 0 to 2, which is used to fetch
 * its tab item.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers;

public enum DataConsoleEventContainersView
{
    POLLING(0), ASYNC_POLLING(1), NOTIFY(2);
    
    private int _index;
    private DataConsoleEventContainersView(int index)
    {
        _index = index;
    }
    
    public int getIndex()
    {
        return _index;
    }
}
