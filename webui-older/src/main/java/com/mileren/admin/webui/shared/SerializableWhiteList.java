package com.mileren.admin.webui.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 * An empty class that is not to be used, it holds the list of serializable
 * objects that should be sent to the client side. This list is merged together
 * with the list GWT computes automatically.
 */
public class SerializableWhiteList implements IsSerializable {

	/**
	 * Never instantiate!
	 */
	private SerializableWhiteList() {
	}

	/*
	 * map key supported types
	 */
	Number numberDummy;
	/**
	 * These fields are never read. They exist so GWT RPC includes these types in what it can send
	 * to the client.
	 */
	Character charDummy;
	Boolean booleanDummy;
	Date dateDummy;
	BigInteger bigIntegerDummy;
	BigDecimal bigDecimalDummy;
	java.sql.Date sqlDateDummy;
	Timestamp sqlTimestampDummy;
	Time sqlTimeDummy;

}
