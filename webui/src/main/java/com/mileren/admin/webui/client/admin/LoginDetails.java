/*
 * Holds the inputs for a login: comma-separated group and locator strings are split into trimmed
 * sets at construction, while the name, password and a client id set later are kept as given.
 * equals and hashCode cover the two sets, the name and the password but not the client id, so two
 * instances differing only in id compare equal and hash alike.
 */
package com.mileren.admin.webui.client.admin;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class LoginDetails implements Serializable {

	private Set<String> _jiniGroupsSet;
	private Set<String> _locatorsSet;
	private String _loginName;
	private String _password;
	/**
	 * Stays -1 until setClientId is called.
	 */
	private long _clientId = -1;
	
	public LoginDetails(){
		// Null group and locator strings yield empty sets, and the name and password are empty
		// strings rather than null.
		this(null,null,"","");		
	}

	public LoginDetails(String jiniGroup, String locators, String loginName, String password) {
		this._jiniGroupsSet = jiniGroupstoSet(jiniGroup);
		this._locatorsSet = locatorsToSet(locators);		
		this._loginName = loginName;
		this._password = password;
	}
	
	public void setClientId(long clientid){
		_clientId = clientid;
	}
	
	public long getClientId(){
		return _clientId;
	}

	/**
	 * Splits on commas and skips empty pieces and any piece that is exactly two double-quote
	 * characters; for example a:1, b:2,,"" gives {a:1, b:2}. The checks run before trim, so a
	 * piece of only spaces is added as an empty string.
	 */
	private static Set<String> locatorsToSet(String lookupLocatorURLs) {
		Set<String> locatorsSet = new HashSet<String>();
		if (lookupLocatorURLs != null && lookupLocatorURLs.length() > 0) {
            String[] resultArray= lookupLocatorURLs.split(",");
            for (String locatorURL : resultArray) {
                if (locatorURL.length() != 0 && !locatorURL.equals("\"\"")) 
                    locatorsSet.add(locatorURL.trim());
            }
        }
        return (locatorsSet);
	}
	
	private static Set<String> jiniGroupstoSet(String arg){
		// Unlike the locator conversion, empty pieces are kept: g1,,g2 gives {g1, "", g2}.
		String[] resultArray= arg != null && arg.length() != 0 ? arg.split(","): new String[0];
        Set<String> set = new HashSet<String>();
        for (String jiniGroup : resultArray)
        	set.add(jiniGroup.trim());	

        return set;
	}

	public Set<String> getJiniGroupsSet() {
		return _jiniGroupsSet;
	}
	
	public Set<String> getLocatorsSet() {
		return _locatorsSet;
	}
	
	public String getLoginName() {
		return _loginName;
	}
	
	public String getPassword() {
		return _password;
	}
	
	@Override
    public int hashCode() {		
	    // Relies on both sets being non-null, which holds because both converters always return a
	    // set.
	    int result = _jiniGroupsSet.hashCode();
	    result = 31 * result + _locatorsSet.hashCode();
	    result = 31 * result + (_loginName != null ? _loginName.hashCode() : 0);
	    result = 31 * result + (_password != null ? _password.hashCode() : 0);
	    return result;
    }

	@Override
    public boolean equals(Object o) {
	    if (this == o) return true;
	    if (o == null || getClass() != o.getClass()) return false;

	    LoginDetails that = (LoginDetails) o;
	    if(!_jiniGroupsSet.equals(that._jiniGroupsSet)){
	    	return false;
	    }
	    if(!_locatorsSet.equals(that._locatorsSet)){
	    	return false;
	    }
	    if (_loginName != null ? !_loginName.equals(that._loginName) : that._loginName != null){
	    	return false;
	    }
	    return _password != null ? _password.equals(that._password) : that._password == null;
    }
}
