// Stand-in for the trust-management service's query. The service signs its callers in; that is not
// rebuilt here: the default user and passkey are plain values and are not checked. The key store
// password is real: the store password of the service's ID cert in the current inventory.
package com.avaya.mgmt.trust.tmclient.service;

import com.avaya.mgmt.trust.data.TMClientInventory;
import com.avaya.mgmt.trust.data.TMClientInventory_IDCert;

public class TMServiceQuery
{
    private final String m_ServiceID;
    private final String m_Location;

    TMServiceQuery(String a_ServiceID, String a_Location)
    {
        m_ServiceID = a_ServiceID;
        m_Location = a_Location;
    }

    public String getDefaultAuthUser()
    {
        return "tmclient";
    }

    public String getDefaultAuthPasskey()
    {
        return "tmclient";
    }

    public String getKeyStorePassword(String a_User, String a_Passkey) throws TMServiceException
    {
        TMClientInventory inventory = new TMClientInventory(m_Location);
        if (!inventory.Load())
            throw new TMServiceException("No inventory in " + m_Location);
        TMClientInventory_IDCert idCert = inventory.getNode_ServiceID_SpecificIDCertInv(m_ServiceID);
        if (idCert == null)
            throw new TMServiceException("No ID cert for service " + m_ServiceID);
        if (idCert.getStorePassword() == null)
            throw new TMServiceException("The store password of service " + m_ServiceID + " cannot be decrypted");
        return idCert.getStorePassword();
    }
}
