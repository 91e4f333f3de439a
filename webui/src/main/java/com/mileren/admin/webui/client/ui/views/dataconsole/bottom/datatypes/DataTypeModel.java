/*
 * Row model for one data type in the data types grid. It holds the class name, the objects and
 * templates counts, and properties taken from a DataTypeInfoDTO (id property, routing property,
 * indexes, storage type and FIFO grouping path). Each shown value is kept twice: as a field used
 * for comparison and as a model property under a fixed key that the grid reads. The constructor
 * fills both. updateRuntimeDetails compares new values with the fields, rewrites only those that
 * differ and reports whether any did. The model also carries the actions button its owner sets.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes;

import com.extjs.gxt.ui.client.widget.button.Button;
import com.mileren.admin.webui.client.ui.utils.ActionsButtonAware;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.shared.dataconsole.DataTypeInfoDTO;

import java.util.Arrays;

public class DataTypeModel
        extends BaseSliderModelData
        implements ActionsButtonAware {
    /**
     * The fields below mirror the model properties; change checks in updateRuntimeDetails compare
     * against these rather than reading the properties back.
     */
    private Integer _objectsCount;
    private Integer _templatesCount;
    private String _spaceIdPropertyName;
    private String _spaceRoutingPropertyName;
    private String _storageTypeName;
    private String _priorityGroup;
    private String[] _indexesArray;
    private DataTypeInfoDTO _dataTypeInfoDTO;
    private Button _actionsButton;

    public DataTypeModel(String className, Integer objectsCount, Integer templatesCount, DataTypeInfoDTO dataTypeInfoDTO, Slider slider, boolean isCreateNextButon) {
        super(className, isCreateNextButon, slider);
        set("data_type_name", className);
        // Counts are stored as given, including null.
        setObjectsCount(objectsCount);
        setTemplatesCount(templatesCount);
        _dataTypeInfoDTO = dataTypeInfoDTO;
        // With a null DTO, the fields get empty strings and an empty array but no model properties
        // are set, so those grid cells stay unset until an update brings a DTO.
        if (dataTypeInfoDTO != null) {
            String spaceIdPropertyName = dataTypeInfoDTO.getIdPropertyName();
            String spaceRoutingPropertyName = dataTypeInfoDTO.getRoutingPropertyName();
            String[] indexesArray = dataTypeInfoDTO.getIndexesArray();
            String priorityGroup = dataTypeInfoDTO.getFifoGroupingPropertyPath();
            String storageTypeName = dataTypeInfoDTO.getStorageTypeName();
            setSpaceIdPropertyName(spaceIdPropertyName);
            setSpaceRoutingPropertyName(spaceRoutingPropertyName);
            setIndexedFields(indexesArray);
            setStorageTypeName(storageTypeName);
            setPriorityGroup(priorityGroup);
            _spaceIdPropertyName = spaceIdPropertyName;
            _spaceRoutingPropertyName = spaceRoutingPropertyName;
            _indexesArray = indexesArray;
            _storageTypeName = storageTypeName;
            _priorityGroup = priorityGroup;
        } else {
            // Non-null defaults let updateRuntimeDetails call equals on these fields.
            _spaceIdPropertyName = "";
            _spaceRoutingPropertyName = "";
            _indexesArray = new String[]{};
            _storageTypeName = "";
            _priorityGroup = "";

        }
        _objectsCount = objectsCount;
        _templatesCount = templatesCount;
    }

    public String getDataTypeName() {
        return get("data_type_name");
    }

    /**
     * Returns true if any shown value changed, so the caller can refresh the row only then. The
     * objects count is compared with intValue, so the new objects count, and the one given to the
     * constructor, must be non-null. Template counts may be null.
     */
    public boolean updateRuntimeDetails(Integer objectsCount, Integer templatesCount, DataTypeInfoDTO dataTypeInfoDTO) {
        boolean isChanged = false;
        // Compared by value; for example, a change from 5 to 7 objects replaces both the field and
        // the property and marks the row changed.
        if (_objectsCount.intValue() != objectsCount.intValue()) {
            _objectsCount = objectsCount;
            setObjectsCount(objectsCount);
            isChanged = true;
        }
        // Null-aware comparison: null to 0 counts as a change, null to null and 3 to 3 do not.
        if (_templatesCount == null ? templatesCount != null : !_templatesCount.equals(templatesCount)) {
            _templatesCount = templatesCount;
            setTemplatesCount(templatesCount);
            isChanged = true;
        }

        // The DTO reference is replaced on every call, even when nothing changed or the new DTO is
        // null; with a null DTO the property fields keep their previous values.
        _dataTypeInfoDTO = dataTypeInfoDTO;
        if (dataTypeInfoDTO != null) {
            String spaceIdPropertyName = dataTypeInfoDTO.getIdPropertyName();
            String spaceRoutingPropertyName = dataTypeInfoDTO.getRoutingPropertyName();
            String[] indexesArray = dataTypeInfoDTO.getIndexesArray();
            String storageTypeName = dataTypeInfoDTO.getStorageTypeName();
            String priorityGroup = dataTypeInfoDTO.getFifoGroupingPropertyPath();

            // Each string check calls equals on the stored value, so a null new value counts as
            // different from any non-null stored value.
            if (!_spaceIdPropertyName.equals(spaceIdPropertyName)) {
                _spaceIdPropertyName = spaceIdPropertyName;
                setSpaceIdPropertyName(spaceIdPropertyName);
                isChanged = true;
            }
            if (!_spaceRoutingPropertyName.equals(spaceRoutingPropertyName)) {
                _spaceRoutingPropertyName = spaceRoutingPropertyName;
                setSpaceRoutingPropertyName(spaceRoutingPropertyName);
                isChanged = true;
            }
            if (!_storageTypeName.equals(storageTypeName)) {
                _storageTypeName = storageTypeName;
                setStorageTypeName(storageTypeName);
                isChanged = true;
            }
            if (!_priorityGroup.equals(priorityGroup)) {
                _priorityGroup = priorityGroup;
                setPriorityGroup(priorityGroup);
                isChanged = true;
            }
            // Arrays.equals compares element by element, so a new array with the same contents is
            // not a change, while the same names in another order are.
            if (!Arrays.equals(_indexesArray, indexesArray)) {
                _indexesArray = indexesArray;
                setIndexedFields(indexesArray);
                isChanged = true;
            }
        }

        return isChanged;
    }

    public DataTypeInfoDTO getDataTypeInfoDTO() {
        return _dataTypeInfoDTO;
    }

    private void setObjectsCount(Integer objectsCount) {
        set("data_type_objects_count", objectsCount);
    }

    private void setTemplatesCount(Integer templatesCount) {
        set("data_type_templates_count", templatesCount);
    }

    private void setSpaceIdPropertyName(String spaceIdPropertyName) {
        set("data_type_space_key", spaceIdPropertyName);
    }

    private void setStorageTypeName(String storageTypeName) {
        set("data_type_storage_type", storageTypeName);
    }

    private void setPriorityGroup(String priorityGroup) {
        set("data_type_priority_group", priorityGroup);
    }

    private void setSpaceRoutingPropertyName(String spaceRoutingPropertyName) {
        set("data_type_space_routing_key", spaceRoutingPropertyName);
    }

    /**
     * The property holds the comma-joined text; the raw array is kept only in the field.
     */
    private void setIndexedFields(String[] indexedFieldsArray) {
        set("data_type_indexed_fields", Helper.arrayToCommaDelimitedString(indexedFieldsArray));
    }

    @Override
    public Button getActionsButton() {
        // Null until setActionsButton is called.
        return _actionsButton;
    }

    @Override
    public void setActionsButton(Button actionsButton) {
        _actionsButton = actionsButton;
    }
}
