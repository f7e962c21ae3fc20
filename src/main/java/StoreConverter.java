/*
 * Copies the entries of one keystore file into a new keystore of a chosen type and provider, then
 * writes it to a second file. convertStore checks the arguments, opens the source file, creates
 * the source keystore, and fetches the store password from a trust-management service query. It
 * then loads the source, starts an empty destination keystore and copies each alias across. Key
 * entries go with their certificate chains; other entries are copied whole. The saved file is
 * protected by the same store password, and any failure prints the exception and exits with status
 * 1.
 */
import com.avaya.mgmt.trust.tmclient.service.TMServiceException;
import com.avaya.mgmt.trust.tmclient.service.TMServiceQuery;
import com.avaya.mgmt.trust.tmclient.service.TMServiceQueryFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Enumeration;

public class StoreConverter 
{
	static char[] readPassword( final String prompt ) throws IOException
	{
		// The prompt is flushed so it shows before the console waits; the console read does not
		// echo what is typed.
		System.out.print( prompt + ": " );
		System.out.flush();
		return System.console().readPassword();
	}

	static String getStorePassword() throws TMServiceException
	{
		// Builds a query for "mgmt" against the tm configuration directory under the server home,
		// which comes from an environment variable. It then asks for the keystore password using
		// the query's default auth user and passkey.
		TMServiceQueryFactory factory = new TMServiceQueryFactory();
		
		String jbossHome = System.getenv("JBOSS_HOME");
		
		String tmLocation = jbossHome+"/server/avmgmt/conf/tm/";
	    TMServiceQuery query = factory.getTMServiceQuery("mgmt",tmLocation);
		return query.getKeyStorePassword(query.getDefaultAuthUser(), query.getDefaultAuthPasskey());
	    
	}
	
	 public static Provider loadProvider(String providerClassName) throws ClassNotFoundException,IllegalAccessException, InstantiationException
	    {
	    	// The class needs a public no-argument constructor for newInstance to succeed.
	    	Class providerClass = Class.forName(providerClassName);
	    	Provider provider = (Provider) providerClass.newInstance();
	    	
	    	// Position 1 puts this provider first, so lookups that name no provider try it before
	    	// all others.
	    	Security.insertProviderAt(provider, 1);
	    	return provider;
	    }

