/*
 * Supplies the English display strings for the same ResourceBundle family, chosen when the
 * requested locale is English. As with the German bundle, ListResourceBundle builds a map from
 * getContents on first use and serves getString(key) from it. Any key not listed here falls back
 * to the parent base Resources class. The base class holds only nine entries, while this bundle
 * also covers the dialog, key manager and rating texts, so an English lookup of those keys is
 * answered here. Multi-line messages carry \n inside the string and are returned unchanged.
 */
package smi.baseConf.locale;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden; key enumeration, caching and parent lookup are inherited from
 * ListResourceBundle.
 */
public class  Resources_en
extends ListResourceBundle {
			/**
			 * Hands back the static contents array directly. The library copies its pairs into an
			 * internal map on the first lookup, so this method is not consulted again for each
			 * key.
			 */
			public Object[][] getContents() {
				return contents;
  }
  /**
   * Rows are {key, text} pairs matched by exact key string, so "PERFORMANCE_TEST" and
   * "PERFORMANCETEST" resolve independently even though their English texts differ only in
   * spacing. "RATING" appears twice with equal values; in the built map the later row replaces the
   * earlier, so only the second row's text is ever returned. Values with a trailing space, such as
   * "Performance: Weight ", keep it when returned, and the padded "No certificate present!" text
   * keeps its surrounding spaces.
   */
  static final Object[][] contents = {
  	{"YES","Yes"},
  	{"NO","No"},
  	{"OK","Ok"},
  	{"CANCEL","Cancel"},
  	{"ABORT","Abort"},
  	{"RETRY","Retry"},
  	{"DETAIL","Change Configuration."},
  	{"WARNING","Warning"},
  	{"MESSAGE","Message"},
  	{"BASE CONFIGURATION","Base Bonfiguration"},
  	{"SETTINGS","Options"},
  	{"KEYEXCHANGE","Key Exchange"},
  	{"TEST_CERTIFICATES","Test Certificates"},
  	{"NEW_CERTIFICATE","New Certificate for Cipherkey"},
  	{"NEW_CIPHERKEY","New Cipherkey"},
	  {"INFO","About"},
  	{"KEYS","Keys"},
  	{"LANGUAGE","Language"},
  	{"HELP","Help"},
  	{"GERMAN","German"},
  	{"ENGLISH","English"},
  	{"PERFORMANCE_TEST","Performance Test"},
  	{"RATING","Rating"},

	  {"PROVIDER","Provider"},
	  {"ASYMMETRIC_MECHANISMS","Asymmetric Mechanisms"},
	  {"DSA","DSA"},
	  {"ELGAMAL","ElGamal"},
	  {"RSA","RSA"},
	  {"NEW_DSA_KEY","DSA"},
	  {"NEW_RSA_KEY","RSA"},
	  {"NEW_ELGAMAL_KEY","ElGamal"},
	  {"NEW_DSA_CERTIFICATE","DSA Key"},
	  {"NEW_RSA_CERTIFICATE","RSA Key"},
	  {"NEW_ELGAMAL_CERTIFICATE","ElGamal Key"},
	  {"NEW_MECHANISM_KEY","New Key for"},
	  {"NEW_MECHANISM_CERTIFICATE","New Certificate for"},
	  
	  
	  {"CONFIDENTIALITY","Confidentiality"},
	  {"ANONYMITY","Anonymity"},
	  {"INTEGRITY","Integrity"},
	  {"ACCOUNTABILITY","Accountability"},
	  {"CHIPHER_MESSAGES","Message Encryption"},
	  {"PREFERENCELIST","Preference List"},
	  {"AVAILABLE_MECHANISMS","Available Mechanisms"},
	  {"CHOSEN_ROUTE","Chosen Route"},
	  {"AVAILABLE_MIXES","Available Mixes"},
	  {"USEAGE_OF_MIXES","Use a Chain of MIXes"},
	  {"USE_AUTHENTICATION","Use Symmetric Authentication Mechanisms"},
	  {"CREATE_SIGNATURES","Create Digital Signatures"},
	  {"ACCEPT_SIGNATURES","Accept Digital Signatures"},
	  {"CATEGORIE","Categorie"},
	  {"ASK_BEFORE_SIGN","Ask Before Creating a Digital Signature"},

		// Base Configuration
		{ "DETAIL CONFIGURATION", "Detail Configuration" },
	  {"MODE","Mode"},
	  {"KEY","Key"},
	  {"ROUNDS","Rounds"},
	  {"PREFERENCE LIST","Preference List"},
	  {"AVAILABLE MODES","Available modes"},
	  {"AVAILABLE VARIANTS","Available variants"},

		// Detail Configuration Message Encryption
		{ "MINIMAL KEY LENGTH", "Minimal key length (bit):" },
		{ "NUMBER OF MINIMUM ROUNDS", "Number of minimum rounds:" },
		{ "VARIANTS", "Variants" },
	  
	  

		// keymgr->existing
		{ "CERTIFICATE", "Certificate" },
		{ "THIS CERTIFICATE IS VALID TO", "This certificate is valid to:" },
		{ "REFRESH CERTIFICATE", "Refresh certificate" },
		{ "REFRESH KEY", "Refresh key" },

		// keymgr->new
		{ "NO CERTIFICATE PRESENT", "     No certificate present!     " },
		{ "PLEASE CREATE A CERTIFICATE", "Please create a certificate!" },
	  {"CERTIFICATE OPTIONS","Certificate options"},
	  {"VALIDITY RANGE IN DAYS","Validity range in days"},

		// keymgr->Test
		{ "INVALID KEY MESSAGE", "Some certificate are not valid." },
		{ "VALID KEY MESSAGE", "All keys and Certifications are valid." },

		// NewRSAKeyWindow
		{
			"CREATE KEY MESSAGE",
			"Key Generation successful. Keys are placed in\nkeys/KeyExchangeRSAPrivateKey.der and\nkeys/KeyExchangeRSAPublicKey.der" },
		{ "CREATE CERTIFICATE MESSAGE",
			"Certification successful.\nkeys/KeyExchangeRSACertificate.der created." },
		{ "NO KEY PAIR",
			"No key pair found. Please rerun key pair generation." },
  {"RATING","Rating"},
	{"SECURITY OF THE ALGORITHM","Security of the algorithm: Weight "},
	{"RATINGTOOLTIP1","This determines the importance of the security of the algorithm."},
	{"SECURITY OF THE IMPLEMENTATION","Security of the implementation: Weight "},
	{"RATINGTOOLTIP2","This determines the importance of the security of the implementation."},
	{"PERFORMANCE","Performance: Weight "},
	{"RATINGTOOLTIP3","This determines the importance of performance."},
	{"MINIMUM ALGORITHM THROUGHPUT","Minimum algorithm throughput: "},
	{"RATINGTOOLTIP4","This determines the minimum throughput of the algorithm."},
	{"LOW COSTS","Low Costs: Weight "},
	{"RATINGTOOLTIP5","This determines the importance of low costs."},
	{"MAXIMUM COSTS","Maximum costs: Weight "},
	{"RATINGTOOLTIP6","This determines the maximum costs of an algorithm."},
	{"CHALLANGES","Challenges: Weight "},
	{"RATINGTOOLTIP7","This determines the importance of processed challenges."},
	{"PERFORMANCETEST","Performancetest"},
	{"RATINGTOOLTIP8","Determine Speed of installed algorithms"},
	{"RATINGTOOLTIP9","Rating values for confidentiality"},
	{"RATINGTOOLTIP10","Rating values for integrity"},
	{"RATINGTOOLTIP11","Rating values for accountability"},
	{"RATINGTOOLTIP12","Rating values for anonymity"},
		{ "TOO SLOW", " (too slow)" },
		{ "TOO EXPENSIVE", " (too expensive)" },
		{ "TOO SLOW&EXPENSIVE", " (too slow & too expensive)" },
		{ "FILES MISSING", "Sorry, there are some files missing.\nPlease rerun Performance test." }
	};
}
