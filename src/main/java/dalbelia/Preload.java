package dalbelia;

import cryptix.provider.Cryptix;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

/**
 * Programm with Thread for installing Cryptix provider.
 */
public class Preload extends Thread
{

	private static boolean alreadyLoaded = false;
	private PreloadListener preloadListener;

	/**
	 * Starts the thread, unless the provider was already loaded.
	 */
	public Preload()
	{
		System.out.println("Call to Preload");
		if (alreadyLoaded == false)
		{
			preloadListener = null;
			setPriority(MIN_PRIORITY);
			start();
		}
	}
	
	/** 
	 * Starts the thread with the given listener, unless the provider was
	 * already loaded.
	 * @param preloadListener PreloadListener
	 * @see PreloadListener
	 */
	public Preload(PreloadListener preloadListener)
	{
		if (alreadyLoaded == false)
		{
			this.preloadListener = preloadListener;
			setPriority(MIN_PRIORITY);
			start();
		}
	}
	/**
	 * Installs Cryptix.
	 */
	public void run()
	{
		try
		{
			alreadyLoaded = true;
			Security.addProvider(new Cryptix());

			Provider[] providers = Security.getProviders();
			boolean installed = false;
			for (int index = 0 ; index < providers.length ; index++)
			{
				if (providers[index].getName().equals("Cryptix"))
				{
					installed = true;
				}
			}

			if (installed)
			{
				System.out.println("Cryptixprovider installed");
			}
			else
			{
				System.out.println("Error during installing Cryptixprovider - exit");
				System.exit(1);
			}

			if (preloadListener != null)
				preloadListener.providerInstalled();

			if (System.getProperty("Preload", "").equals("none"))
			{
				System.out.println("Skip SecureRandom initialization.");
				if (preloadListener != null)
					preloadListener.preloadInstalled(PreloadListener.SKIPPED);
				return;
			}

			// seeds the SecureRandom ahead of its first real use
			SecureRandom secureRandom = new SecureRandom();
			secureRandom.nextInt();

			System.out.println("Preload initialized.");
			if (preloadListener != null)
				preloadListener.preloadInstalled(PreloadListener.INSTALLED);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
