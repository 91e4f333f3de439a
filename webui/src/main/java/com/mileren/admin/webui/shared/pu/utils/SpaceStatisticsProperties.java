/*
 * Builds the metric keys and chart descriptors for space operation statistics. Nine operation
 * tokens are each joined with " count" or " throughput" and may be prefixed with "average " or
 * "total ", giving keys such as "total notify_ack throughput". These keys feed six WebMetric
 * arrays of nine entries each. The average and total arrays are tagged with a MetricSubCategory,
 * and two arrays are untagged; every entry pairs a key with a localized label and
 * AxisUnit.REGULAR. All six arrays list the operations in the same order (write, read, take,
 * update, execute, notify_ack, notify_reg, notify_trigger, change), so index i names the same
 * operation in each.
 */
package com.mileren.admin.webui.shared.pu.utils;

import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetric;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.shared.pu.MetricSubCategory;

/**
 * Operation names use underscores instead of dashes.
 * Each operation is measured by count and throughput.
 */

public interface SpaceStatisticsProperties {

    // prefixes and suffixes
    String TOTAL_PREFIX = "total ";
    /**
     * Prefixes end in a space and suffixes start with one, so the pieces join into space-separated
     * words with no extra separator. Dropping a space would merge words, for example "averagewrite
     * count".
     */
    String AVERAGE_PREFIX = "average ";
    /**
     * Appended directly to an operation token: WRITE_OPERATION + THROUGHPUT_SUFFIX gives "write
     * throughput".
     */
    String THROUGHPUT_SUFFIX = " throughput";
    /**
     * Appended the same way: "take" + COUNT_SUFFIX gives "take count", which the average and total
     * prefixes then extend.
     */
    String COUNT_SUFFIX = " count";


    /**
     * Multi-word tokens use underscores, so each operation stays one space-free word inside the
     * built keys, as in "notify_reg count".
     */
    String EXECUTE_OPERATION = "execute";
    /**
     * notify_ack, notify_reg and notify_trigger share a stem but are separate operations, each
     * with its own count and throughput keys.
     */
    String NOTIFY_ACK_OPERATION = "notify_ack";
    String NOTIFY_REG_OPERATION = "notify_reg";
    String NOTIFY_TRIGGER_OPERATION = "notify_trigger";
    String WRITE_OPERATION = "write";
    String READ_OPERATION = "read";
    String TAKE_OPERATION = "take";
    String UPDATE_OPERATION = "update";
    /**
     * change is declared last here and sits last in every array; a new operation needs a token
     * here plus a constant in each of the six derived groups and an entry in each array.
     */
    String CHANGE_OPERATION = "change";

    /**
     * These are the plain count keys with no prefix, used by the untagged SPACE_STATISTICS_COUNT
     * array. Every String field in this interface is built only from constant strings, so each is
     * a compile-time constant that callers inline; editing any piece requires recompiling those
     * callers.
     */
    String EXECUTE_COUNT = EXECUTE_OPERATION + COUNT_SUFFIX;
    String NOTIFY_ACK_COUNT = NOTIFY_ACK_OPERATION + COUNT_SUFFIX;
    String NOTIFY_REG_COUNT = NOTIFY_REG_OPERATION + COUNT_SUFFIX;
    String NOTIFY_TRIGGER_COUNT = NOTIFY_TRIGGER_OPERATION + COUNT_SUFFIX;
    String WRITE_COUNT = WRITE_OPERATION + COUNT_SUFFIX;
    String READ_COUNT = READ_OPERATION + COUNT_SUFFIX;
    String TAKE_COUNT = TAKE_OPERATION + COUNT_SUFFIX;
    String UPDATE_COUNT = UPDATE_OPERATION + COUNT_SUFFIX;
    String CHANGE_COUNT = CHANGE_OPERATION + COUNT_SUFFIX;

