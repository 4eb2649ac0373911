package dalbelia;

/**
 * Interface for preloading.
 */
public interface PreloadListener
{
	static final int INSTALLED = 0;
	static final int SKIPPED = 1;
	/**
	 * State that a provider is installed
	 */
	public void providerInstalled();
	/**
	 * State that a preload is installed
	 * @param status There are two possibilities:
	 *                   INSTALLED(preload) or SKIPPED(no preload) 
	 */
	public void preloadInstalled(int status);
}
