// Stands in for the phone's launcher: starts the app under Robolectric by running StartRun, which
// opens the manifest's launcher activity with the host stand-ins registered and filled.
// Run from the project folder: mvn -q test-compile exec:java -Dexec.mainClass=start.Start -Dexec.classpathScope=test
package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        final Result result = JUnitCore.runClasses(StartRun.class);
        for (final Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
