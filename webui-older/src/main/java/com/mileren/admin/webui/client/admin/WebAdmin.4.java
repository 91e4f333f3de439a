/*
 * Rebuilds client-side monitor and statistics snapshots from a flat map of string parameters,
 * keeping earlier values for anything the map leaves out. Each builder looks its keys up in the
 * map and parses present values with the standard Long, Integer, Float or Double parsers. When a
 * key is absent it copies the matching getter from the previous snapshot, so a partial update
 * merges onto the last known state. Service monitor builders add the caller's index to their keys
 * so several services can share one map, while the space and space instance builders use fixed
 * keys.
 */
package com.mileren.admin.webui.client.admin;

import com.mileren.admin.webui.client.admin.events.asyncpolling.WebAsyncPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.notify.WebNotifyEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.polling.WebPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.memcached.WebMemcachedServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.container.jee.stats.WebRequestsServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceMonitors;
import com.mileren.admin.webui.client.admin.remoting.WebRemotingServiceMonitors;
import com.mileren.admin.webui.client.admin.space.WebMirrorOperationStatistics;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstanceStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpaceStatistics;
import com.mileren.admin.webui.shared.Constants;
import java.util.Map;

/**
 * Implements Constants; the builders below take the parameter map and the previous snapshot as
 * arguments and return a newly constructed object.
 */
public class WebAdmin implements Constants {

/**
 * Builds web request monitors for the service at position index. Total, active, throughput,
 * latency and description each come from the map when present and from prevServiceMonitor
 * otherwise. If any of these keys is missing, prevServiceMonitor must be non-null, or the getter
 * call throws NullPointerException.
 */
private WebServiceMonitors createWebRequestsServiceMonitors(String id, Map<String, String> parametersMap,
            int index, WebRequestsServiceMonitors prevServiceMonitor) {
        long total;
        // Keys are the prefix followed by the decimal index, so index 2 reads sm_web_req_total2;
        // the caller must use the same index for every key of one service.
        String totalStr = parametersMap.get("sm_web_req_total" + index);
        // A null lookup means the key is absent or mapped to null. The previous total is then
        // kept, so an update that carries only changed values does not reset the counter.
        if(totalStr == null) {
            total = prevServiceMonitor.getTotal();
        } else {
            // A present but non-numeric or out-of-range value throws NumberFormatException and
            // aborts the whole build.
            total = Long.parseLong(totalStr);
        }
                
        long active;
        String activeStr = parametersMap.get("sm_web_req_active" + index);
        if(activeStr == null) {
           active = prevServiceMonitor.getActive();
        } else {
            active = Long.parseLong(activeStr);
        }
        
        // Throughput and latency are parsed as float to match the float getters on the previous
        // monitor; for example "12.5" becomes 12.5f.
        float requestsThroughput;
        String requestsThroughputStr = parametersMap.get("sm_web_requests_throughput" + index);
        if(requestsThroughputStr == null) {
            requestsThroughput = prevServiceMonitor.getRequestsThroughput();
        } else {
            requestsThroughput = Float.parseFloat(requestsThroughputStr);
        }
        
        float averageRequestLatency;
        String averageRequestLatencyStr = parametersMap.get("sm_web_average_request_latency" + index);
        if(averageRequestLatencyStr == null) {
            averageRequestLatency = prevServiceMonitor.getAverageRequestsLatency();
        } else {
            averageRequestLatency = Float.parseFloat(averageRequestLatencyStr);
        }
        
        // The description key has an sd_ prefix rather than sm_. Its value is used as the raw
        // string with no parsing, so it cannot throw a parse error.
        String description = parametersMap.get("sd_descr" + index);
        if (description == null)
            description = prevServiceMonitor.getDescription();
        
        // Constructor arguments are id, description, then total, active, throughput and latency;
        // keep them aligned with the locals if fields are added.
        WebRequestsServiceMonitors monitors = new WebRequestsServiceMonitors(id, description, total, active, requestsThroughput,
                averageRequestLatency);
        
        return monitors;
    }
    
