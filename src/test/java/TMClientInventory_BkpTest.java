/*
 * Exercises TMClientInventory_Bkp in the test's own process on a temporary folder. Entries are
 * built from CRDs, given passwords, saved, and loaded back by a second instance. Saving must leave
 * no password in plain text in TMClientInv.xml and no lock file. Loading must give the passwords
 * back and support lookups by ref name, service, node and trusted service, as well as deletion.
 * The other tests check that a read-only load leaves in place a lock file it did not create, and
 * that incomplete CRDs are refused without adding entries.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.avaya.mgmt.trust.data.TMClientIDCertCRD;
import com.avaya.mgmt.trust.data.TMClientInventory_IDCert;
import com.avaya.mgmt.trust.data.TMClientInventory_SignerStore;
import com.avaya.mgmt.trust.data.TMClientTrustStoreCRD;
import com.avaya.mgmt.trust.tmclient.TMClientLibException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TMClientInventory_BkpTest
{
    @TempDir
    Path dir;

    /**
     * Builds an ID cert CRD with purpose identity and store name service + .jks. The node may be
     * null, and a null alias makes the CRD incomplete.
     */
    static TMClientIDCertCRD idCertCRD(String service, String node, String alias)
    {
        TMClientIDCertCRD crd = new TMClientIDCertCRD();
        crd.setServiceID(service);
        crd.setPurposeID("identity");
        crd.setStoreName(service + ".jks");
        crd.setNodeName(node);
        crd.setIDCertAliasName(alias);
        return crd;
    }

    @Test
    void savesEncryptedAndLoadsDecrypted() throws Exception
    {
        TMClientInventory_Bkp inv = new TMClientInventory_Bkp(dir.toString());
        assertFalse(inv.doesInventoryExist());
        TMClientTrustStoreCRD ts = new TMClientTrustStoreCRD();
        ts.setServiceID("mgmt");
        ts.setPurposeID("trust");
        ts.setStoreName("signers.jks");
        // This one trust store CRD yields one signer store entry, which is later found through db
        // or through its own service, mgmt.
        ts.setServices(Set.of("web", "db"));
        inv.createInventoryEntriesForCRD(ts);
        // The second argument sets the external flag: mgmt is internal with node node1, while web
        // is external and has no node.
        inv.createInventoryEntriesForCRD(idCertCRD("mgmt", "node1", "mgmt"), false, false);
        inv.createInventoryEntriesForCRD(idCertCRD("web", null, "web"), true, false);
        // Passwords are set after the entries exist. Each one contains the word secret, so the
        // file check below catches any password left in plain text.
        for (Object o : inv.getObjectArrayList(new TMClientInventory_IDCert()))
        {
            TMClientInventory_IDCert cert = (TMClientInventory_IDCert) o;
            cert.setStorePassword(cert.getServiceID() + "-store-secret");
            cert.setIDCertAliasPassword(cert.getServiceID() + "-alias-secret");
        }
        // The signer store is filed under the CRD's ref name, service/purpose/store, which here is
        // mgmt/trust/signers.jks.
        String storeRef = ts.getRefName();
        inv.getTSignerStore(storeRef).setStorePassword("signer-secret");
        assertTrue(inv.Save());

        String xml = Files.readString(dir.resolve("TMClientInv.xml"));
        assertFalse(xml.contains("secret"), xml);
        // Save must remove the lock it takes.
        assertFalse(Files.exists(dir.resolve("TMClientInv.lock")));

        TMClientInventory_Bkp loaded = new TMClientInventory_Bkp(dir.toString());
        assertTrue(loaded.doesInventoryExist());
        loaded.Load(false);
        assertFalse(Files.exists(dir.resolve("TMClientInv.lock")));
        assertEquals(2, loaded.getObjectArrayList(new TMClientInventory_IDCert()).length);
        assertEquals(1, loaded.getObjectArrayList(new TMClientInventory_SignerStore()).length);
        // An object of a type that is not an inventory entry gives null rather than an empty
        // array.
        assertNull(loaded.getObjectArrayList("other"));

        TMClientInventory_SignerStore store = loaded.getTSignerStore(storeRef);
        assertEquals("signer-secret", store.getStorePassword());
        // The same instance is found through a trusted service (db) and through the store's own
        // service (mgmt).
        assertSame(store, loaded.findSignerStoreByServiceId("db"));
        assertSame(store, loaded.findSignerStoreByServiceId("mgmt"));
        assertNull(loaded.findSignerStoreByServiceId("other"));

        // Service ids match regardless of case, so MGMT finds the entry saved as mgmt on node1.
        TMClientInventory_IDCert mgmt = loaded.getNode_ServiceID_SpecificIDCertInv("node1", "MGMT");
        assertEquals("mgmt-store-secret", mgmt.getStorePassword());
        assertEquals("mgmt-alias-secret", mgmt.getIDCertAliasPassword());
        // With a null argument, the one-argument lookup returns the same mgmt instance.
        assertSame(mgmt, loaded.getNode_ServiceID_SpecificIDCertInv(null));
        // A node that does not match gives null even when the service does.
        assertNull(loaded.getNode_ServiceID_SpecificIDCertInv("node2", "mgmt"));
        TMClientInventory_IDCert web = loaded.getNode_ServiceID_SpecificIDCertInv("web");
        assertTrue(web.isExternal());
        // An ID cert's ref name adds its alias, giving web/identity/web.jks/web, and that name
        // finds the same instance.
        assertSame(web, loaded.getInvIDCert(web.getRefName()));
        assertEquals("web-alias-secret", web.getIDCertAliasPassword());

        // Deleting by ref name removes the entry from both the ref-name lookup and the list,
        // leaving only mgmt.
        loaded.deleteIdCertInventoryEntry(web.getRefName());
        assertNull(loaded.getInvIDCert(web.getRefName()));
        assertEquals(1, loaded.getObjectArrayList(new TMClientInventory_IDCert()).length);
    }

    @Test
    void readOnlyLoadLeavesAnotherProcessLockInPlace() throws Exception
    {
        // A lock file left as if by another process must still exist after Load(false).
        Path lock = Files.createFile(dir.resolve("TMClientInv.lock"));
        new TMClientInventory_Bkp(dir.toString()).Load(false);
        assertTrue(Files.exists(lock));
    }

    @Test
    void refusesIncompleteCRDs()
    {
        TMClientInventory_Bkp inv = new TMClientInventory_Bkp(dir.toString());
        TMClientIDCertCRD noStore = idCertCRD("web", null, "web");
        // An empty store name, a trust CRD with no fields set and a null alias each throw
        // TMClientLibException, and none of the three adds an entry.
        noStore.setStoreName("");
        assertThrows(TMClientLibException.class, () -> inv.createInventoryEntriesForCRD(noStore, false, false));
        assertThrows(TMClientLibException.class, () -> inv.createInventoryEntriesForCRD(new TMClientTrustStoreCRD()));
        assertThrows(TMClientLibException.class,
                     () -> inv.createInventoryEntriesForCRD(idCertCRD("web", null, null), false, false));
        assertEquals(0, inv.getObjectArrayList(new TMClientInventory_IDCert()).length);
    }
}
