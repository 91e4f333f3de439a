/*
 * Backs a three-row editor of utilization thresholds for CPU, memory and disk space, where each
 * row holds a comparison operator and a percentage as strings. initTableModel copies a
 * GSCSystemFilter's values in, the getters parse them back out and return blanks as null, and
 * reset blanks every editable cell.
 */
package com.mileren.admin.ui.grid.gsc;

import com.mileren.admin.ui.grid.gsc.filters.GSCSystemFilter;
import com.mileren.admin.ui.grid.gsc.utils.Utils;

import javax.swing.table.DefaultTableModel;

public class UtilizationTableModel extends DefaultTableModel {

    private static final String[] columnNames = {"Name", "Op", "Value %"};
    /**
     * DefaultTableModel copies these arrays into its own Vectors, so edits in one model never
     * change this shared static data or another instance.
     */
    private static final String[][] data = {{"CPU", "", ""},
        {"Memory", "", ""},
        {"Disk space", "", ""}};


    public UtilizationTableModel() {
        super(data, columnNames);
    }

    /**
     * Only the fixed row names in column 0 are read-only.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return false;
        }
        return true;
    }

    public Double getCPUVal() {
        // Values are read back as strings; a blank value gives null and any other text is parsed,
        // so "75.5" gives 75.5 and non-numeric text throws NumberFormatException.
        String cpuStrVal = (String) getValueAt(0, 2);
        Double cpu = null;
        if (!Utils.isEmpty(cpuStrVal, true)) {
            cpu = new Double(cpuStrVal);
        }
        return cpu;
    }

    public Double getMemoryVal() {
        String memoryStrVal = (String) getValueAt(1, 2);
        Double memory = null;
        if (!Utils.isEmpty(memoryStrVal, true)) {
            memory = new Double(memoryStrVal);
        }
        return memory;
    }

    public Double getDiskSpaceVal() {
        String diskSpaceStrVal = (String) getValueAt(2, 2);
        Double diskSpace = null;
        if (!Utils.isEmpty(diskSpaceStrVal, true)) {
            diskSpace = new Double(diskSpaceStrVal);
        }
        return diskSpace;
    }

    public String getCPUCompareOperation() {
        String cpuCompareOperation = (String) getValueAt(0, 1);
        return Utils.isEmpty(cpuCompareOperation, true) ? null : cpuCompareOperation;
    }

    public String getMemoryCompareOperation() {
        String memoryCompareOperation = (String) getValueAt(1, 1);
        return Utils.isEmpty(memoryCompareOperation, true) ? null : memoryCompareOperation;
    }

    public String getDiskSpaceCompareOperation() {
        String diskSpaceOperation = (String) getValueAt(2, 1);
        return Utils.isEmpty(diskSpaceOperation, true) ? null : diskSpaceOperation;

    }

    public void reset() {
        setValueAt("", 0, 1);
        setValueAt("", 1, 1);
        setValueAt("", 2, 1);

        setValueAt("", 0, 2);
        setValueAt("", 1, 2);
        setValueAt("", 2, 2);
    }

    /**
     * Null filter fields become empty cells, so reading them back yields null again; a CPU
     * threshold of 80.0 is stored as "80.0" and parsed back to 80.0.
     */
    public void initTableModel(GSCSystemFilter gscSystemFilter) {
        Double cpuVal = gscSystemFilter.getCpu();
        String cpuCompareType = gscSystemFilter.getCpuCompareType();
        setValueAt(cpuCompareType == null ? "" : cpuCompareType, 0, 1);
        setValueAt(cpuVal == null ? "" : cpuVal.toString(), 0, 2);

        Double memory = gscSystemFilter.getMemory();
        String memoryCompareType = gscSystemFilter.getMemoryCompareType();
        setValueAt(memoryCompareType == null ? "" : memoryCompareType, 1, 1);
        setValueAt(memory == null ? "" : memory.toString(), 1, 2);

        Double discSpace = gscSystemFilter.getDiscSpace();
        String discCompareType = gscSystemFilter.getDiscSpaceCompareType();
        setValueAt(discCompareType == null ? "" : discCompareType, 2, 1);
        setValueAt(discSpace == null ? "" : discSpace.toString(), 2, 2);
    }
}
