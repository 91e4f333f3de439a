/*
 * Enumerates seven deployment states, NA through INTACT, with no behavior.
 */
package com.mileren.admin.webui.client.admin.pu;

public enum DeploymentStatus
{
	NA,
	UNDEPLOYED,
	SCHEDULED,
	DEPLOYED,
	BROKEN,
	COMPROMISED,
	INTACT;
}