    /**
     * Average count keys: AVERAGE_PREFIX + NOTIFY_REG_COUNT traces to "average " + "notify_reg" +
     * " count" = "average notify_reg count". In this interface they are used only by
     * AVERAGE_SPACE_STATISTICS_COUNT.
     */
    String AVERAGE_EXECUTE_COUNT = AVERAGE_PREFIX + EXECUTE_COUNT;
    String AVERAGE_NOTIFY_ACK_COUNT = AVERAGE_PREFIX + NOTIFY_ACK_COUNT;
    String AVERAGE_NOTIFY_REG_COUNT = AVERAGE_PREFIX + NOTIFY_REG_COUNT;
    String AVERAGE_NOTIFY_TRIGGER_COUNT = AVERAGE_PREFIX + NOTIFY_TRIGGER_COUNT;
    String AVERAGE_WRITE_COUNT = AVERAGE_PREFIX + WRITE_COUNT;
    String AVERAGE_READ_COUNT = AVERAGE_PREFIX + READ_COUNT;
    String AVERAGE_TAKE_COUNT = AVERAGE_PREFIX + TAKE_COUNT;
    String AVERAGE_UPDATE_COUNT = AVERAGE_PREFIX + UPDATE_COUNT;
    String AVERAGE_CHANGE_COUNT = AVERAGE_PREFIX + CHANGE_COUNT;

    /**
     * Total count keys have the same shape with "total ", so TOTAL_CHANGE_COUNT is "total change
     * count"; they are used by TOTAL_SPACE_STATISTICS_COUNT.
     */
    String TOTAL_EXECUTE_COUNT = TOTAL_PREFIX + EXECUTE_COUNT;
    String TOTAL_NOTIFY_ACK_COUNT = TOTAL_PREFIX + NOTIFY_ACK_COUNT;
    String TOTAL_NOTIFY_REG_COUNT = TOTAL_PREFIX + NOTIFY_REG_COUNT;
    String TOTAL_NOTIFY_TRIGGER_COUNT = TOTAL_PREFIX + NOTIFY_TRIGGER_COUNT;
    String TOTAL_WRITE_COUNT = TOTAL_PREFIX + WRITE_COUNT;
    String TOTAL_READ_COUNT = TOTAL_PREFIX + READ_COUNT;
    String TOTAL_TAKE_COUNT = TOTAL_PREFIX + TAKE_COUNT;
    String TOTAL_UPDATE_COUNT = TOTAL_PREFIX + UPDATE_COUNT;
    String TOTAL_CHANGE_COUNT = TOTAL_PREFIX + CHANGE_COUNT;

    /**
     * Plain throughput keys such as "execute throughput", used by SPACE_STATISTICS_TP.
     */
    String EXECUTE_TP = EXECUTE_OPERATION + THROUGHPUT_SUFFIX;
    String NOTIFY_ACK_TP = NOTIFY_ACK_OPERATION + THROUGHPUT_SUFFIX;
    String NOTIFY_REG_TP = NOTIFY_REG_OPERATION + THROUGHPUT_SUFFIX;
    String NOTIFY_TRIGGER_TP = NOTIFY_TRIGGER_OPERATION + THROUGHPUT_SUFFIX;
    String WRITE_TP = WRITE_OPERATION + THROUGHPUT_SUFFIX;
    String READ_TP = READ_OPERATION + THROUGHPUT_SUFFIX;
    String TAKE_TP = TAKE_OPERATION + THROUGHPUT_SUFFIX;
    String UPDATE_TP = UPDATE_OPERATION + THROUGHPUT_SUFFIX;
    String CHANGE_TP = CHANGE_OPERATION + THROUGHPUT_SUFFIX;

    /**
     * Average throughput keys, for example "average update throughput". They are declared in a
     * different order from the count groups, which has no effect because each array entry picks
     * its constant by name.
     */
    String AVERAGE_WRITE_TP = AVERAGE_PREFIX + WRITE_TP;
    String AVERAGE_READ_TP = AVERAGE_PREFIX + READ_TP;
    String AVERAGE_TAKE_TP = AVERAGE_PREFIX + TAKE_TP;
    String AVERAGE_UPDATE_TP = AVERAGE_PREFIX + UPDATE_TP;
    String AVERAGE_EXECUTE_TP = AVERAGE_PREFIX + EXECUTE_TP;
    String AVERAGE_NOTIFY_ACK_TP = AVERAGE_PREFIX + NOTIFY_ACK_TP;
    String AVERAGE_NOTIFY_REG_TP = AVERAGE_PREFIX + NOTIFY_REG_TP;
    String AVERAGE_NOTIFY_TRIGGER_TP = AVERAGE_PREFIX + NOTIFY_TRIGGER_TP;
    String AVERAGE_CHANGE_TP = AVERAGE_PREFIX + CHANGE_TP;

