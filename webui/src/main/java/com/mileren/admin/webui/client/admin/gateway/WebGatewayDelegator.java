/*
 * Holds the targets a gateway delegates to; each target names the destination gateway and, when
 * the delegation goes through another gateway, that intermediate gateway.
 */
package com.mileren.admin.webui.client.admin.gateway;

/**
 *
 * Represents a gateway delegator, including its delegation targets.
 *
 */
public class WebGatewayDelegator {

    private final WebGatewayDelegatorTarget[] _gatewayDelegatorTargets;

    public WebGatewayDelegator( WebGatewayDelegatorTarget[] gatewayDelegatorTargets ) {
        this._gatewayDelegatorTargets = gatewayDelegatorTargets;
    }

    public WebGatewayDelegatorTarget[] getDelegationTargets() {
        // Returns the same array the constructor received, so a change to its slots is seen by
        // every holder of it.
        return _gatewayDelegatorTargets;
    }

    public static class WebGatewayDelegatorTarget{
        private final String _targetGatewayName;
        private final String _delegateThroughGatewayName;
        /**
         * Kept independently of the through-gateway name; the constructor does not check that the
         * two agree.
         */
        private final boolean _isDelegateThroughOtherGateway;

        public WebGatewayDelegatorTarget(String targetGatewayName, String delegateThroughGatewayName, boolean isDelegateThroughOtherGateway) {
            this._targetGatewayName = targetGatewayName;
            this._delegateThroughGatewayName = delegateThroughGatewayName;
            this._isDelegateThroughOtherGateway = isDelegateThroughOtherGateway;
        }

        public String getTargetGatewayName() {
            return _targetGatewayName;
        }

        public boolean isDelegateThroughOtherGateway() {
            return _isDelegateThroughOtherGateway;
        }

        public String getDelegateThroughGatewayName() {
            return _delegateThroughGatewayName;
        }
    }
}
