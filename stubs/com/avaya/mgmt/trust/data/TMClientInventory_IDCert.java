// Stand-in for the trust-management client library's ID-certificate entry of the inventory.
package com.avaya.mgmt.trust.data;

public class TMClientInventory_IDCert extends TMClientInventory_IDCertSignerCertCommon
{
    private String m_IDCertAliasName;
    private String m_IDCertAliasPassword;
    private byte[] m_EncryptedAliasPassword;
    private boolean m_External;
    private boolean m_Reissued;

    public String getIDCertAliasName()
    {
        return m_IDCertAliasName;
    }

    public void setIDCertAliasName(String a_IDCertAliasName)
    {
        m_IDCertAliasName = a_IDCertAliasName;
    }

    public String getIDCertAliasPassword()
    {
        return m_IDCertAliasPassword;
    }

    public void setIDCertAliasPassword(String a_IDCertAliasPassword)
    {
        m_IDCertAliasPassword = a_IDCertAliasPassword;
    }

    public byte[] getEncryptedAliasPassword()
    {
        return m_EncryptedAliasPassword;
    }

    public void setEncryptedAliasPassword(byte[] a_EncryptedAliasPassword)
    {
        m_EncryptedAliasPassword = a_EncryptedAliasPassword;
    }

    public boolean isExternal()
    {
        return m_External;
    }

    public void setExternal(boolean a_External)
    {
        m_External = a_External;
    }

    public boolean isReissued()
    {
        return m_Reissued;
    }

    public void setReissued(boolean a_Reissued)
    {
        m_Reissued = a_Reissued;
    }

    public String getRefName()
    {
        return super.getRefName() + "/" + m_IDCertAliasName;
    }
}
