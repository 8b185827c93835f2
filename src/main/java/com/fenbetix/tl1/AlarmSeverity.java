package com.fenbetix.tl1;

/**
 * Alarm message severity codes:<br>
 *  *C Critical Alarm<br>
 *   **  Major Alarm<br>
 *   *   Minor Alarm<br>
 *   *W Warning Alarm<br>
 *   A   Automatic message<br>
 */
public interface AlarmSeverity {
    String CRITICAL = "*C";

    String WARNING = "*W";

    String MAJOR = "**";

    /**
     * The trailing space keeps every severity code two characters wide, like "*C".
     */
    String MINOR = "* ";

    String AUTO_MSG = "A ";
}
