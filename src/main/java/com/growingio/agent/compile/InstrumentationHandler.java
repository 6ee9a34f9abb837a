/*
 * Dynamic-proxy handler that takes class-file bytes from the intercepted call's second argument
 * and returns them, or a transformed copy. When the shared transformer is disabled it clears the
 * enabled flag, logging at info only on the switch; otherwise it sets the flag and transforms
 * while holding the transformer's lock, so calls through here never transform concurrently.
 */
package com.growingio.agent.compile;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class InstrumentationHandler implements InvocationHandler {

    final InstrumentationContext holder;

    InstrumentationHandler(InstrumentationContext param) {
        holder = param;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        byte[] classfileBuffer = (byte[]) args[1];
        if (holder.transformer.isDisabled()) {
            holder.log.debug("instrument disabled.");
            if (holder.transformer.enabled) {
                holder.transformer.enabled = false;
                holder.log.info("Instrumentation disabled, no agent present");
            }
        } else {
            holder.transformer.enabled = true;

            // synchronized instrument
            synchronized (holder.transformer.lock) {
                TransformResult result = ClassTransformer.transform(holder.transformer, classfileBuffer);
                // Any of a null result, null bytes or an unmodified result keeps the caller's
                // original bytes.
                if (result != null && result.getBytes() != null && result.isModified()) {
                    classfileBuffer = result.getBytes();
                }
            }
        }
        return classfileBuffer;
    }
}
