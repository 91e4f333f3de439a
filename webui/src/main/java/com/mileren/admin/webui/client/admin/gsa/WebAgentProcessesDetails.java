package com.mileren.admin.webui.client.admin.gsa;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The processes discovered by one agent, plus the number of instances of each service type that
 * are required globally.
 */
public class WebAgentProcessesDetails implements Iterable<WebAgentProcessDetails>{
    private String _agentServiceID;
    private WebAgentProcessDetails[] _processDetails;
    private Map<String, Integer> _requiredGlobalInstances;

     public WebAgentProcessesDetails(String agentServiceID, WebAgentProcessDetails[] processDetails, Map<String, Integer> requiredGlobalInstances) {
        this._agentServiceID = agentServiceID;
        this._processDetails = processDetails;
        this._requiredGlobalInstances = requiredGlobalInstances;
    }

    /**
     * Returns the service id of the gsa that started the process.
     */
    public String getAgentServiceID() {
        return _agentServiceID;
    }

    /**
     * Returns the array of {@link com.mileren.admin.webui.client.admin.gsa.WebAgentProcessDetails} that were
     * discovered by the gsa.
     */
    public WebAgentProcessDetails[] getProcessDetails() {
        return _processDetails;
    }

    /**
     * Returns a map where the key is the service type, and the value is the number of globally required instances (of that
     * type) on the GSM.
     */
    public Map<String, Integer> getRequiredGlobalInstances() {
        return _requiredGlobalInstances;
    }

    @Override
    public Iterator<WebAgentProcessDetails> iterator() {
        // Arrays.asList wraps the array without copying it. Its iterator throws on remove, and a
        // null array throws here.
        return Arrays.asList(_processDetails).iterator();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Running [");
        // Counts the running processes per service type. For example, two GSC processes and one
        // GSM process give "Running [GSC(2),GSM(1),], Required Global [...]", in HashMap order,
        // with each entry followed by a comma.
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (WebAgentProcessDetails detail : getProcessDetails()) {
            Integer value = counts.get(detail.getServiceType());
            // The first process of a type sets its count to one, and each later process of that
            // type adds one.
            if (value == null) {
                value = 1;
            } else {
                Integer integer = value;
                value += 1;
            }
            counts.put(detail.getServiceType(), value);
        }

        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            sb.append(entry.getKey()).append("(").append(entry.getValue()).append("),");
        }
        sb.append("], ");
        sb.append("Required Global [");
        // The required counts are printed as supplied. A null map throws here.
        for (Map.Entry<String, Integer> entry : _requiredGlobalInstances.entrySet()) {
            sb.append(entry.getKey()).append("(").append(entry.getValue()).append("),");
        }
        sb.append("]");
        return sb.toString();
    }
}
