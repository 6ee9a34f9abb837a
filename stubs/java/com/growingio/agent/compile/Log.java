/*
 * Stand-in for the GrowingIO build agent's log (that agent is not served here): writes each
 * message with its level to standard output.
 */
package com.growingio.agent.compile;

public class Log {

    private final String tag;

    public Log(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        System.out.println("[" + tag + "] DEBUG " + message);
    }

    public void info(String message) {
        System.out.println("[" + tag + "] INFO " + message);
    }
}
