/*
 * Supplies German display strings as key/value pairs for java.util.ResourceBundle lookups under
 * the Resources base name, picked when the requested locale is German. ListResourceBundle calls
 * getContents on the first lookup, loads the pairs into a map and answers getString(key) from it.
 * A key absent here is then sought in the parent bundle, the base Resources class. Lookups use the
 * same key strings as Resources_en, so the same key yields the text in either language. Values are
 * plain strings, some with embedded \n line breaks or leading and trailing spaces that are
 * returned verbatim.
 */
package smi.baseConf.locale;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means only getContents has to be supplied; caching, key enumeration
 * and the parent fallback come from the library class.
 */
public class  Resources_de
extends ListResourceBundle {
			/**
			 * Returns the shared static array itself, not a copy. The library reads it once when
			 * it builds its lookup map, so changing the array afterwards would not alter texts
			 * already loaded.
			 */
			public Object[][] getContents() {
				return contents;
  }
  /**
   * Each row is {key, text}, and keys are matched exactly, so spacing and spelling matter:
   * "PREFERENCE LIST" and "PREFERENCELIST" are two separate entries. A null key or value makes the
   * lookup map fail to build with a NullPointerException. When a key occurs twice, as "RATING"
   * does, the later row overwrites the earlier one in the map; here both rows give the same text.
   * Texts ending in a space, such as "Geschwindigkeit: Bewertung ", keep that space when returned.
   */
  static final Object[][] contents = {
  	{"YES","Ja"},
  	{"NO","Nein"},
  	{"OK","Ok"},
  	{"CANCEL","Abbrechen"},
  	{"ABORT","Abbrechen"},
  	{"RETRY","Wiederholen"},
  	{"DETAIL","Konfiguration ändern"},
  	{"WARNING","Achtung"},
  	{"MESSAGE","Hinweis"},
  	{"BASE CONFIGURATION","Grundkonfiguration"},
  	{"SETTINGS","Einstellungen"},
  	{"KEYEXCHANGE","Schlüsselaustausch"},
  	{"TEST_CERTIFICATES","teste Zertifikate"},
  	{"NEW_CIPHERKEY","neues Chiffrierschlüsselpaar"},
  	{"NEW_CERTIFICATE","Chiffrierschlüsselzertifikat zu Schlüsselpaar"},
	  {"INFO","Info"},
  	{"KEYS","Schlüssel"},
  	{"LANGUAGE","Sprache"},
  	{"HELP","Hilfe"},
  	{"GERMAN","Deutsch"},
  	{"ENGLISH","Englisch"},
  	{"PERFORMANCE_TEST","Geschwindigkeitstest"},
  	{"RATING","Bewertung"},

	  {"PROVIDER","Provider"},
	  {"ASYMMETRIC_MECHANISMS","Asymmetrische Mechanismen"},
	  {"DSA","DSA"},
	  {"ELGAMAL","ElGamal"},
	  {"RSA","RSA"},
	  {"NEW_DSA_KEY","DSA"},
	  {"NEW_RSA_KEY","RSA"},
	  {"NEW_ELGAMAL_KEY","ElGamal"},
	  {"NEW_DSA_CERTIFICATE","DSA Schlüssel"},
	  {"NEW_RSA_CERTIFICATE","RSA Schlüssel"},
	  {"NEW_ELGAMAL_CERTIFICATE","ElGamal Schlüssel"},
	  {"NEW_MECHANISM_KEY","Neuer Schlüssel für"},
	  {"NEW_MECHANISM_CERTIFICATE","Neues Zertifikat für"},
	  
	  
	  {"CONFIDENTIALITY","Vertraulichkeit"},
	  {"ANONYMITY","Anonymität"},
	  {"INTEGRITY","Integrität"},
	  {"ACCOUNTABILITY","Zurechenbarkeit"},
	  {"CHIPHER_MESSAGES","Verschlüsseln von Nachrichten"},
	  {"PREFERENCELIST","Präferenzliste"},
	  {"AVAILABLE_MECHANISMS","Verfügbare Mechanismen"},
	  {"CHOSEN_ROUTE","Gewählte Route"},
	  {"AVAILABLE_MIXES","Verfügbare Mixe"},
	  {"USEAGE_OF_MIXES","Verwenden einer MIX-Kette"},
	  {"USE_AUTHENTICATION","Verwenden von symmetrischen Authentikationsmechanismen"},
	  {"CREATE_SIGNATURES","Signaturen erstellen"},
	  {"ACCEPT_SIGNATURES","Signaturen anerkennen"},
	  {"CATEGORIE","Kategorie"},
	  {"ASK_BEFORE_SIGN","Abfrage bevor eine digitale Signatur erstellt wird"},

		// Base Configuration
		{ "DETAIL CONFIGURATION", "Detailkonfiguration" },
	  {"MODE","Modus"},
	  {"KEY","Schlüssel"},
	  {"ROUNDS","Rundenzahl"},
	  {"PREFERENCE LIST","Präferenzliste"},
	  {"AVAILABLE MODES","verfügbare Modi"},
	  {"AVAILABLE VARIANTS","verfügbare Varianten"},

		// Detail Configuration Message Encryption
		{ "MINIMAL KEY LENGTH", "minimale Schlüssellänge (bit):" },
		{ "NUMBER OF MINIMUM ROUNDS", "Mindestanzahl von Runden:" },
		{ "VARIANTS", "Varianten" },
	  
	  

		// keymgr->existing
		{ "CERTIFICATE", "Zertifikat" },
		{ "THIS CERTIFICATE IS VALID TO", "Das Zertifikat ist gültig bis:" },
		{ "REFRESH CERTIFICATE", "Erneuern des Zertifikates" },
		{ "REFRESH KEY", "Erneuern des Schlüssels" },

		// keymgr->new
		{ "NO CERTIFICATE PRESENT", "    Kein Zertifikat vorhanden!   " },
		{ "PLEASE CREATE A CERTIFICATE", "Bitte erzeugen Sie ein Zertifikat!" },
	  {"CERTIFICATE OPTIONS","Zertifikateinstellung"},
	  {"VALIDITY RANGE IN DAYS","Gültigkeit in Tagen"},

		// keymgr->Test
		{
			"INVALID KEY MESSAGE",
			"Eines oder mehrere der getesteten Zertifikate sind ungültig." },
		{ "VALID KEY MESSAGE", "Alle Schlüssel und deren Zertifikate sind gültig."
			},

		// NewRSAKeyWindow
		{
			"CREATE KEY MESSAGE",
			"Schlüsselgenerierung erfolgreich. Ihr neues Schlüsselpaar befindet sich in\nkeys/KeyExchangeRSAPrivateKey.object und\nkeys/KeyExchangeRSAPublicKey.object" },
		{ "CREATE CERTIFICATE MESSAGE",
			"Zertifikat erfolgreich erstellt.\nkeys/KeyExchangeRSACertificate.der wurde erstellt." },
		{ "NO KEY PAIR",
			"Es wird ein Schlüsselpaar benötigt.\nStarten sie bitte erst die Schlüsselgenerierung." },
  {"RATING","Bewertung"},
	{"SECURITY OF THE ALGORITHM","Sicherheit des Algorithmus: Bewertung "},
	{"RATINGTOOLTIP1","Hier stellen Sie den Wert der Sicherheit des Algorithmus ein."},
	{"SECURITY OF THE IMPLEMENTATION","Sicherheit der Implementation: Bewertung "},
	{"RATINGTOOLTIP2","Hier stellen Sie den Wert der Sicherheit der Implementation ein."},
	{"PERFORMANCE","Geschwindigkeit: Bewertung "},
	{"RATINGTOOLTIP3","Hier stellen Sie den Wert der Geschwindigkeit ein."},
	{"MINIMUM ALGORITHM THROUGHPUT","Min. Durchsatz des Algorithmus: Bewertung "},
	{"RATINGTOOLTIP4","Hier stellen Sie den Wert des minimalen Durchsatzes ein."},
	{"LOW COSTS","Geringe Kosten: Bewertung "},
	{"RATINGTOOLTIP5","Hier stellen Sie den Wert der minimalen Kosten ein."},
	{"MAXIMUM COSTS","Maximalkosten: Bewertung "},
	{"RATINGTOOLTIP6","Hier stellen Sie den Wert der Maximalkosten ein..."},
	{"CHALLANGES","Challenges: Rating "},
	{"RATINGTOOLTIP7","This determines the importance of processed challenges."},
	{"PERFORMANCETEST","Geschwindigkeitstest"},
	{"RATINGTOOLTIP8","Bestimmt die Geschwindigkeiten der installierten Algoritmen"},
	{"RATINGTOOLTIP9","Bewertung für Vertraulichkeit"},
	{"RATINGTOOLTIP10","Bewertung für Integrität"},
	{"RATINGTOOLTIP11","Bewertung für Zurechenbarkeit"},
	{"RATINGTOOLTIP12","Bewertung für Anonymität"},
		{ "TOO SLOW", " (zu langsam)" },
		{ "TOO EXPENSIVE", " (zu teuer)" },
		{ "TOO SLOW&EXPENSIVE", " (zu langsam & zu teuer)" },
		{ "FILES MISSING", "Es fehlen einige Dateien.\nBitte den Geschwindigkeitstest wiederholen." }
	};
}
