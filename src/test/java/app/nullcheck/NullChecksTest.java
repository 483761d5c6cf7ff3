/*
 * Exercises the NullChecks helpers in one test: areEqual across null and non-null pairs, then
 * checkNotNull and checkNotNullParameter both passing and throwing, checking each message and that
 * the thrown trace's top frame is the calling code.
 */
package app.nullcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 17: the null checks pass or throw as their names say.
 */
public class NullChecksTest {

    @Test
    public void checksPassOrThrowAsNamed() {
        assertTrue(NullChecks.areEqual(null, null));
        assertFalse(NullChecks.areEqual(null, "a"));
        assertFalse(NullChecks.areEqual("a", null));
        // A separate String instance, so this passes only if areEqual compares with equals rather
        // than identity.
        assertTrue(NullChecks.areEqual("a", new String("a")));

        NullChecks.checkNotNull("x", "value");
        take("x");

        NullPointerException missing = assertThrows(NullPointerException.class, () -> NullChecks.checkNotNull(null, "value"));
        assertEquals("value must not be null", missing.getMessage());
        // the trace starts at the caller, not inside NullChecks
        assertEquals(NullChecksTest.class.getName(), missing.getStackTrace()[0].getClassName());

        NullPointerException parameter = assertThrows(NullPointerException.class, () -> take(null));
        assertEquals("Parameter specified as non-null is null: method " + NullChecksTest.class.getName()
                + ".take, parameter value", parameter.getMessage());
        assertEquals("take", parameter.getStackTrace()[0].getMethodName());
    }

    /**
     * Calls checkNotNullParameter so that its message can name this method and its parameter.
     */
    private static void take(Object value) {
        NullChecks.checkNotNullParameter(value, "value");
    }
}
