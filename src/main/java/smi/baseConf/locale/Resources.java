/*
 * English fallback texts for a ListResourceBundle family; a lookup resolved by this base bundle
 * alone finds only these nine keys, else throws MissingResourceException.
 */
package smi.baseConf.locale;

import java.util.ListResourceBundle;

public class  Resources
extends ListResourceBundle {
			public Object[][] getContents() {
				return contents;
  }
  static final Object[][] contents = {
  	{"YES","Yes"},
  	{"NO","No"},
  	{"OK","Ok"},
  	{"CANCEL","Cancel"},
  	{"ABORT","Abort"},
  	{"RETRY","Retry"},
  	
  	
  	{"CHIPHER_MESSAGES","Message encoding"},
  	{"PREFERENCELIST","Preferencelist"},
  	{"AVAILABLE_MECHANISMS","Availbale mechanism"}
  };
}
