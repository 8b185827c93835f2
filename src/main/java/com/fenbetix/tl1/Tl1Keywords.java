/*
 * Groups the TL1 keyword strings COMPLD, DENY, PRTL, DELAY and RTRV as shared constants.
 */
package com.fenbetix.tl1;

public interface Tl1Keywords
{
		public static final String COMPLD = "COMPLD";
		public static final String DENY = "DENY";
        public static final String PRTL = "PRTL";
        public static final String DELAY = "DELAY";
		public static final String RTRV = "RTRV";
}
