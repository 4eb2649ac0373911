/*
 * Pairs a string with an integer rating. toRatedString builds rated strings from an ordered array,
 * and toString prints one as "(string,rating)".
 */
package smi.baseConf;

import java.io.Serializable;

public class RatedString implements Serializable {
   public String    string;
   public int       rating;


   public RatedString(String s, int r) {
      string = s;
      rating = r;
   }


   /* the last string gets rating 1, the first the highest rating */
   public static RatedString[] toRatedString(String stringArray[]) {
      // A null array gives null, and an empty array gives an empty result. The order is reversed:
      // {"a","b","c"} gives ("c",1), ("b",2), ("a",3).
      if(stringArray == null) return null;
      RatedString[] ratedStringArray = new RatedString[stringArray.length];
      for(int i = 0; i < stringArray.length; i++) {
         ratedStringArray[i] = new RatedString(stringArray[stringArray.length - i - 1], i + 1);
      }
      return ratedStringArray;
   }


   public String toString() {
      // String.valueOf makes a null string print as "null" instead of throwing.
      return ("(").concat(String.valueOf(string)).concat(",").concat(Integer.toString(rating)).concat(")");
   }
}
