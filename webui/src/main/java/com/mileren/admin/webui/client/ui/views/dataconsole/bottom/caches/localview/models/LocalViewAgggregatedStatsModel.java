/*
 * Keeps an aggregated channel stats row in step with the latest LocalViewDetailsDTO and exposes
 * its query count as the "templates_number" property. update compares the stored count with the
 * new one, writes the property only when the count differs, then keeps the DTO for
 * getLocalViewDeatils.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.models;

import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.LocalViewConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelStatsModel;
import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;

import java.util.Collection;

public class LocalViewAgggregatedStatsModel extends AggregatedChannelStatsModel implements LocalViewConstants, LocalViewPropertiesProvider {


    private LocalViewDetailsDTO _localViewDetails;

    public LocalViewAgggregatedStatsModel(Slider slider, OutgoingChannelDTO outgoingChannel, WebSpace space, String targetMemberName) {
        super(slider, outgoingChannel, space, targetMemberName);
        setTemplatesNum(0);
    }

    private void setTemplatesNum(int templatesNum) {
        set("templates_number", templatesNum);
    }

    public int getTemplatesNum() {
        // Counts the queries of the stored DTO rather than reading the property. Before the first
        // update it returns 0, which matches the value the constructor wrote.
        return _localViewDetails == null ? 0 : _localViewDetails.getQueries().size();
    }

    /**
     * localViewDetails must not be null. Returns true only when the query count changes: with 2
     * stored queries and 3 new ones, the property becomes 3 and the method returns true. Different
     * queries with the same count return false, although the DTO is still replaced.
     */
    public boolean update(LocalViewDetailsDTO localViewDetails) {
        boolean isChanged = false;

        Collection<SpaceQueryDetailsDTO> queries = localViewDetails.getQueries();
        int templatesNum = queries.size();

        if (getTemplatesNum() != templatesNum) {
            setTemplatesNum(templatesNum);
            isChanged = true;
        }

        // Must run after the comparison, because getTemplatesNum reads this field; assigning it
        // earlier would make the counts always equal.
        _localViewDetails = localViewDetails;

        return isChanged;
    }

    public LocalViewDetailsDTO getLocalViewDeatils() {
        return _localViewDetails;
    }

}