    /**
     * Builds remoting monitors from the indexed failed and processed counters, falling back to
     * prevServiceMonitor for each missing key. Example: index 3 with map {sm_rem_processed3=120}
     * and a previous failed count of 4 gives processed 120 and failed 4.
     */
    private WebServiceMonitors createRemotingServiceMonitors(String id, Map<String, String> parametersMap,
            int index, WebRemotingServiceMonitors prevServiceMonitor) {
        long failed;
        String failedStr = parametersMap.get("sm_rem_failed" + index);
        if(failedStr == null) {
            failed = prevServiceMonitor.getFailed();
        }else {
            failed = Long.parseLong(failedStr);
        }
        
        long processed ;
        String processedStr = parametersMap.get("sm_rem_processed"+ index);
        if(processedStr  == null) {
            processed = prevServiceMonitor.getProcessed();
        }else {
            processed = Long.parseLong(processedStr);
        }
        // The constructor takes processed before failed, the reverse of the order they are read in
        // above.
        WebRemotingServiceMonitors monitors = new WebRemotingServiceMonitors(id, processed, failed);
        
        return monitors;
    }
    
    /**
     * Builds memcached monitors from four indexed counters: get commands, set commands, get hits
     * and get misses. Each is parsed as long, or taken from prevServiceMonitor when its key is
     * missing.
     */
    private WebServiceMonitors createMemcachedServiceMonitors(String id, Map<String, String> parametersMap,
            int index,WebMemcachedServiceMonitors prevServiceMonitor) {
       long getCmds;
       String getCmdsStr = parametersMap.get("sm_memcached_get_cmds" + index);
       if(getCmdsStr == null) {
           getCmds = prevServiceMonitor.getGetCmds();
       }else {
           getCmds = Long.parseLong(getCmdsStr);
       }
       
       long setCmds;
       String setCmdsStr = parametersMap.get("sm_memcached_set_cmds" + index);
       if(setCmdsStr == null) {
           setCmds = prevServiceMonitor.getSetCmds();
       }else {
           setCmds = Long.parseLong(setCmdsStr);
       }
       
       long getHits;
       String getHitsStr = parametersMap.get("sm_memcached_get_hits" + index);
       if(getHitsStr == null) {
           getHits = prevServiceMonitor.getGetHits();
       }else {
           getHits = Long.parseLong(getHitsStr);
       }
       
       long getMisses;
       String getMissesStr = parametersMap.get("sm_memcached_get_misses" + index);
       if( getMissesStr == null ) {
           getMisses = prevServiceMonitor.getGetMisses();
       }else {
           getMisses = Long.parseLong(getMissesStr);
       }
       
       // Argument order follows the read order: get commands, set commands, hits, misses.
       WebMemcachedServiceMonitors monitors = new WebMemcachedServiceMonitors(id, getCmds, setCmds, getHits, getMisses);
       
       return monitors;
    }
    
    /**
     * Builds polling container monitors. failedEvents, processedEvents and status arrive already
     * resolved from the caller, and only the consumer count is looked up here under the indexed
     * key. prevServiceMonitor is therefore read only when that one key is missing.
     */
    private WebServiceMonitors createPollingEventContainerServiceMonitors(String id, Map<String, String> parametersMap,
            int index, long failedEvents, long processedEvents, String status, WebPollingEventContainerServiceMonitors prevServiceMonitor) {
        int consumers;
        String consumersStr = parametersMap.get("sm_polling_ev_consumers" + index);
        if(consumersStr == null) {
            consumers = prevServiceMonitor.getConsumers();
        }else {
            // Consumers is an int, so a value beyond the int range throws NumberFormatException
            // even though the other counters are long.
            consumers = Integer.parseInt(consumersStr);
        }
       
        // processedEvents goes before failedEvents in the constructor, although the method
        // parameters list failed first. Swapping them at a call site would compile and silently
        // mislabel the counts.
        WebPollingEventContainerServiceMonitors monitors = new WebPollingEventContainerServiceMonitors(id, processedEvents,
                failedEvents, status, consumers);
       
        return monitors;
    }
    
