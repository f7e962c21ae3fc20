/*
 * Walks the directory tree named by the first command-line argument and collects regular files
 * whose names end in .jks in any letter case. It then loads a FIPS provider through StoreConverter
 * and converts each collected keystore into a BCFKS file beside it. A failure while walking the
 * tree or loading the provider prints a message and exits with status 1 before any conversion
 * starts.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class keyStoreUpgradeUtil
{

    public static void main(String arg[])
    {
        String dirPath = arg[0];
        String keyStoreExtension = ".jks";
        List<File> list = new ArrayList<File>();


        try
        {
            Files.walk(
            Paths.get(dirPath))
            .filter(Files::isRegularFile)
            .filter(p -> !Files.isDirectory(p))
            .filter(p -> p.getFileName().toString().toLowerCase().endsWith(keyStoreExtension))
            .forEach(p -> list.add(p.toFile()));

        }
        catch (IOException e)
        {
            System.out.println("IOException occured while fetching files with .jks extension");
            System.exit(1);
        }

        try
        {
            // Loading comes before the loop because each conversion names BCFIPS as its
            // destination provider.
            StoreConverter.loadProvider("org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider");
        }
        catch (Exception e)
        {
            System.out.println("Exception occured while loading the BCFIPS provider: " + e);
            System.exit(1);
        }

        for (File file : list)
        {
            // This exact, case-sensitive file name is left unconverted.
            if (file.getName().equals("avaya_services_ca_truststore.jks"))
            {
                continue;
            }
            System.out.println(" Upgrading keystore " + file.getAbsolutePath());
            String args[] = new String[10];
            args[0] = file.getAbsolutePath();
            // For example, /keys/app.jks becomes /keys/app.bcfks.
            args[1] =  getPathWithoutExtension(file.getAbsolutePath()) + ".bcfks";
            args[2] = "-sourceKeystoreType";
            args[3] = "jks";
            args[4] = "-sourceKeystoreProvider";
            args[5] = "SUN";
            args[6] = "-destinationKeystoreType";
            args[7] = "BCFKS";
            args[8] = "-destinationKeystoreProvider";
            args[9] = "BCFIPS";
            StoreConverter.convertStore(args);
        }

    }

    public static String getPathWithoutExtension(String fullName)
    {
        // Drops the last four characters, the length of ".jks", so "/k/a.JKS" gives "/k/a".
        return fullName.substring(0, fullName.length() - 4);
    }

}
