// Stand-in for the trust-management service's query factory.
package com.avaya.mgmt.trust.tmclient.service;

public class TMServiceQueryFactory
{
    public TMServiceQuery getTMServiceQuery(String a_ServiceID, String a_Location)
    {
        return new TMServiceQuery(a_ServiceID, a_Location);
    }
}
