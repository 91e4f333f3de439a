/*
 * Keeps the settings of a notify event container as entries in the inherited attribute map, under
 * the string keys of the nested Attributes class, and reads them back through typed getters that
 * cast the stored values. The constructor hands the shared fields to the parent first and then
 * stores the notify-specific values, with a single notifyAll flag able to override the five
 * per-event flags. The two aggregation methods wrap the given details array in a
 * WebAggregatedNotifyEventContainerServiceDetails that carries this instance's service type.
 */
package com.mileren.admin.webui.client.admin.pu.servicedetails;

import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebAggregatedServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;

public class WebNotifyEventContainerServiceDetails extends WebEventContainerServiceDetails{
	
	/**
	 * Adds the notify-specific keys to those inherited from the parent's Attributes; each constant
	 * is a key into the attribute map filled by the constructor.
	 */
	static public class Attributes extends WebEventContainerServiceDetails.Attributes{
		static final public String COMM_TYPE = "comm-type";
		static final public String FIFO = "fifo";
		static final public String BATCH_SIZE = "batch-size";
		static final public String BATCH_TIME = "batch-time";	
		static final public String AUTO_RENEW = "auto-renew";
		static final public String NOTIFY_WRITE = "notify-write";
		static final public String NOTIFY_TAKE = "notify-take";
		static final public String NOTIFY_UPDATE = "notify-update";
		static final public String NOTIFY_LEASE_EXPIRE = "notify-lease-expire";
		static final public String NOTIFY_UNMATCHED = "notify-unmatched";
		static final public String TRIGGER_NOTIFY_TEMPLATE = "trigger-notify-template";
		static final public String REPLICATE_NOTIFY_TEMPLATE = "replicate-notify-template";
		static final public String PERFORM_TAKE_ON_NOTIFY = "perform-take-on-notify";
		static final public String PASS_ARRAY_AS_IS = "pass-array-as-is";
		static final public String GUARANTEED = "guaranteed";
	}
	
	public static final String SERVICE_SUB_TYPE = "notify";
	
	public WebNotifyEventContainerServiceDetails(String id, String gigaSpace,
			String serviceType, String serviceSubType, String description,
			String longDescription, String spaceQueryDetails,
			boolean performSnapshot, String transactionManager,
			String commType, boolean fifo, Integer batchSize, Integer batchTime,
			boolean autoRenew, Boolean notifyAll, Boolean notifyWrite, Boolean notifyUpdate,
			Boolean notifyTake, Boolean notifyLeaseExpire, Boolean notifyUnmatched,
			Boolean triggerNotifyTemplate, Boolean replicateNotifyTemplate,
			boolean performTakeOnNotify, boolean passArrayAsIs, boolean guaranteed) {
		
		// The parent takes these arguments in a different order from this constructor: gigaSpace
		// comes after the two type strings, and spaceQueryDetails comes last.
		super(id, serviceType, serviceSubType, gigaSpace, description,
				longDescription, performSnapshot, transactionManager, spaceQueryDetails);

		this.getAttributes().put(Attributes.COMM_TYPE, commType);
		this.getAttributes().put(Attributes.FIFO, fifo);
		this.getAttributes().put(Attributes.BATCH_SIZE, batchSize);
		this.getAttributes().put(Attributes.BATCH_TIME, batchTime);
		this.getAttributes().put(Attributes.AUTO_RENEW, autoRenew);
		// A true notifyAll forces all five event flags to true and ignores the individual
		// arguments, so notifyAll=TRUE with notifyTake=FALSE still stores take as true; a null or
		// false notifyAll uses each flag on its own.
		if (notifyAll != null && notifyAll){
			this.getAttributes().put(Attributes.NOTIFY_WRITE, true);
			this.getAttributes().put(Attributes.NOTIFY_UPDATE, true);
			this.getAttributes().put(Attributes.NOTIFY_TAKE, true);
			this.getAttributes().put(Attributes.NOTIFY_LEASE_EXPIRE, true);
			this.getAttributes().put(Attributes.NOTIFY_UNMATCHED, true);
		}
		else{
			// A null per-event flag is stored as false. For example, notifyAll null, notifyWrite
			// TRUE and the rest null store only write as true. This is why these five entries are
			// never null.
			this.getAttributes().put(Attributes.NOTIFY_WRITE, notifyWrite == null ? false : notifyWrite.booleanValue());
			this.getAttributes().put(Attributes.NOTIFY_UPDATE, notifyUpdate == null ? false : notifyUpdate.booleanValue());
			this.getAttributes().put(Attributes.NOTIFY_TAKE, notifyTake == null ? false : notifyTake.booleanValue());
			this.getAttributes().put(Attributes.NOTIFY_LEASE_EXPIRE, notifyLeaseExpire == null ? false : notifyLeaseExpire.booleanValue());
			this.getAttributes().put(Attributes.NOTIFY_UNMATCHED, notifyUnmatched == null ? false : notifyUnmatched.booleanValue());
		}
	
		// These two are stored exactly as given and may be null, unlike the event flags; their
		// getters return Boolean so that a null reaches the caller without an unboxing failure.
		this.getAttributes().put(Attributes.TRIGGER_NOTIFY_TEMPLATE, triggerNotifyTemplate);
		this.getAttributes().put(Attributes.REPLICATE_NOTIFY_TEMPLATE, replicateNotifyTemplate);
		this.getAttributes().put(Attributes.PERFORM_TAKE_ON_NOTIFY, performTakeOnNotify);
		this.getAttributes().put(Attributes.PASS_ARRAY_AS_IS, passArrayAsIs);
		this.getAttributes().put(Attributes.GUARANTEED, guaranteed);
	}
	
