// Stand-in for the trust-management service's exception.
package com.avaya.mgmt.trust.tmclient.service;

public class TMServiceException extends Exception
{
    public TMServiceException(String a_Message)
    {
        super(a_Message);
    }
}
