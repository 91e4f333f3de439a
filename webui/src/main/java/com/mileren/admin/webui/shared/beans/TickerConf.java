/*
 * Serializable ticker configuration with a fixed timeout and interval and localized loading, empty
 * and error messages. The stored URL is changed by CommunityUtils into a community feed URL on the
 * first url() call, and that result is then returned.
 */
package com.mileren.admin.webui.shared.beans;

import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.views.community.CommunityUtils;
import com.mileren.jquerywidgets.shared.ticker.vo.Messages;
import com.mileren.jquerywidgets.shared.ticker.vo.TickerConfig;

import java.io.Serializable;

public class TickerConf implements TickerConfig, Serializable {

    private String url;
    /**
     * Records that the stored URL has already been converted, so the conversion runs once per
     * instance.
     */
    private boolean isUrlConstructed;

    @Override
    public String url() {
        // On the first call the raw URL goes to CommunityUtils, and the result replaces it.
        if (!isUrlConstructed) {
            url = CommunityUtils.constructCommunityFeedUrl(url);
            isUrlConstructed = true;
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int timeout() {
        return 10000;
    }

    @Override
    public int interval() {
        return 4 * 1000;
    }

    @Override
    public Messages messages() {
        // A new Messages object is built on each call from the I18N constants.
        return new Messages()
                .setLoading(I18N.CONSTANTS.communityTickerLoadingMessage())
                .setEmpty(I18N.CONSTANTS.communityTickerEmptyMessage())
                .setError(I18N.CONSTANTS.communityTickerErrorMessage());
    }
}
