/*
 * Stand-in for the GrowingIO build agent's InstrumentationContext (that agent is not served
 * here): holds the class transformer and the log the invocation handler uses.
 */
package com.growingio.agent.compile;

public class InstrumentationContext {

    final ClassTransformer transformer;
    final Log log;

    public InstrumentationContext(ClassTransformer transformer, Log log) {
        this.transformer = transformer;
        this.log = log;
    }
}
