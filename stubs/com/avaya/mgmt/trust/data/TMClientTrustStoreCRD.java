// Stand-in for the trust-management client library's certificate request descriptor of a trust store.
package com.avaya.mgmt.trust.data;

import java.util.HashSet;
import java.util.Set;

public class TMClientTrustStoreCRD extends TMClientInventory_IDCertSignerCertCommon
{
    private Set<String> m_Services = new HashSet<String>();

    public Set<String> getServices()
    {
        return m_Services;
    }

    public void setServices(Set<String> a_Services)
    {
        m_Services = a_Services;
    }
}
