/*
 * Starts the command-line programs (TMInvUpgrade, keyStoreUpgradeUtil and StoreConverter) each in
 * a separate JVM on the test's class path, with the home folder variable pointing into a temporary
 * tree. The tests then check exit codes, printed lines and the files left behind. Each keystore
 * test first runs TMInvUpgrade on a copied inventory, because fetching the key store password
 * fails on an inventory that was never upgraded, as errorExits shows. Converted stores are opened
 * in the test JVM and must hold the same two entries as the source keystore.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.avaya.mgmt.trust.data.TMClientInventory;
import com.avaya.mgmt.trust.data.TMClientInventory_IDCert;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the programs in their own process, as their users start them. */
class ProgramsTest
{
    // store and alias passwords of the fixture's ID certs, and of its signer store
    static final String[][] PASSWORDS = {{"mgmt", "mgmtks1", "mgmtal"}, {"web", "webks12", "webal4"}, {"db", "dbks123", "dbal34"}};
    static final String SIGNER_PASSWORD = "sign123";

    @TempDir
    Path dir;

    /**
     * Holds the child's exit code and its standard output and error, merged in the order they were
     * written.
     */
    record Run(int exit, String out) {}

    /**
     * Uses the current JVM's binary and class path, so args[0] names the main class. The working
     * folder is the temp folder, so relative paths in args resolve there.
     */
    Run run(Path jbossHome, String... args) throws Exception
    {
        List<String> cmd = new ArrayList<String>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                                                         "-cp", System.getProperty("java.class.path")));
        Collections.addAll(cmd, args);
        // Error output is merged so that log lines and messages land in the one string the
        // assertions search.
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true);
        pb.environment().put("JBOSS_HOME", jbossHome.toString());
        Process p = pb.start();
        // The output is read to its end before waitFor, because waiting first could block forever
        // once the child fills the pipe buffer.
        String out = new String(p.getInputStream().readAllBytes());
        return new Run(p.waitFor(), out);
    }

    /**
     * Copies a class-path resource, creating parent folders first. Files.copy with no options
     * throws if the target already exists, so each target can be copied only once per test.
     */
    Path copy(String resource, Path to) throws Exception
    {
        Files.createDirectories(to.getParent());
        try (InputStream in = getClass().getResourceAsStream(resource))
        {
            Files.copy(in, to);
        }
        return to;
    }

    /** The tm folder that StoreConverter.getStorePassword builds from JBOSS_HOME, holding the old inventory. */
    Path tmFolder(Path jbossHome) throws Exception
    {
        Path tm = jbossHome.resolve("server/avmgmt/conf/tm");
        copy("/TMClientInv.xml", tm.resolve("TMClientInv.xml"));
        return tm;
    }

    /**
     * Upgrades a fresh inventory under a jboss subfolder and returns that home, so the keystore
     * programs can fetch their password from it.
     */
    Path upgradedJbossHome() throws Exception
    {
        Path jbossHome = dir.resolve("jboss");
        Run r = run(jbossHome, "TMInvUpgrade", tmFolder(jbossHome).toString());
        assertEquals(0, r.exit(), r.out());
        return jbossHome;
    }

    @Test
    void tmInvUpgradeRewritesTheInventoryUnderTheCurrentEncryption() throws Exception
    {
        // Here the temp folder itself is the home, so the inventory lies below the child's working
        // folder.
        Path tm = tmFolder(dir);
        Run r = run(dir, "TMInvUpgrade", tm.toString());
        assertEquals(0, r.exit(), r.out());
        // The program reads three ID certs and one signer store from the old file and sets the
        // passwords of both kinds again before it rewrites the file.
        for (String line : new String[] {"Length of ObjArray1 is = 3", "Length of ObjArray2 is = 1", "PASSWORD IS set",
                                         "PASSWORD IS 2  set", "Set SignerStores objects", "Set IDCerts objects",
                                         "TM Inventory xml updated successfully with new credentials"})
            assertTrue(r.out().contains(line), r.out());

        String xml = Files.readString(tm.resolve("TMClientInv.xml"));
        // The number of split pieces minus one is the number of matches of the class-name pattern.
        // Three ID certs plus one signer store gives 4, so no entry is lost in the rewrite.
        assertEquals(4, xml.split("<object class=\"com.avaya.mgmt.trust.data.TMClientInventory_(IDCert|SignerStore)\"").length - 1);
        assertFalse(xml.contains(SIGNER_PASSWORD));

        // run again on the upgraded inventory: the old format can't decrypt it, so it is left as it is
        r = run(dir, "TMInvUpgrade", tm.toString());
        // Exit code 2 follows the failed decryption, and the file must be exactly as the first run
        // left it.
        assertEquals(2, r.exit(), r.out());
        assertEquals(xml, Files.readString(tm.resolve("TMClientInv.xml")));

        // The current inventory class decrypts the original passwords, while the old-format class
        // loads the same file without getting the store passwords back.
        TMClientInventory current = new TMClientInventory(tm.toString());
        assertTrue(current.Load());
        TMClientInventory_Bkp old = new TMClientInventory_Bkp(tm.toString());
        old.Load(false);
        for (String[] p : PASSWORDS)
        {
            // Neither password of any ID cert may appear in plain text in the rewritten file.
            assertFalse(xml.contains(p[1]) || xml.contains(p[2]));
            TMClientInventory_IDCert cert = current.getNode_ServiceID_SpecificIDCertInv(p[0]);
            assertEquals(p[1], cert.getStorePassword());
            assertEquals(p[2], cert.getIDCertAliasPassword());
            assertNotEquals(p[1], old.getNode_ServiceID_SpecificIDCertInv(p[0]).getStorePassword());
        }
    }

    @Test
    void keyStoreUpgradeUtilConvertsEveryJksBelowTheFolderToBcfks() throws Exception
    {
        Path jbossHome = upgradedJbossHome();
        Path stores = dir.resolve("stores");
        copy("/keystore.jks", stores.resolve("a.jks"));
        // This copy goes in a subfolder with an upper-case extension, so the search must go into
        // subfolders and match the extension in either case.
        copy("/keystore.jks", stores.resolve("sub/b.JKS"));
        // the truststore that keyStoreUpgradeUtil skips by name
        String skipped = TMClientInventory.class.getPackageName().split("\\.")[1] + "_services_ca_truststore";
        copy("/keystore.jks", stores.resolve(skipped + ".jks"));

        Run r = run(jbossHome, "keyStoreUpgradeUtil", stores.toString());
        assertEquals(0, r.exit(), r.out());
        // Exactly two stores are upgraded, a.jks and sub/b.JKS, and no .bcfks file appears for the
        // skipped truststore.
        assertEquals(2, r.out().split("Upgrading keystore").length - 1, r.out());
        assertFalse(Files.exists(stores.resolve(skipped + ".bcfks")));
        assertTrue(Files.exists(stores.resolve("a.bcfks")));

        // The BCFKS type comes from the Bouncy Castle FIPS provider, which must be registered in
        // this JVM before the converted store can be read.
        Security.addProvider(new BouncyCastleFipsProvider());
        // The converted file is written next to its source, in the subfolder, with the extension
        // replaced by .bcfks.
        assertStoreHoldsBothEntries(stores.resolve("sub/b.bcfks"), "BCFKS", "BCFIPS");
    }

    @Test
    void storeConverterConvertsOneKeystoreInBothArgumentForms() throws Exception
    {
        Path jbossHome = upgradedJbossHome();
        copy("/keystore.jks", dir.resolve("a.jks"));
        // Relative names resolve against the child's working folder, the temp folder. This first
        // form names the source type and provider explicitly.
        Run r = run(jbossHome, "StoreConverter", "a.jks", "a.p12", "-sourceKeystoreType", "jks", "-sourceKeystoreProvider", "SUN",
                    "-destinationKeystoreType", "pkcs12", "-destinationKeystoreProvider", "SUN");
        assertEquals(0, r.exit(), r.out());
        assertStoreHoldsBothEntries(dir.resolve("a.p12"), "PKCS12", "SUN");

        // The second form leaves out the source options, and the conversion from JKS still
        // succeeds.
        r = run(jbossHome, "StoreConverter", "a.jks", "b.p12", "-destinationKeystoreType", "pkcs12", "-destinationKeystoreProvider", "SUN");
        assertEquals(0, r.exit(), r.out());
        assertStoreHoldsBothEntries(dir.resolve("b.p12"), "PKCS12", "SUN");
    }

    /**
     * Opens a converted store and checks that it holds exactly the source keystore's two entries:
     * a private key under mgmt with a one-certificate chain, and a trusted certificate under ca.
     */
    static void assertStoreHoldsBothEntries(Path file, String type, String provider) throws Exception
    {
        KeyStore store = KeyStore.getInstance(type, provider);
        try (InputStream in = Files.newInputStream(file))
        {
            // Both the store and the mgmt key open with the mgmt ID cert's store password, so the
            // conversion kept that password for the file and for the key.
            store.load(in, PASSWORDS[0][1].toCharArray());
        }
        assertEquals(Set.of("mgmt", "ca"), new HashSet<String>(Collections.list(store.aliases())));
        assertTrue(store.isKeyEntry("mgmt"));
        assertNotNull(store.getKey("mgmt", PASSWORDS[0][1].toCharArray()));
        assertEquals(1, store.getCertificateChain("mgmt").length);
        assertTrue(store.isCertificateEntry("ca"));
    }

    @Test
    void errorExits() throws Exception
    {
        copy("/keystore.jks", dir.resolve("stores/a.jks"));
        Path empty = dir.resolve("empty");
        // The home folder does not exist yet, so no inventory is found, the password fetch fails
        // and the program exits with 1.
        Run r = run(empty, "keyStoreUpgradeUtil", dir.resolve("stores").toString());
        assertEquals(1, r.exit());
        assertTrue(r.out().contains("TMServiceException occurred while fetching password"), r.out());

        // an inventory that was never upgraded: its passwords are not under the current encryption
        tmFolder(empty);
        r = run(empty, "keyStoreUpgradeUtil", dir.resolve("stores").toString());
        assertEquals(1, r.exit());
        assertTrue(r.out().contains("TMServiceException occurred while fetching password"), r.out());

        // A -destinationKeystoreType with no value after it is a usage error, and the usage text
        // is the first thing printed.
        r = run(empty, "StoreConverter", "a.jks", "a.p12", "-destinationKeystoreType");
        assertEquals(1, r.exit());
        assertTrue(r.out().startsWith("USAGE:"), r.out());

        // With well-formed arguments, the missing source file is the first thing reported.
        r = run(empty, "StoreConverter", "missing.jks", "a.p12", "-destinationKeystoreType", "pkcs12", "-destinationKeystoreProvider", "SUN");
        assertEquals(1, r.exit());
        assertTrue(r.out().startsWith("Source keystore file not found"), r.out());

        // Zero arguments and two arguments both give the same one-line message.
        for (String[] args : new String[][] {{"TMInvUpgrade"}, {"TMInvUpgrade", "a", "b"}})
        {
            r = run(empty, args);
            assertEquals(1, r.exit());
            assertEquals("Please run the utility with parameter TMCONFIG_LOC", r.out().trim());
        }
    }
}
