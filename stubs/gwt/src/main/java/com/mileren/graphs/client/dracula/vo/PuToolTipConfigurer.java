// Stand-in for the graph library's tooltip texts of a processing unit node.
package com.mileren.graphs.client.dracula.vo;

public interface PuToolTipConfigurer {
    String getLabelPrefix();

    String getInstancesPrefix();

    String getStatusOk();

    String getStatusWarn();

    String getStatusCritical();

    String getStatusWorking();

    String getStatusEmpty();

    String getProcessingComponent();

    String getReplicationComponent();

    String getPartitionComponent();

    String getPartitionHaComponent();

    String getMessagingComponent();

    String getWebComponent();

    String getElasticComponent();

    String getGatewayComponent();

    String getCustomComponent();
}
