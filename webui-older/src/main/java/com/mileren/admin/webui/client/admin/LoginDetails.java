/*
 * Holds the parameters of a login: lookup groups and locators, each parsed from a comma-separated
 * string into a set of trimmed entries, plus a login name, a password and a client id assigned
 * later. Equality and hashing cover the groups, locators and login name only. Two instances that
 * differ just in password or client id are therefore equal and hash alike.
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

    public LoginDetails() {
        // Null group and locator strings become empty sets, never null fields.
        this(null, null, "", "");
    }

    public LoginDetails(String jiniGroup, String locators, String loginName, String password) {
        _jiniGroupsSet = jiniGroupstoSet(jiniGroup);
        _locatorsSet = locatorsToSet(locators);
        _loginName = loginName;
        _password = password;
    }

    public void setClientId(long clientid){
        this._clientId = clientid;
    }
    public long getClientId(){
        return this._clientId;
    }

    /**
     * Splits on commas and keeps, trimmed, each non-empty entry other than a literal pair of
     * double quotes. For example "a, b," yields {a, b}, since split drops the trailing empty
     * field. Null or empty input gives an empty set.
     */
    private static Set<String> locatorsToSet(String lookupLocatorURLs) {
        Set<String> locatorsSet = new HashSet<String>();
        if (lookupLocatorURLs != null && lookupLocatorURLs.length() > 0) {
            String[] resultArray = lookupLocatorURLs.split(",");
            for (String locatorURL: resultArray) {
                if (locatorURL.length() != 0 && !locatorURL.equals("\"\""))
                    locatorsSet.add(locatorURL.trim());
            }
        }
        return locatorsSet;
    }

    /**
     * Unlike the locator parser, entries are only trimmed, not filtered; duplicates such as "g1,
     * g1" collapse into one element of the set.
     */
    private static Set<String> jiniGroupstoSet(String arg) {
        String[] resultArray = arg == null || arg.length() == 0 ? new String[0] : arg.split(",");
        Set<String> set = new HashSet<String>();
        for (String jiniGroup: resultArray)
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
        final int prime = 31;
        int result = 1;
        // Uses the same three fields as equals so that equal objects hash alike; HashSet hashes do
        // not depend on element order.
        result = prime * result + ((_jiniGroupsSet == null) ? 0 : _jiniGroupsSet.hashCode());
        result = prime * result + ((_locatorsSet == null) ? 0 : _locatorsSet.hashCode());
        result = prime * result + ((_loginName == null) ? 0 : _loginName.hashCode());
        // Ignore _clientId and _password
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LoginDetails other = (LoginDetails) obj;
        if (_jiniGroupsSet == null) {
            if (other._jiniGroupsSet != null)
                return false;
        } else if (!_jiniGroupsSet.equals(other._jiniGroupsSet))
            return false;
        if (_locatorsSet == null) {
            if (other._locatorsSet != null)
                return false;
        } else if (!_locatorsSet.equals(other._locatorsSet))
            return false;
        if (_loginName == null) {
            if (other._loginName != null)
                return false;
        } else if (!_loginName.equals(other._loginName))
            return false;
        // Ignore _clientId and _password
        return true;
    }

}