	public String getCommType() {
		return (String)this.getAttributes().get(Attributes.COMM_TYPE);
	}
	
	public boolean isFifo() {
		// The cast result is unboxed into a primitive; this is safe from nulls because FIFO is
		// always stored from a primitive argument.
		return (Boolean)this.getAttributes().get(Attributes.FIFO);
	}

	/**
	 * Batch size and batch time come from Integer arguments stored as given, so either may return
	 * null.
	 */
	public Integer getBatchSize() {
		return (Integer)this.getAttributes().get(Attributes.BATCH_SIZE);
	}
	
	public Integer getBatchTime() {
		return (Integer)this.getAttributes().get(Attributes.BATCH_TIME);

	}
	
	public boolean isAutoRenew() {
		return (Boolean)this.getAttributes().get(Attributes.AUTO_RENEW);

	}
	
	/**
	 * The unboxing here cannot meet a null, since the constructor stores true or false for all
	 * five event flags on both branches.
	 */
	public boolean isNotifyWrite() {
		return (Boolean)this.getAttributes().get(Attributes.NOTIFY_WRITE);
	}
	
	public boolean isNotifyUpdate() {
		return (Boolean)this.getAttributes().get(Attributes.NOTIFY_UPDATE);
	}
	
	public boolean isNotifyTake() {
		return (Boolean)this.getAttributes().get(Attributes.NOTIFY_TAKE);
	}
	
	public boolean isNotifyLeaseExpire() {
		return (Boolean)this.getAttributes().get(Attributes.NOTIFY_LEASE_EXPIRE);

	}
	
	public boolean isNotifyUnmatched() {
		return (Boolean)this.getAttributes().get(Attributes.NOTIFY_UNMATCHED);
	}
	
	public Boolean isTriggerNotifyTemplate() {
		return (Boolean)this.getAttributes().get(Attributes.TRIGGER_NOTIFY_TEMPLATE);
	}
	
	public Boolean isReplicateNotifyTemplate() {
		return (Boolean)this.getAttributes().get(Attributes.REPLICATE_NOTIFY_TEMPLATE);
	}
	
	public boolean isPerformTakeOnNotify() {
		return (Boolean)this.getAttributes().get(Attributes.PERFORM_TAKE_ON_NOTIFY);
	}
	
	public boolean isPassArrayAsIs() {
		return (Boolean)this.getAttributes().get(Attributes.PASS_ARRAY_AS_IS);
	}
	
	public boolean isGuaranteed() {
		return (Boolean)this.getAttributes().get(Attributes.GUARANTEED);
	}
	
	/**
	 * aggregated instances by id
	 */
	@Override
	public WebAggregatedServiceDetails aggregateById(WebServiceDetails[] servicesDetails) {
		// Builds the same aggregate as aggregateByServiceSubType; _serviceType is the inherited
		// field set through the parent constructor.
		return new WebAggregatedNotifyEventContainerServiceDetails(_serviceType, servicesDetails);
	}

	/**
	 * aggregated instances by service sub type
	 */
	@Override
	public WebAggregatedServiceDetails aggregateByServiceSubType(WebServiceDetails[] servicesDetails) {
		return new WebAggregatedNotifyEventContainerServiceDetails(_serviceType, servicesDetails);
	}
}
