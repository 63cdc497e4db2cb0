/*
 * Holds a shared constant for the restart-time setting's name.
 */
package com.dranonix.cbprestart;

public class CBPRestartMacro {
    public static final String RESTART_TIME = "restartTime";
}
