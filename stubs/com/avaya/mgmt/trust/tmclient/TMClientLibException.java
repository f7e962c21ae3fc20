// Stand-in for the trust-management client library's exception.
package com.avaya.mgmt.trust.tmclient;

public class TMClientLibException extends Exception
{
    public TMClientLibException(String a_Message)
    {
        super(a_Message);
    }
}