    /**
     * Notify container monitors need no map lookups. Every value is supplied by the caller, so no
     * previous monitor is needed and nothing here can throw a parse error.
     */
    private WebServiceMonitors createNotifyEventContainerServiceMonitors(String id,long failedEvents, long processedEvents,
            String status) {
        
        // As with the polling variant, processed is passed ahead of failed.
        WebNotifyEventContainerServiceMonitors monitors = new WebNotifyEventContainerServiceMonitors(id, processedEvents,
                failedEvents, status);
        return monitors;
    }
    
    /**
     * Same shape as the notify builder but produces the async polling type, again with
     * processedEvents passed before failedEvents. The caller picks the builder by container kind
     * and supplies the resolved counters and status.
     */
    private WebServiceMonitors createAsyncPollingEventContainerServiceMonitors(String id,long failedEvents, long processedEvents,
            String status) {
        
        WebAsyncPollingEventContainerServiceMonitors monitors = new WebAsyncPollingEventContainerServiceMonitors(id, processedEvents,
                failedEvents, status);
        return monitors;
    }
    
    /**
     * Builds statistics for one space instance from fixed, unindexed keys. It reads a timestamp,
     * then a count and a per-second rate for execute, notify ack, notify registration, notify
     * trigger, read, take, update, write and change, then object, notify template, connection and
     * transaction counts. Missing keys fall back to prevSpaceInstanceStatistics, and mirror and
     * replication statistics are then built and attached.
     */
    private WebSpaceInstanceStatistics createSpaceInstanceStatistics(Map<String, String> parametersMap, WebSpaceInstance spaceInstance, WebSpaceInstanceStatistics prevSpaceInstanceStatistics) {
        long adminTimestamp;
        // The timestamp has no fallback and must be present in every update, since Long.parseLong
        // throws NumberFormatException when given null.
        adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
        
        long executeCount;
        // Counts are parsed as long and rates as double, so "1500" becomes 1500 and "12.75"
        // becomes 12.75 per second.
        String executeCountStr = parametersMap.get("exec_count");
        if(executeCountStr == null) {
            executeCount = prevSpaceInstanceStatistics.getExecuteCount();
        } else {
            executeCount = Long.parseLong(executeCountStr);
        }
        
        double executePerSec;
        String executePerSecStr = parametersMap.get("exec_p_sec");
        if(executePerSecStr == null) {
            executePerSec = prevSpaceInstanceStatistics.getExecutePerSec();
        }else {
            executePerSec = Double.parseDouble(executePerSecStr);
        }
        
        long notifyAckCount;
        String notifyAckCountStr = parametersMap.get("notify_ack_count");
        if( notifyAckCountStr == null) {
            notifyAckCount = prevSpaceInstanceStatistics.getNotifyAckCount();
        } else {
            notifyAckCount = Long.parseLong(notifyAckCountStr);
        }
        
        double notifyAckPerSec;
        String notifyAckPerSecStr = parametersMap.get("notify_ack_p_sec");
        if(notifyAckPerSecStr == null) {
            notifyAckPerSec = prevSpaceInstanceStatistics.getNotifyAckPerSec();
        }else {
            notifyAckPerSec = Double.parseDouble(notifyAckPerSecStr);
        }
        
        long notifyRegistrationCount;
        String notifyRegistrationCountStr = parametersMap.get("notify_reg_count");
        if(notifyRegistrationCountStr == null) {
            notifyRegistrationCount = prevSpaceInstanceStatistics.getNotifyRegistrationCount();
        }else {
            notifyRegistrationCount = Long.parseLong(notifyRegistrationCountStr);
        }
        
        double notifyRegistrationPerSec;
        String notifyRegistrationPerSecStr = parametersMap.get("notify_reg_p_sec");
        if(notifyRegistrationPerSecStr == null) {
            notifyRegistrationPerSec = prevSpaceInstanceStatistics.getNotifyRegistrationPerSec();
        }else {
            notifyRegistrationPerSec = Double.parseDouble(notifyRegistrationPerSecStr);
        }
        
        long notifyTriggerCount;
        String notifyTriggerCountStr = parametersMap.get("notify_trigger_count");
        if(notifyTriggerCountStr == null) {
            notifyTriggerCount = prevSpaceInstanceStatistics.getNotifyTriggerCount();
        }else {
            notifyTriggerCount = Long.parseLong(notifyTriggerCountStr);
        }
        
        double notifyTriggerPerSec;
        String notifyTriggerPerSecStr = parametersMap.get("notify_trigger_p_sec");
        if(notifyTriggerPerSecStr == null) {
            notifyTriggerPerSec = prevSpaceInstanceStatistics.getNotifyTriggerPerSec();
        }else {
            notifyTriggerPerSec = Double.parseDouble(notifyTriggerPerSecStr);
        }
        
        long readCount;
        String readCountStr = parametersMap.get("read_count");
        if(readCountStr == null) {
            readCount = prevSpaceInstanceStatistics.getReadCount();
        } else {
            readCount = Long.parseLong(readCountStr);
        }
        
        double readPerSec;
        String readPerSecStr = parametersMap.get("read_p_sec");
        if(readPerSecStr == null) {
            readPerSec = prevSpaceInstanceStatistics.getReadPerSec();
        }else {
            readPerSec = Double.parseDouble(readPerSecStr);
        }
        
        long takeCount;
        String takeCountStr = parametersMap.get("take_count");
        if(takeCountStr == null) {
            takeCount = prevSpaceInstanceStatistics.getTakeCount();
        }else {
            takeCount = Long.parseLong(takeCountStr);
        }
        
        double takePerSec;
        String takePerSecStr = parametersMap.get("take_p_sec");
        if(takePerSecStr == null) {
            takePerSec = prevSpaceInstanceStatistics.getTakePerSec();
        } else {
            takePerSec = Double.parseDouble(takePerSecStr);
        }
        
        long updateCount;
        String updateCountStr = parametersMap.get("update_count");
        if(updateCountStr == null) {
            updateCount = prevSpaceInstanceStatistics.getUpdateCount();
        } else {
            updateCount = Long.parseLong(updateCountStr);
        }
        
        double updatePerSec;
        String updatePerSecStr = parametersMap.get("update_p_sec");
        if(updatePerSecStr == null) {
            updatePerSec = prevSpaceInstanceStatistics.getUpdatePerSec();
        } else {
            updatePerSec = Double.parseDouble(updatePerSecStr);
        }
        
        long writeCount;
        String writeCountStr = parametersMap.get("write_count");
        if(writeCountStr == null) {
            writeCount = prevSpaceInstanceStatistics.getWriteCount();
        } else {
            writeCount = Long.parseLong(writeCountStr);
        }
        
        double writePerSec;
        String writePerSecStr = parametersMap.get("write_p_sec");
        if(writePerSecStr == null) {
            writePerSec = prevSpaceInstanceStatistics.getWritePerSec();
        } else {
            writePerSec = Double.parseDouble(writePerSecStr);
        }
        
        // Change follows the same pattern as the other operations, with a name_count key for the
        // total and a name_p_sec key for the rate.
        long changeCount;
        String changeCountStr = parametersMap.get("change_count");
        if(changeCountStr == null) {
            changeCount = prevSpaceInstanceStatistics.getChangeCount();
        }else {
            changeCount = Long.parseLong(changeCountStr);
        }
        
        double changePerSec;
        String changePerSecStr = parametersMap.get("change_p_sec");
        if(changePerSecStr == null) {
            changePerSec = prevSpaceInstanceStatistics.getChangePerSec();
        } else {
            changePerSec = Double.parseDouble(changePerSecStr);
        }
        
        // The remaining four values are single counts with no matching per-second rate.
        long objectCount;
        String objectCountStr = parametersMap.get("obj_count");
        if(objectCountStr == null) {
            objectCount = prevSpaceInstanceStatistics.getObjectCount();
        } else {
            objectCount = Long.parseLong(objectCountStr);
        }
        
        long notifyTemplatesCount;
        String notifyTemplatesCountStr = parametersMap.get("ntmpl_count");
        if(notifyTemplatesCountStr == null) {
            notifyTemplatesCount = prevSpaceInstanceStatistics.getNotifyTemplatesCount();
        }else {
            notifyTemplatesCount = Long.parseLong(notifyTemplatesCountStr);
        }
        
        long activeConnectionCount;
        String activeConnectionCountStr = parametersMap.get("conn_count");
        if(activeConnectionCountStr == null) {
            activeConnectionCount = prevSpaceInstanceStatistics.getActiveConnectionCount();
        } else {
            activeConnectionCount = Long.parseLong(activeConnectionCountStr);
        }
        
        long activeTransactionCount;
        String activeTransactionCountStr = parametersMap.get("txn_count");
        if(activeTransactionCountStr == null) {
            activeTransactionCount = prevSpaceInstanceStatistics.getActiveTransactionCount();
        } else {
            activeTransactionCount = Long.parseLong(activeTransactionCountStr);
        }
        
        // The constructor is positional and alternates long and double arguments. A reordered
        // argument of the same type still compiles but stores the value in the wrong field, so
        // keep the order in step with the locals above.
        WebSpaceInstanceStatistics spaceInstanceStatistics =
            new WebSpaceInstanceStatistics(
                spaceInstance, adminTimestamp,
                executeCount, executePerSec,
                notifyAckCount, notifyAckPerSec, notifyRegistrationCount,
                notifyRegistrationPerSec, notifyTriggerCount, notifyTriggerPerSec,
                readCount, readPerSec, takeCount, takePerSec,
                updateCount, updatePerSec, writeCount, writePerSec,
                changeCount, changePerSec, objectCount,
                notifyTemplatesCount, activeConnectionCount,
                activeTransactionCount);
        
        // This null check matters only when every scalar key was present above. If any key was
        // missing, a null previous snapshot would already have thrown NullPointerException at its
        // getter.
        final WebMirrorOperationStatistics prevMirrorOperationsStatistics =
            prevSpaceInstanceStatistics == null?
                null:
                    prevSpaceInstanceStatistics.getMirrorOperationStatistics();
            
        final WebReplicationStatistics prevReplicationStatistics =
            prevSpaceInstanceStatistics == null?
                null:
                    prevSpaceInstanceStatistics.getReplicationStatistics();
            
        // Mirror and replication statistics are built from the same parameter map. Each builder
        // gets its previous sub-statistics, which is null when there is no previous snapshot.
        final WebMirrorOperationStatistics mirrorOperationsStatistics =
            createMirrorStatistics(parametersMap, prevMirrorOperationsStatistics);
        
                    
        // Replication statistics also receive the instance uid, so spaceInstance must be non-null
        // or getUid throws NullPointerException.
        final WebReplicationStatistics replicationStatistics =
            createReplicationStatistics(parametersMap, prevReplicationStatistics, spaceInstance.getUid());

        // Each sub-statistics object is attached only when its builder returns non-null. On null
        // the setter is skipped and the new snapshot keeps whatever its constructor set.
        if (mirrorOperationsStatistics != null)
            spaceInstanceStatistics.setMirrorOperationStatistics(mirrorOperationsStatistics);
        if (replicationStatistics != null)
            spaceInstanceStatistics.setReplicationStatistics(replicationStatistics);
        return spaceInstanceStatistics;
    }
    /**
     * Builds aggregated statistics for a whole space from the same unindexed keys as the instance
     * builder. It uses the same count-and-rate pairs and the same fallback to prevStatistics, but
     * attaches no mirror or replication statistics. Because the keys match, one map shape serves
     * both kinds of update and the caller decides which builder applies.
     */
    private WebSpaceStatistics createSpaceStatistics(Map<String, String> parametersMap, WebSpace space, WebSpaceStatistics prevStatistics) {
        long adminTimestamp;
        // As in the instance builder, the timestamp must always be present; there is no previous
        // value to fall back on.
        adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
        
        long executeCount;
        // If prevStatistics is null, any missing key below throws NullPointerException, so a first
        // update for a space must carry every key.
        String executeCountStr = parametersMap.get("exec_count");
        if(executeCountStr == null) {
            executeCount = prevStatistics.getExecuteCount();
        } else {
            executeCount = Long.parseLong(executeCountStr);
        }
        
        double executePerSec;
        String executePerSecStr = parametersMap.get("exec_p_sec");
        if(executePerSecStr == null) {
            executePerSec = prevStatistics.getExecutePerSec();
        }else {
            executePerSec = Double.parseDouble(executePerSecStr);
        }
        
        long notifyAckCount;
        String notifyAckCountStr = parametersMap.get("notify_ack_count");
        if( notifyAckCountStr == null) {
            notifyAckCount = prevStatistics.getNotifyAckCount();
        } else {
            notifyAckCount = Long.parseLong(notifyAckCountStr);
        }
        
        double notifyAckPerSec;
        String notifyAckPerSecStr = parametersMap.get("notify_ack_p_sec");
        if(notifyAckPerSecStr == null) {
            notifyAckPerSec = prevStatistics.getNotifyAckPerSec();
        }else {
            notifyAckPerSec = Double.parseDouble(notifyAckPerSecStr);
        }
        
        long notifyRegistrationCount;
        String notifyRegistrationCountStr = parametersMap.get("notify_reg_count");
        if(notifyRegistrationCountStr == null) {
            notifyRegistrationCount = prevStatistics.getNotifyRegistrationCount();
        }else {
            notifyRegistrationCount = Long.parseLong(notifyRegistrationCountStr);
        }
        
        double notifyRegistrationPerSec;
        String notifyRegistrationPerSecStr = parametersMap.get("notify_reg_p_sec");
        if(notifyRegistrationPerSecStr == null) {
            notifyRegistrationPerSec = prevStatistics.getNotifyRegistrationPerSec();
        }else {
            notifyRegistrationPerSec = Double.parseDouble(notifyRegistrationPerSecStr);
        }
        
        long notifyTriggerCount;
        String notifyTriggerCountStr = parametersMap.get("notify_trigger_count");
        if(notifyTriggerCountStr == null) {
            notifyTriggerCount = prevStatistics.getNotifyTriggerCount();
        }else {
            notifyTriggerCount = Long.parseLong(notifyTriggerCountStr);
        }
        
        double notifyTriggerPerSec;
        String notifyTriggerPerSecStr = parametersMap.get("notify_trigger_p_sec");
        if(notifyTriggerPerSecStr == null) {
            notifyTriggerPerSec = prevStatistics.getNotifyTriggerPerSec();
        }else {
            notifyTriggerPerSec = Double.parseDouble(notifyTriggerPerSecStr);
        }
        
        long readCount;
        String readCountStr = parametersMap.get("read_count");
        if(readCountStr == null) {
            readCount = prevStatistics.getReadCount();
        } else {
            readCount = Long.parseLong(readCountStr);
        }
        
        double readPerSec;
        String readPerSecStr = parametersMap.get("read_p_sec");
        if(readPerSecStr == null) {
            readPerSec = prevStatistics.getReadPerSec();
        }else {
            readPerSec = Double.parseDouble(readPerSecStr);
        }
        
        long takeCount;
        String takeCountStr = parametersMap.get("take_count");
        if(takeCountStr == null) {
            takeCount = prevStatistics.getTakeCount();
        }else {
            takeCount = Long.parseLong(takeCountStr);
        }
        
        double takePerSec;
        String takePerSecStr = parametersMap.get("take_p_sec");
        if(takePerSecStr == null) {
            takePerSec = prevStatistics.getTakePerSec();
        } else {
            takePerSec = Double.parseDouble(takePerSecStr);
        }
        
        long updateCount;
        String updateCountStr = parametersMap.get("update_count");
        if(updateCountStr == null) {
            updateCount = prevStatistics.getUpdateCount();
        } else {
            updateCount = Long.parseLong(updateCountStr);
        }
        
        double updatePerSec;
        String updatePerSecStr = parametersMap.get("update_p_sec");
        if(updatePerSecStr == null) {
            updatePerSec = prevStatistics.getUpdatePerSec();
        } else {
            updatePerSec = Double.parseDouble(updatePerSecStr);
        }
        
        long writeCount;
        String writeCountStr = parametersMap.get("write_count");
        if(writeCountStr == null) {
            writeCount = prevStatistics.getWriteCount();
        } else {
            writeCount = Long.parseLong(writeCountStr);
        }
        
        double writePerSec;
        String writePerSecStr = parametersMap.get("write_p_sec");
        if(writePerSecStr == null) {
            writePerSec = prevStatistics.getWritePerSec();
        } else {
            writePerSec = Double.parseDouble(writePerSecStr);
        }

        long changeCount;
        String changeCountStr = parametersMap.get("change_count");
        if(changeCountStr == null) {
            changeCount = prevStatistics.getChangeCount();
        }else {
            changeCount = Long.parseLong(changeCountStr);
        }
        
        double changePerSec;
        String changePerSecStr = parametersMap.get("change_p_sec");
        if(changePerSecStr == null) {
            changePerSec = prevStatistics.getChangePerSec();
        } else {
            changePerSec = Double.parseDouble(changePerSecStr);
        }
        
        // Object, template, connection and transaction counts come last and have no rate partner.
        long objectCount;
        String objectCountStr = parametersMap.get("obj_count");
        if(objectCountStr == null) {
            objectCount = prevStatistics.getObjectCount();
        } else {
            objectCount = Long.parseLong(objectCountStr);
        }
        
        long notifyTemplatesCount;
        String notifyTemplatesCountStr = parametersMap.get("ntmpl_count");
        if(notifyTemplatesCountStr == null) {
            notifyTemplatesCount = prevStatistics.getNotifyTemplatesCount();
        }else {
            notifyTemplatesCount = Long.parseLong(notifyTemplatesCountStr);
        }

        long activeConnectionCount;
        String activeConnectionCountStr = parametersMap.get("conn_count");
        if(activeConnectionCountStr == null) {
            activeConnectionCount = prevStatistics.getActiveConnectionCount();
        } else {
            activeConnectionCount = Long.parseLong(activeConnectionCountStr);
        }
        
        long activeTransactionCount;
        String activeTransactionCountStr = parametersMap.get("txn_count");
        if(activeTransactionCountStr == null) {
            activeTransactionCount = prevStatistics.getActiveTransactionCount();
        } else {
            activeTransactionCount = Long.parseLong(activeTransactionCountStr);
        }
        
        // Uses the same positional order as the instance statistics, starting with the space and
        // timestamp. A swap between two longs or two doubles would compile unnoticed.
        WebSpaceStatistics spaceStatistics = new WebSpaceStatistics(space, adminTimestamp, executeCount, executePerSec, notifyAckCount, notifyAckPerSec, notifyRegistrationCount, notifyRegistrationPerSec, notifyTriggerCount, notifyTriggerPerSec, readCount, readPerSec, takeCount, takePerSec, updateCount, updatePerSec, writeCount, writePerSec, changeCount, changePerSec, objectCount, notifyTemplatesCount, activeConnectionCount, activeTransactionCount);
        
        // The result is returned as built; the previous snapshot is only read through its getters
        // here.
        return spaceStatistics;
    }

}
