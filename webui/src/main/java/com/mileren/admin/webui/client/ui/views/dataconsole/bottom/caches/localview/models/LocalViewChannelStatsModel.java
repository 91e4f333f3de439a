/*
 * Holds one outgoing channel's stats row for a local view. It records the source space instance
 * name and the query count taken from the latest LocalViewDetailsDTO. update changes the
 * "templates_number" property only when the query count differs, and reports that change. The DTO
 * is then stored and serves both getTemplatesNum and getLocalViewDeatils.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.models;

import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.LocalViewConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelStatsModel;
import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;

import java.util.Collection;

public class LocalViewChannelStatsModel extends AbstractChannelStatsModel implements LocalViewConstants, LocalViewPropertiesProvider {


    private LocalViewDetailsDTO _localViewDetails;

    public LocalViewChannelStatsModel(Slider slider, String sourceSpaceInstanceName, OutgoingChannelDTO outgoingChannel) {
        // The first argument joins the source name and the short target member name with no
        // separator, so source "s1" and target "m2" give "s1m2".
        super(sourceSpaceInstanceName + outgoingChannel.getShortTargetMemberName(),
                slider,
                true,
                outgoingChannel,
                outgoingChannel.getShortTargetMemberName());
        setSourceSpaceInstanceName(sourceSpaceInstanceName);
        setTemplatesNum(0);
    }

    public String getSourceSpaceInstanceName() {
        return get("source_name");
    }

    private void setSourceSpaceInstanceName(String sourceSpaceInstanceName) {
        set("source_name", sourceSpaceInstanceName);
    }

    private void setTemplatesNum(int templatesNumber) {
        set("templates_number", templatesNumber);
    }

    public int getTemplatesNum() {
        // Counts the queries of the stored DTO rather than reading the property, and gives 0 until
        // update has run once.
        return _localViewDetails == null ? 0 : _localViewDetails.getQueries().size();
    }

    /**
     * localViewDetails must not be null. Going from 4 queries to 4 returns false and leaves the
     * property untouched; going from 4 to 1 sets it to 1 and returns true.
     */
    public boolean update(LocalViewDetailsDTO localViewDetails) {
        boolean isChanged = false;

        Collection<SpaceQueryDetailsDTO> queries = localViewDetails.getQueries();
        int templatesNum = queries.size();

        if (getTemplatesNum() != templatesNum) {
            setTemplatesNum(templatesNum);
            isChanged = true;
        }

        // Stays after the comparison because getTemplatesNum reads this field; moving it up would
        // make every update report no change.
        _localViewDetails = localViewDetails;

        return isChanged;
    }

    public LocalViewDetailsDTO getLocalViewDeatils() {
        return _localViewDetails;
    }

}
