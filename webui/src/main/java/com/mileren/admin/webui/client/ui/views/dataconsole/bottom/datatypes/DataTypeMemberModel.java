/*
 * Adapts one data type member DTO into a slider row model. Name, type and storage type are copied
 * into fixed property keys once. The indexed flag and the comma-joined index list have getters and
 * setters, which the members panel uses to compare and replace them on later refreshes.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes;

import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.shared.dataconsole.DataTypeMemberDTO;

public class DataTypeMemberModel
        extends BaseSliderModelData {
    public DataTypeMemberModel(DataTypeMemberDTO dataTypeMemberDTO, Slider slider, boolean isCreateNextButton) {
        super(dataTypeMemberDTO.getMemberName(), isCreateNextButton, slider);
        set("data_type_member_name", dataTypeMemberDTO.getMemberName());
        set("data_type_member_type", dataTypeMemberDTO.getMemberType());
        set("data_type_member_storage_type", dataTypeMemberDTO.getStorageType());
        setIndexed(dataTypeMemberDTO.isIndexed());
        // Index infos are stored as one comma-joined string; the panel joins incoming values with
        // the same helper, so equal lists compare as equal strings.
        setIndexes(Helper.arrayToCommaDelimitedString(dataTypeMemberDTO.getIndexesInfo()));
    }

    public boolean isIndexed() {
        // Returns false when the flag was never set.
        return get("data_type_member_is_indexed", Boolean.FALSE);
    }

    public String getIndexes() {
        // Returns an empty string when the key is absent.
        return get("data_type_member_indexes", "");
    }

    public void setIndexed(boolean isIndexed) {
        set("data_type_member_is_indexed", isIndexed);
    }

    public void setIndexes(String indexes) {
        set("data_type_member_indexes", indexes);
    }

}
