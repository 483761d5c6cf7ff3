/*
 * Static null and equality checks; the NullPointerExceptions they throw pass through
 * trimStackTrace so that the trace starts at the calling code, not inside this class.
 */
package app.nullcheck;

import java.util.Arrays;

public class NullChecks {
    /**
     * Null-safe: two nulls are equal, and a null never equals a non-null value.
     */
    public static boolean areEqual(Object object, Object other) {
        return object == null ? other == null : object.equals(other);
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            NullPointerException exception = new NullPointerException(message + " must not be null");
            trimStackTrace(exception);
            throw exception;
        }
    }

    public static void checkNotNullParameter(Object object, String parameterName) {
        if (object == null) {
            // The frame depth is fixed: [0] getStackTrace, [1] this method, [2] its caller, so
            // calling this through another helper names that helper.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[2];
            String className = caller.getClassName();
            String methodName = caller.getMethodName();
            NullPointerException exception = new NullPointerException("Parameter specified as non-null is null: " + "method " + className + "." + methodName + ", parameter " + parameterName);
            trimStackTrace(exception);
            throw exception;
        }
    }

    /**
     * Keeps only the frames after the last one whose class name exactly equals this class. If none
     * is found, index stays -1 and the whole trace is kept. For example, [checkNotNull, Foo.bar,
     * main] becomes [Foo.bar, main].
     */
    public static <T extends Throwable> T trimStackTrace(T throwable) {
        String name = NullChecks.class.getName();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;

        int index = -1;
        for (int i = 0; i < length; i++) {
            if (name.equals(stackTrace[i].getClassName())) {
                index = i;
            }
        }

        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, index + 1, length));
        return throwable;
    }
}