    /**
     * Total throughput keys, for example "total notify_trigger throughput", used by
     * TOTAL_SPACE_STATISTICS_TP.
     */
    String TOTAL_WRITE_TP = TOTAL_PREFIX + WRITE_TP;
    String TOTAL_READ_TP = TOTAL_PREFIX + READ_TP;
    String TOTAL_TAKE_TP = TOTAL_PREFIX + TAKE_TP;
    String TOTAL_UPDATE_TP = TOTAL_PREFIX + UPDATE_TP;
    String TOTAL_EXECUTE_TP = TOTAL_PREFIX + EXECUTE_TP;
    String TOTAL_NOTIFY_ACK_TP = TOTAL_PREFIX + NOTIFY_ACK_TP;
    String TOTAL_NOTIFY_REG_TP = TOTAL_PREFIX + NOTIFY_REG_TP;
    String TOTAL_NOTIFY_TRIGGER_TP = TOTAL_PREFIX + NOTIFY_TRIGGER_TP;
    /**
     * Last of the 54 derived keys: nine operations times six groups (plain, average and total,
     * each for count and throughput).
     */
    String TOTAL_CHANGE_TP = TOTAL_PREFIX + CHANGE_TP;

    // SPACE - total, average : counts
    WebMetric[] AVERAGE_SPACE_STATISTICS_COUNT = {
            new WebMetric(AVERAGE_WRITE_COUNT, I18N.CONSTANTS.monitoringSpaceWrite(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_READ_COUNT, I18N.CONSTANTS.monitoringSpaceRead(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_TAKE_COUNT, I18N.CONSTANTS.monitoringSpaceTake(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_UPDATE_COUNT, I18N.CONSTANTS.monitoringSpaceUpdate(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_EXECUTE_COUNT, I18N.CONSTANTS.monitoringSpaceExecute(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_NOTIFY_ACK_COUNT, I18N.CONSTANTS.monitoringSpaceNotifyAck(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_NOTIFY_REG_COUNT, I18N.CONSTANTS.monitoringSpaceNotifyReg(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_NOTIFY_TRIGGER_COUNT, I18N.CONSTANTS.monitoringSpaceNotifyTrigger(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_CHANGE_COUNT, I18N.CONSTANTS.monitoringSpaceChange(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR)
    };
    /**
     * Mirrors the average count array entry for entry and reuses the same labels. Only the key
     * prefix and MetricSubCategory.TOTAL_SPACE tell the two arrays apart, so keeping them in step
     * preserves the shared index order. The arrays are not constants, so the I18N.CONSTANTS labels
     * are read when the interface is first initialized.
     */
    WebMetric[] TOTAL_SPACE_STATISTICS_COUNT = {
            new WebMetric(TOTAL_WRITE_COUNT, I18N.CONSTANTS.monitoringSpaceWrite(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_READ_COUNT, I18N.CONSTANTS.monitoringSpaceRead(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_TAKE_COUNT, I18N.CONSTANTS.monitoringSpaceTake(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_UPDATE_COUNT, I18N.CONSTANTS.monitoringSpaceUpdate(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_EXECUTE_COUNT, I18N.CONSTANTS.monitoringSpaceExecute(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_NOTIFY_ACK_COUNT, I18N.CONSTANTS.monitoringSpaceNotifyAck(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_NOTIFY_REG_COUNT, I18N.CONSTANTS.monitoringSpaceNotifyReg(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_NOTIFY_TRIGGER_COUNT, I18N.CONSTANTS.monitoringSpaceNotifyTrigger(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_CHANGE_COUNT, I18N.CONSTANTS.monitoringSpaceChange(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR)
    };

    //: throughput
    WebMetric[] AVERAGE_SPACE_STATISTICS_TP = {
            new WebMetric(AVERAGE_WRITE_TP, I18N.CONSTANTS.monitoringSpaceWriteThroughput(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_READ_TP, I18N.CONSTANTS.monitoringSpaceReadThroughput(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_TAKE_TP, I18N.CONSTANTS.monitoringSpaceTakeThroughput(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_UPDATE_TP, I18N.CONSTANTS.monitoringSpaceUpdateThroughput(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_EXECUTE_TP, I18N.CONSTANTS.monitoringSpaceExecuteThroughput(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_NOTIFY_ACK_TP, I18N.CONSTANTS.monitoringSpaceNotifyAckThroughput(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_NOTIFY_REG_TP, I18N.CONSTANTS.monitoringSpaceNotifyRegThroughput(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_NOTIFY_TRIGGER_TP, I18N.CONSTANTS.monitoringSpaceNotifyTriggerThroughput(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR),
            new WebMetric(AVERAGE_CHANGE_TP, I18N.CONSTANTS.monitoringSpaceChangeThroughput(), MetricSubCategory.AVERAGE_SPACE, AxisUnit.REGULAR)
    };

    //: throughput
    WebMetric[] TOTAL_SPACE_STATISTICS_TP = {
            new WebMetric(TOTAL_WRITE_TP, I18N.CONSTANTS.monitoringSpaceWriteThroughput(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_READ_TP, I18N.CONSTANTS.monitoringSpaceReadThroughput(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_TAKE_TP, I18N.CONSTANTS.monitoringSpaceTakeThroughput(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_UPDATE_TP, I18N.CONSTANTS.monitoringSpaceUpdateThroughput(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_EXECUTE_TP, I18N.CONSTANTS.monitoringSpaceExecuteThroughput(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_NOTIFY_ACK_TP, I18N.CONSTANTS.monitoringSpaceNotifyAckThroughput(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_NOTIFY_REG_TP, I18N.CONSTANTS.monitoringSpaceNotifyRegThroughput(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_NOTIFY_TRIGGER_TP, I18N.CONSTANTS.monitoringSpaceNotifyTriggerThroughput(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR),
            new WebMetric(TOTAL_CHANGE_TP, I18N.CONSTANTS.monitoringSpaceChangeThroughput(), MetricSubCategory.TOTAL_SPACE, AxisUnit.REGULAR)
    };

    // no categories
    WebMetric[] SPACE_STATISTICS_COUNT = {
            new WebMetric(WRITE_COUNT, I18N.CONSTANTS.monitoringSpaceWrite(), AxisUnit.REGULAR),
            new WebMetric(READ_COUNT, I18N.CONSTANTS.monitoringSpaceRead(), AxisUnit.REGULAR),
            new WebMetric(TAKE_COUNT, I18N.CONSTANTS.monitoringSpaceTake(), AxisUnit.REGULAR),
            new WebMetric(UPDATE_COUNT, I18N.CONSTANTS.monitoringSpaceUpdate(), AxisUnit.REGULAR),
            new WebMetric(EXECUTE_COUNT, I18N.CONSTANTS.monitoringSpaceExecute(), AxisUnit.REGULAR),
            new WebMetric(NOTIFY_ACK_COUNT, I18N.CONSTANTS.monitoringSpaceNotifyAck(), AxisUnit.REGULAR),
            new WebMetric(NOTIFY_REG_COUNT, I18N.CONSTANTS.monitoringSpaceNotifyReg(), AxisUnit.REGULAR),
            new WebMetric(NOTIFY_TRIGGER_COUNT, I18N.CONSTANTS.monitoringSpaceNotifyTrigger(), AxisUnit.REGULAR),
            new WebMetric(CHANGE_COUNT, I18N.CONSTANTS.monitoringSpaceChange(), AxisUnit.REGULAR)
    };

    /**
     * Untagged throughput descriptors use the three-argument WebMetric constructor, so no
     * MetricSubCategory is passed. Their keys carry no prefix, for example "read throughput", and
     * their labels are the same throughput labels used by the average and total arrays.
     */
    WebMetric[] SPACE_STATISTICS_TP = {
            new WebMetric(WRITE_TP, I18N.CONSTANTS.monitoringSpaceWriteThroughput(), AxisUnit.REGULAR),
            new WebMetric(READ_TP, I18N.CONSTANTS.monitoringSpaceReadThroughput(), AxisUnit.REGULAR),
            new WebMetric(TAKE_TP, I18N.CONSTANTS.monitoringSpaceTakeThroughput(), AxisUnit.REGULAR),
            new WebMetric(UPDATE_TP, I18N.CONSTANTS.monitoringSpaceUpdateThroughput(), AxisUnit.REGULAR),
            new WebMetric(EXECUTE_TP, I18N.CONSTANTS.monitoringSpaceExecuteThroughput(), AxisUnit.REGULAR),
            new WebMetric(NOTIFY_ACK_TP, I18N.CONSTANTS.monitoringSpaceNotifyAckThroughput(), AxisUnit.REGULAR),
            new WebMetric(NOTIFY_REG_TP, I18N.CONSTANTS.monitoringSpaceNotifyRegThroughput(), AxisUnit.REGULAR),
            new WebMetric(NOTIFY_TRIGGER_TP, I18N.CONSTANTS.monitoringSpaceNotifyTriggerThroughput(), AxisUnit.REGULAR),
            new WebMetric(CHANGE_TP, I18N.CONSTANTS.monitoringSpaceChangeThroughput(), AxisUnit.REGULAR)
    };
}
