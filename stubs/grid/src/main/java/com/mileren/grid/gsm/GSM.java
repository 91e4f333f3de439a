// Stand-in for the data grid's manager service: whether it is secured, and sign-in to it.
package com.mileren.grid.gsm;

import java.rmi.RemoteException;

import com.mileren.security.directory.CredentialsProvider;
import com.mileren.security.service.SecurityContext;

public interface GSM {
    boolean isServiceSecured() throws RemoteException;
    SecurityContext login(CredentialsProvider credentialsProvider) throws RemoteException;
}
