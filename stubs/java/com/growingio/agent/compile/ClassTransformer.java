/*
 * Stand-in for the GrowingIO build agent's ClassTransformer (that agent is not served here). It
 * keeps the disabled switch, the enabled flag and the lock the handler uses. The agent's bytecode
 * rewriting is not here: apply() hands the bytes back unchanged, and a subclass may override it.
 */
package com.growingio.agent.compile;

public class ClassTransformer {

    final Object lock = new Object();
    boolean enabled;
    private volatile boolean disabled;

    public ClassTransformer(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    protected TransformResult apply(byte[] classfileBuffer) {
        return new TransformResult(classfileBuffer, false);
    }

    static TransformResult transform(ClassTransformer transformer, byte[] classfileBuffer) {
        return transformer.apply(classfileBuffer);
    }
}
