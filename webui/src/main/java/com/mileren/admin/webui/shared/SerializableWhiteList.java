package com.mileren.admin.webui.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 * This dummy class allows GWT RPC to explicitly support additional POJO types.
 * <p/>
 * <p>
 * Note that the RPC compiled out application automatically supports <i>all</i>
 * collection types, instances of <b>any</b> class in its source package or a
 * subpackage, or a primitive type usage of which can be inferred from usage of
 * these classes elsewhere in the application.
 * 
 */
public class SerializableWhiteList implements IsSerializable {
	/**
	 * The private constructor means this class is never instantiated. The fields exist only so GWT
	 * RPC includes their types. Removing one can drop that type from RPC, Throwable included.
	 */
	private SerializableWhiteList() {
	}

	Number numberDummy;
	Character charDummy;
	Boolean booleanDummy;
	Date dateDummy;
	BigInteger bigIntegerDummy;
	BigDecimal bigDecimalDummy;
	java.sql.Date sqlDateDummy;
	Timestamp sqlTimestampDummy;
	Time sqlTimeDummy;
	Throwable throwable;
}
