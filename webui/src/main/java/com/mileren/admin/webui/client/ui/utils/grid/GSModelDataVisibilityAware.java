package com.mileren.admin.webui.client.ui.utils.grid;

import com.extjs.gxt.ui.client.data.ModelData;

/**
 * "A Model Data Visibility Aware" - tells, upon request, whether a given model data is visible on the view.
 */
public interface GSModelDataVisibilityAware {

    /**
     * @return
     *            Indicates whether the given model data is visible.
     */
    boolean isModelDataVisible(ModelData modelData);
}
