/*
 * Each public method fails on purpose in its own way: an unchecked exception with a caller-given
 * message, unbounded recursion, an out-of-range array read, a chain of exceptions, or a
 * DelayedCrashTask started with a delay.
 */
package unnamed;

public class CrashTester {

    public void throwWithMessage(String message) {
        throw new RuntimeException(message);
    }

    public void overflowStack() {
        // There is no base case, so each call adds a frame until the JVM throws
        // StackOverflowError.
        overflowStack();
    }

    public void triggerOutOfBounds() {
        int[] array = new int[2];
        // Index 10 on a two-element array throws ArrayIndexOutOfBoundsException, so the next line
        // never runs.
        int value = array[10];
        ib.a().b().a("Crashlytics", "Out of bounds value: " + value);
    }

    public void crashInBackground(long delay) {
        new DelayedCrashTask(this, delay).execute(new Void[]{null});
    }

    public void throwNestedExceptions() {
        try {
            throw new RuntimeException("1");
        } catch (Exception e) {
            try {
                throw new RuntimeException("2", e);
            } catch (Exception e2) {
                try {
                    throw new RuntimeException("3", e2);
                } catch (Exception e3) {
                    try {
                        throw new RuntimeException("4", e3);
                    } catch (Exception e4) {
                        // The exception that escapes has message "5", and its causes nest "4",
                        // "3", "2", "1" in that order.
                        throw new RuntimeException("5", e4);
                    }
                }
            }
        }
    }
}
