// Stand-in for the trust-management client library's signer-store entry of the inventory.
package com.avaya.mgmt.trust.data;

import java.util.HashSet;
import java.util.Set;

public class TMClientInventory_SignerStore extends TMClientInventory_IDCertSignerCertCommon
{
    /** The services this store trusts. */
    private Set<String> m_Services = new HashSet<String>();

    public Set<String> getServices()
    {
        return m_Services;
    }

    public void setServices(Set<String> a_Services)
    {
        m_Services = new HashSet<String>(a_Services); // a set that XMLEncoder can write
    }
}
