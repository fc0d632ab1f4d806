/*
 * Calls the UnitTestBase hooks in order: class setup once, then for each name a test setup, one
 * Passed event, an optional failure and a tear down, and finally class tear down.
 */
package example;

import com.hp.lft.report.Status;
import com.hp.lft.unittesting.UnitTestBase;

public class Example extends UnitTestBase { // an adapter that runs the tests named by its arguments

    private String testName;

    public static void main(String[] args) throws Exception {
        new Example().run(args);
    }

    public void run(String... testNames) throws Exception {
        classSetup();
        for (String name : testNames) {
            // Set before testSetup so that getTestName returns the current name during the hooks.
            testName = name;
            testSetup();
            getReporter().reportEvent("run", name, Status.Passed);
            // A name starting with "fail", such as "failed", marks its test Failed after its
            // Passed event.
            if (name.startsWith("fail"))
                setStatus(Status.Failed);
            testTearDown();
        }
        classTearDown();
    }

    @Override
    protected String getClassName() {
        // Uses the runtime class, so subclasses report under their own names.
        return getClass().getName();
    }

    @Override
    protected String getTestName() {
        return testName;
    }
}
