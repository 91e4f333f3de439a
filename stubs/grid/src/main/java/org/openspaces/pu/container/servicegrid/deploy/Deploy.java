// Stand-in for the grid's processing unit deployer: turns deploy options into an OperationalString for a manager.
package org.openspaces.pu.container.servicegrid.deploy;

import java.util.HashMap;
import java.util.Map;

import org.jini.rio.core.ClassBundle;
import org.jini.rio.core.OperationalString;
import org.jini.rio.core.OperationalStringException;
import org.jini.rio.core.ServiceBeanConfig;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.core.ServiceLevelAgreements;
import org.jini.rio.monitor.DeployAdmin;
import org.jini.rio.opstring.OpString;

/**
 * Builds the OperationalString from the command-line options alone, while the library's deployer
 * also reads the processing unit's own deployment descriptor.
 */
public class Deploy {
    private String[] groups;
    private DeployAdmin deployAdmin;

    public void setGroups(String[] groups) {
        this.groups = groups;
    }

    public void setDeployAdmin(DeployAdmin deployAdmin) {
        this.deployAdmin = deployAdmin;
    }

    /**
     * argv: [-properties [bean] embed://k=v;...]* [-override-name N] [-cluster [total_members=P[,B]] [schema=S]]
     * [-max-instances-per-machine N] [-max-instances-per-vm N] [-sla file] puName
     */
    public OperationalString buildOperationalString(String[] argv) throws Exception {
        if (argv.length == 0 || argv[argv.length - 1].startsWith("-"))
            throw new IllegalArgumentException("The processing unit name must be the last argument");
        String puName = argv[argv.length - 1];
        String name = puName;
        Map<String, Object> config = new HashMap<String, Object>();
        ServiceLevelAgreements slas = new ServiceLevelAgreements();
        int members = 1, backups = 0;
        String schema = null;
        for (int i = 0; i < argv.length - 1; i++) {
            String opt = argv[i];
            if (opt.equals("-properties")) {
                String bean = argv[i + 1].startsWith("embed://") ? null : argv[++i];
                String props = argv[++i];
                if (!props.startsWith("embed://"))
                    throw new IllegalArgumentException("Only embed:// properties are supported: " + props);
                for (String kv : props.substring("embed://".length()).split(";")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0)
                        config.put(bean == null ? kv.substring(0, eq) : bean + "." + kv.substring(0, eq), kv.substring(eq + 1));
                }
            } else if (opt.equals("-override-name")) {
                name = argv[++i];
            } else if (opt.equals("-cluster")) {
                while (i + 1 < argv.length - 1 && !argv[i + 1].startsWith("-")) {
                    String p = argv[++i];
                    if (p.startsWith("total_members=")) {
                        String[] counts = p.substring("total_members=".length()).split(",");
                        members = Integer.parseInt(counts[0].trim());
                        if (counts.length > 1)
                            backups = Integer.parseInt(counts[1].trim());
                    } else if (p.startsWith("schema=")) {
                        schema = p.substring("schema=".length());
                    } else {
                        throw new IllegalArgumentException("Unknown cluster option " + p);
                    }
                }
            } else if (opt.equals("-max-instances-per-machine")) {
                slas.setMaxPerMachine(Integer.parseInt(argv[++i]));
            } else if (opt.equals("-max-instances-per-vm")) {
                slas.setMaxPerVM(Integer.parseInt(argv[++i]));
            } else if (opt.equals("-sla")) {
                // Only the SLA file's path is kept as a config value; this stub never reads the
                // file's content, unlike the library's deployer.
                config.put("sla", argv[++i]);
            } else {
                throw new IllegalArgumentException("Unknown option " + opt);
            }
        }
        if (deployAdmin != null) {
            try {
                deployAdmin.getOperationalStringManager(name);
                throw new IllegalStateException("Processing unit [" + name + "] is already deployed");
            } catch (OperationalStringException notDeployed) {
                // the name is free
            }
        }
        boolean partitioned = schema != null && schema.startsWith("partitioned");
        if (!partitioned)
            backups = 0;
        config.put(ServiceBeanConfig.NAME, name);
        config.put(ServiceBeanConfig.OPSTRING, name);
        config.put("pu", puName);
        if (schema != null)
            config.put("clusterSchema", schema);
        config.put("backups", Integer.valueOf(backups));
        // built from options, not read from a deployment descriptor: loaded from no file
        OpString opString = new OpString(name, null);
        ServiceElement sElem = new ServiceElement(ServiceElement.DYNAMIC,
            new ServiceBeanConfig(config, groups == null ? new String[0] : groups), slas, new ClassBundle[0],
            new ClassBundle(puName));
        sElem.setPlanned(members * (backups + 1));
        opString.addService(sElem);
        return opString;
    }
}