	 public static void usage ( )
	 {
		 System.out.println("USAGE: java -classpath .:/opt/Avaya/Mgmt/7.1.0/trs/lib/* StoreConverter sourceKeystore.jks destinationKeystore -sourceKeystoreType jks -sourceKeystoreProvider SUN -destinationKeystoreType bks -destinationKeystoreProvider BC");
		 // Exiting here means convertStore never goes on after a failed argument check.
		 System.exit(1);

	 }
	 public static void main(String[] args)
	 {
		 convertStore(args);
	 }
	 public static void convertStore(String[] args)
	{
		// It is assumed that command line argument 1 is the source keystore
		// and command line argument 2 is the destination (converted) keystore.
		boolean reverse = false;
		String inFile = null;
		String outFile = null;
		String sourceKeystoreType="jks";
		String destinationKeystoreType = "BC";
		String sourceKeystoreProvider = "SUN";
		String destinationKeystoreProvider = "";
		KeyStore toKeystore = null;
		KeyStore fromKeystore = null;
		
		// Two forms pass. The first is six arguments: in out -destinationKeystoreType T
		// -destinationKeystoreProvider P, where the source defaults to jks from SUN. The second is
		// ten arguments, with the source type and provider flags placed before the destination
		// ones.
		if(args.length>=6 && args.length <=10)
		{
			inFile = args[0];
			outFile = args[1];
		}else{
			usage();
		}
		
		
		// In the short form only indexes 2 to 5 are read, so a seventh to tenth argument is
		// ignored.
		if ( args[2].equals("-destinationKeystoreType"))
		{
			destinationKeystoreType = args[3];
			
			if ( args[4].equals("-destinationKeystoreProvider"))
			{
				destinationKeystoreProvider  = args[5];
			}else{
				usage();
			}
			
		}else{
		// The length check of 10 guards the reads of args[6] to args[9] below.
		if ( args[2].equals("-sourceKeystoreType") && args.length == 10)
		{
			sourceKeystoreType = args[3];
			
		}else{
			usage();
		}
		
		if ( args[4].equals("-sourceKeystoreProvider"))
		{
			sourceKeystoreProvider  = args[5];
		}else{
			usage();
		}
		
		if ( args[6].equals("-destinationKeystoreType"))
		{
			destinationKeystoreType = args[7];
			
		}else{
			usage();
		}
		
		if ( args[8].equals("-destinationKeystoreProvider"))
		{
			destinationKeystoreProvider  = args[9];
		}else{
			usage();
		}
		}
		
		
		

		
		//#######################################
		// Read keystore file
		//#######################################
		FileInputStream fis = null;
		
		try {
			// The stream stays open until the source keystore has loaded it.
			fis = new FileInputStream(inFile);
		} catch (FileNotFoundException e) {
			System.out.println("Source keystore file not found");
			System.out.println(e);
			System.exit(1);
		}
		
		//#######################################
		// create keystore object based on the specified
		// provider.
		//#######################################
		try {
			fromKeystore = KeyStore.getInstance(sourceKeystoreType, sourceKeystoreProvider); 
		} catch (NoSuchProviderException e) {
			System.out.println("No Such Provider Exception");
			System.out.println(e);
			System.exit(1);
		} catch (KeyStoreException e) {
			System.out.println("KeyStoreException Exception KeyStoreSpi implementation for" + " the specified type is not available from the specified provider");
			System.out.println(e);
			System.exit(1);
		}
		
		
		char[] keystorePassword = null;
		try {
			// The same password unlocks the source store, is tried first for each key, and
			// protects the output.
			keystorePassword = getStorePassword().toCharArray();
		} catch (TMServiceException e) {
			System.out.println("TMServiceException occurred while fetching password ");
			System.out.println(e);
			System.exit(1);
		}
		
		
		
		try{
			fromKeystore.load(fis, keystorePassword);
			fis.close();
			} catch (IOException e) {
			System.out.println(e);
			System.exit(1);
			} catch (NoSuchAlgorithmException e) {
			System.out.println(e);
			System.exit(1);
			} catch (CertificateException e) {
				System.out.println(e);
				System.exit(1);
			}
	
		
		//#######################################
		// create destination keystore object
		//#######################################
		try {
			toKeystore = KeyStore.getInstance(destinationKeystoreType, destinationKeystoreProvider); 
		} catch (Exception e) {
			System.out.println("No Such Provider Exception");
			System.out.println(e);
			System.exit(1);
		}

		
		//#######################################
		// create new keystore from the read
		// information.
		//#######################################
		String alias;
		try
		{
			// Loading with null stream and password starts an empty keystore; setting entries
			// before any load throws KeyStoreException.
			toKeystore.load(null, null);
			Enumeration e = fromKeystore.aliases();
			while (e.hasMoreElements()) 
			{
				alias = (String) e.nextElement();
				System.out.println("Alias: "+alias);
				
				/////////////////
				// Determine if we are dealing with a key entry or a cert entry.
				if (fromKeystore.isKeyEntry(alias))
				{
					char [] keyPassword = null;
					Key key;
					try
					{
						// Keys with their own password throw UnrecoverableKeyException here, so
						// the user is asked for that entry's password instead.
						key = fromKeystore.getKey(alias, keystorePassword);
						keyPassword = keystorePassword;
					}
					catch ( UnrecoverableKeyException x)
					{
						keyPassword = readPassword( "Password for entry " + alias );
						key = fromKeystore.getKey(alias, keyPassword);
					}
					Certificate[] cert = fromKeystore.getCertificateChain(alias);
					// The password that recovered the key also protects it in the destination.
					toKeystore.setKeyEntry(alias, key, keyPassword, cert);
				}
				else
				{
					/* Copy the entry. */
					KeyStore.Entry trusted_cert = fromKeystore.getEntry(alias, null);
					// Non-key entries, such as trusted certificates, need no protection parameter
					// on either side.
					toKeystore.setEntry(alias, trusted_cert, null);
				}
			}
			FileOutputStream fos = new FileOutputStream(outFile);
			System.out.println("KeyStore saved with password -"+keystorePassword);
			// Writing to the destination file happens only after every alias has been copied.
			toKeystore.store(fos, keystorePassword);
			fos.close();

		} catch (KeyStoreException e) {
			System.out.println(e);
			System.exit(1);
		} catch (FileNotFoundException e) {
			System.out.println(e);
			System.exit(1);
		} catch (IOException e) {
			System.out.println(e);
			System.exit(1);
		} catch (NoSuchAlgorithmException e) {
			System.out.println(e);
			System.exit(1);
		} catch (CertificateException e) {
			System.out.println(e);
			System.exit(1);
		} catch (UnrecoverableEntryException e) {
			System.out.println(e);
			System.exit(1);
		}
	}
}
