/*
 * Stand-in for the GrowingIO build agent's TransformResult (that agent is not served here): the
 * class bytes a transform gives back and whether it changed them.
 */
package com.growingio.agent.compile;

public class TransformResult {

    private final byte[] bytes;
    private final boolean modified;

    public TransformResult(byte[] bytes, boolean modified) {
        this.bytes = bytes;
        this.modified = modified;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public boolean isModified() {
        return modified;
    }
}
