// Stand-in for the graph library's processing unit node: colour, planned and actual instances, components and tooltip.
package com.mileren.graphs.client.dracula.vo;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class PuNode extends BaseNode<PuNode> {
    private final Set<String> _components = new LinkedHashSet<String>();
    private String _color;
    private String _customIconPath;
    private int _plannedInstances;
    private int _actualInstances;
    private PuToolTipConfigurer _toolTipConfig;

    public PuNode(String id, String label, Enum<?> layoutColumnType) {
        super(id, label, layoutColumnType);
    }

    public PuNode nodeColor(String color) {
        _color = color;
        return this;
    }

    public PuNode plannedInstances(int plannedInstances) {
        _plannedInstances = plannedInstances;
        return this;
    }

    public int plannedInstances() {
        return _plannedInstances;
    }

    public PuNode actualInstances(int actualInstances) {
        _actualInstances = actualInstances;
        return this;
    }

    public int actualInstances() {
        return _actualInstances;
    }

    public void putComponents(String... components) {
        _components.addAll(Arrays.asList(components));
    }

    /** A plain list draws no instance, so there is none to follow. */
    public void monitorFirstInstance(boolean monitor) {
    }

    public void toolTipConfig(PuToolTipConfigurer toolTipConfig) {
        _toolTipConfig = toolTipConfig;
    }

    public void customIconPath(String path) {
        _customIconPath = path;
    }

    @Override
    public String title() {
        return _toolTipConfig == null ? label()
                : _toolTipConfig.getLabelPrefix() + " " + label() + ", " + _toolTipConfig.getInstancesPrefix() + " " + _actualInstances;
    }

    @Override
    public String icon() {
        return _customIconPath;
    }

    @Override
    public String color() {
        return _color;
    }

    /** For example "ok 2/4 processing, replication" (actual/planned instances, then the components). */
    @Override
    public String details() {
        StringBuilder sb = new StringBuilder(status()).append(' ').append(_actualInstances).append('/').append(_plannedInstances);
        String separator = " ";
        for (String component : _components) {
            sb.append(separator).append(component);
            separator = ", ";
        }
        return sb.toString();
    }
}
