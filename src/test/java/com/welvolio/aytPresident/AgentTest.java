/*
 * Checks the agent's InstrumentationHandler, built by reflection and wrapped in a dynamic proxy
 * behind Hook. While the transformer is enabled, the hook returns the transformer's new bytes for
 * a changed class and the caller's own array for an unchanged one. Once the transformer is
 * disabled, it returns the input array for both classes and logs one disabled notice.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.growingio.agent.compile.ClassTransformer;
import com.growingio.agent.compile.InstrumentationContext;
import com.growingio.agent.compile.Log;
import com.growingio.agent.compile.TransformResult;

import org.junit.Test;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The build agent's handler passes class bytes through the transformer only while it is enabled. */
public class AgentTest extends AppTest {

    /** The agent's hook as the handler sees it: the class bytes come second. */
    interface Hook {
        /**
         * The proxy sends calls of this method to the handler, which reads the class bytes from
         * the second argument.
         */
        byte[] transform(String className, byte[] classfileBuffer);
    }

    @Test
    public void enabledTransformsDisabledPassesThroughAndLogsOnce() throws Exception {
        // Collects info messages, so the test can count how many the handler logs.
        final List<String> infos = new ArrayList<>();
        Log log = new Log("agent") {
            @Override
            public void info(String message) {
                infos.add(message);
            }
        };
        // marks classes by their first byte: it changes those starting with 1 and leaves the rest
        ClassTransformer transformer = new ClassTransformer(false) {
            @Override
            protected TransformResult apply(byte[] in) {
                // The unchanged result carries other bytes ({7}), so getting the caller's own
                // array back shows those bytes were not used.
                return in[0] == 1 ? new TransformResult(new byte[] {1, 9, 9}, true) : new TransformResult(new byte[] {7}, false);
            }
        };
        // The handler class is looked up by name and its constructor made accessible, since the
        // test reaches it only by reflection.
        Constructor<?> c = Class.forName("com.growingio.agent.compile.InstrumentationHandler")
                .getDeclaredConstructor(InstrumentationContext.class);
        c.setAccessible(true);
        Hook hook = (Hook) Proxy.newProxyInstance(Hook.class.getClassLoader(), new Class<?>[] {Hook.class},
                (InvocationHandler) c.newInstance(new InstrumentationContext(transformer, log)));

        byte[] changed = {1, 2, 3}, kept = {2, 2, 3};
        assertArrayEquals(new byte[] {1, 9, 9}, hook.transform("a/Changed", changed));
        assertSame(kept, hook.transform("a/Kept", kept));
        // Nothing is logged while the transformer is enabled.
        assertEquals(0, infos.size());

        // Disabled after the hook is built, so the handler's behaviour follows the transformer's
        // current state.
        transformer.setDisabled(true);
        assertSame(changed, hook.transform("a/Changed", changed));
        assertSame(kept, hook.transform("a/Kept", kept));
        // Two calls while disabled give a single message.
        assertEquals(1, infos.size());
        assertEquals("Instrumentation disabled, no agent present", infos.get(0));
    }
}
