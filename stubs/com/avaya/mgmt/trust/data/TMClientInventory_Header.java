// Stand-in for the trust-management client library's inventory header: the first object of
// TMClientInv.xml, carrying the parameters under which the entries' passwords are encrypted.
package com.avaya.mgmt.trust.data;

import java.security.SecureRandom;
import java.util.Base64;

public class TMClientInventory_Header
{
    /** The inventory format's own password; the salt and count are written with each file. */
    private static final char[] PASSWORD = "TMClientInventory".toCharArray();

    private String m_Warning;
    private int m_NumberOfObjects;
    private byte[] m_Salt = new byte[8]; // PBEwithMD5andDES takes eight bytes
    private int m_IterationCount = 10000;

    public TMClientInventory_Header()
    {
        new SecureRandom().nextBytes(m_Salt);
    }

    public String getWarning()
    {
        return m_Warning;
    }

    public void setWarning(String a_Warning)
    {
        m_Warning = a_Warning;
    }

    public int getNumberOfObjects()
    {
        return m_NumberOfObjects;
    }

    public void setNumberOfObjects(int a_NumberOfObjects)
    {
        m_NumberOfObjects = a_NumberOfObjects;
    }

    public char[] getPassword()
    {
        return PASSWORD.clone();
    }

    public byte[] getSalt()
    {
        return m_Salt;
    }

    /**
     * The salt as the file holds it, written whole: of a byte[] property XMLEncoder writes only the
     * bytes that differ from those of a new header's own fresh salt.
     */
    public String getEncodedSalt()
    {
        return Base64.getEncoder().encodeToString(m_Salt);
    }

    public void setEncodedSalt(String a_Salt)
    {
        m_Salt = Base64.getDecoder().decode(a_Salt);
    }

    public int getIterationCount()
    {
        return m_IterationCount;
    }

    public void setIterationCount(int a_IterationCount)
    {
        m_IterationCount = a_IterationCount;
    }
}
