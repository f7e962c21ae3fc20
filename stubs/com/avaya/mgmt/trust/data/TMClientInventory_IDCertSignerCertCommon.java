// Stand-in for the trust-management client library's inventory entry: what signer stores, ID certs and
// their CRDs share. A bean, since the inventory is persisted with java.beans XMLEncoder.
package com.avaya.mgmt.trust.data;

public class TMClientInventory_IDCertSignerCertCommon implements Cloneable
{
    private String m_ServiceID;
    private String m_PurposeID;
    private String m_StoreName;
    private String m_NodeName;
    private String m_StorePassword;
    private byte[] m_EncryptedStorePassword;

    public String getServiceID()
    {
        return m_ServiceID;
    }

    public void setServiceID(String a_ServiceID)
    {
        m_ServiceID = a_ServiceID;
    }

    public String getPurposeID()
    {
        return m_PurposeID;
    }

    public void setPurposeID(String a_PurposeID)
    {
        m_PurposeID = a_PurposeID;
    }

    public String getStoreName()
    {
        return m_StoreName;
    }

    public void setStoreName(String a_StoreName)
    {
        m_StoreName = a_StoreName;
    }

    public String getNodeName()
    {
        return m_NodeName;
    }

    public void setNodeName(String a_NodeName)
    {
        m_NodeName = a_NodeName;
    }

    public String getStorePassword()
    {
        return m_StorePassword;
    }

    public void setStorePassword(String a_StorePassword)
    {
        m_StorePassword = a_StorePassword;
    }

    public byte[] getEncryptedStorePassword()
    {
        return m_EncryptedStorePassword;
    }

    public void setEncryptedStorePassword(byte[] a_EncryptedStorePassword)
    {
        m_EncryptedStorePassword = a_EncryptedStorePassword;
    }

    /**
     * @return the key the inventory files this entry under
     */
    public String getRefName()
    {
        return m_ServiceID + "/" + m_PurposeID + "/" + m_StoreName;
    }

    public void populateFromCRD(TMClientInventory_IDCertSignerCertCommon a_CRD)
    {
        m_ServiceID = a_CRD.getServiceID();
        m_PurposeID = a_CRD.getPurposeID();
        m_StoreName = a_CRD.getStoreName();
        m_NodeName = a_CRD.getNodeName();
        m_StorePassword = a_CRD.getStorePassword();
    }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e);
        }
    }
}
