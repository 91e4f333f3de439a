/*
 * Pairs a uid with a list of transaction details for transfer. Both fields stay null after the
 * no-arg constructor.
 */
package com.mileren.admin.webui.shared.dataconsole;

import java.io.Serializable;
import java.util.LinkedList;

public class BaseSpaceTransactionDetailsDTO implements Serializable {
    private static final long serialVersionUID = 1L;

	//members
	private String uid;
	private LinkedList<TransactionDetailsDTO> transactionDetailsList;


	//Ctors
	public BaseSpaceTransactionDetailsDTO(){}

	/**
	 * Stores the list reference as given, with no null check or copy, so getTransactionDetailsList
	 * may return null or the caller's own list.
	 */
	public BaseSpaceTransactionDetailsDTO(String uid, LinkedList<TransactionDetailsDTO> transactionDetailsList){

		this.uid	 					   = uid;
		this.transactionDetailsList        = transactionDetailsList;
	}

	//Member access methods
	public String getUid(){
		return uid;
	}

	public LinkedList<TransactionDetailsDTO> getTransactionDetailsList(){
		return transactionDetailsList;
	}

}
