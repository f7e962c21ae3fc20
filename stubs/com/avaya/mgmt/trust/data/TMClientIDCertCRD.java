// Stand-in for the trust-management client library's certificate request descriptor of an ID certificate.
package com.avaya.mgmt.trust.data;

public class TMClientIDCertCRD extends TMClientInventory_IDCertSignerCertCommon
{
    private String m_IDCertAliasName;

    public String getIDCertAliasName()
    {
        return m_IDCertAliasName;
    }

    public void setIDCertAliasName(String a_IDCertAliasName)
    {
        m_IDCertAliasName = a_IDCertAliasName;
    }
}
