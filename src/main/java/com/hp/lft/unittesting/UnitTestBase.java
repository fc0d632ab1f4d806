/*
 * Runs an SDK session and a nested report tree around one class of tests. classSetup may launch a
 * local runtime engine, then initialises the SDK and the reporter, then opens package and class
 * report levels. Around each test, testSetup and testTearDown open and close a test level, and
 * TestHandler adds class-case levels for test names carrying a "[...]" case suffix. classTearDown
 * cleans up the SDK, stops the engine only if this instance launched it, and closes all levels.
 * The reporter, provider and handler are static, so every subclass shares them, and calls must
 * come in the order setup, test pairs, teardown because levels close in stack order.
 */
package com.hp.lft.unittesting;

import com.hp.lft.report.ModifiableReportConfiguration;
import com.hp.lft.report.ReportConfiguration;
import com.hp.lft.report.ReportConfigurationFactory;
import com.hp.lft.report.ReportException;
import com.hp.lft.report.ReportProvider;
import com.hp.lft.report.ReportingProvider;
import com.hp.lft.report.Status;
import com.hp.lft.report.UnitTestReporter;
import com.hp.lft.report.internal.RunUnitNodeType;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.ModifiableSDKConfiguration;
import com.hp.lft.sdk.SDK;
import com.hp.lft.sdk.SDKConfiguration;
import com.hp.lft.sdk.SDKConfigurationFactory;
import com.hp.lft.sdk.internal.ServerLaunchResult;
import com.hp.lft.sdk.internal.ServerLauncher;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public abstract class UnitTestBase { // creates separation between unittesting and reporting

    private static final String DEFAULT_PACKAGE_NAME = "(default package)";
    private static final String VERSION_NOT_AVAILABLE = "N/A";

    // Creates the ReportProvider and UnitTestReporter
    private static ReportingProvider reportingProvider = new ReportingProvider();
    /**
     * Both reporters come from the single static provider, so public reporting and the internal
     * level tree write to the same report.
     */
    private static ReportProvider reporter = reportingProvider.getReporter();
    private static UnitTestReporter internalReporter = reportingProvider.getUnitTestReporter4InternalUse();

    // Extends the internal reporting of LFT
    private static TestHandler testHandler = new TestHandler();

    /**
     * Set only by initSDK, and true only when this instance's launch returned SUCCESS, so
     * classTearDown never stops an engine started elsewhere.
     */
    private boolean needToKillServer;

	protected static ReportProvider getReporter() {
		return reporter;
	}

    protected void classSetup() throws Exception {
        // The handler is static, so without this reset firstTestName and iterationNumber would
        // carry over from the previous class.
        testHandler = new TestHandler(); // a new class starts without the previous class's cases
    	init();

        // Failures while opening report levels are swallowed so reporting cannot abort setup,
        // while errors from init still propagate.
        try {
    	    startReportLevels();
        } catch (ReportException e) {
        }
    }

    protected void classTearDown() {
        clearSDK();
        closeReportLevels();
    }

    protected void testSetup() {
        // The handler runs before the test level opens, so any class-case level encloses the
        // test's own level.
        testHandler.handleTestCases(this);

        String testName = getFrameworkTestName(false);
        openReportLevel(testName, RunUnitNodeType.Test, testName);
    }

    protected void testTearDown() {
        String testName = getFrameworkTestName(false);
        // A name with a "[" case suffix makes one extra untyped close happen before the Test-typed
        // close.
        if (testName.contains("[")) {
            closeCurrentReportLevel();
        }

        closeCurrentReportLevel(RunUnitNodeType.Test);
    }

    /**
     * These wrappers swallow ReportException so that a reporting failure never fails the test
     * itself.
     */
    private void openReportLevel(String key, RunUnitNodeType nodeType, String title) {
        try {
            internalReporter.openReportLevel(key, nodeType, title);
        } catch (ReportException e) {
        }
    }

    private void openReportLevel(String key, RunUnitNodeType nodeType, String title, String description) {
        try {
            internalReporter.openReportLevel(key, nodeType, title, description);
        } catch (ReportException e) {
        }
    }

    private void closeCurrentReportLevel(RunUnitNodeType nodeType) {
        try {
			internalReporter.closeCurrentReportLevel(nodeType);
		} catch (ReportException e) {
		}
    }

    private void closeCurrentReportLevel() {
        try {
            internalReporter.closeCurrentReportLevel();
        } catch (ReportException e) {
        }
    }

    /**
     * Not wrapped, so an exception here propagates out of classTearDown.
     */
    private void closeReportLevels() {
        internalReporter.closeAllReportLevels();
    }

    ///////////////////////////////////////////// Internal Methods //////////////////////////////////////////////

    private void init() throws Exception {
        initSDK();
        initReporter();
    }

    private void initSDK() throws Exception {
        SDKConfiguration sdkConfiguration = getSDKConfiguration();

        // Auto-launch is tried only when the configuration asks for it and the server host is
        // local; otherwise the engine is expected to be running already.
        if (sdkConfiguration.getAutoLaunch() && isLocalAddress(sdkConfiguration.getServerAddress())) {
            ServerLaunchResult launchRes = ServerLauncher.launchIfNeeded();
            // Any result other than SUCCESS or FAILED continues without a wait and leaves the flag
            // false.
            needToKillServer = (launchRes == ServerLaunchResult.SUCCESS);

            if (launchRes == ServerLaunchResult.FAILED) {
                throw new GeneralLeanFtException("Failed launching the runtime engine");
            }

            if (launchRes == ServerLaunchResult.SUCCESS) {
                // give the runtime server some time to fully start
                Thread.sleep(10000);
            }
        } else {
            needToKillServer = false;
        }

        // Runs after any launch and wait, so the SDK connects to an engine that is already up.
        SDK.init(sdkConfiguration);
    }

    protected ModifiableSDKConfiguration getSDKConfiguration() throws URISyntaxException, IOException {

        // Lookup order: a path given with -DlftConfigFile, then leanft.properties on the context
        // class loader, then built-in defaults.
        String propertiesFileArgument = System.getProperty("lftConfigFile");

        if (propertiesFileArgument != null)
            return SDKConfigurationFactory.loadConfigurationFromExternalPropertiesFile(propertiesFileArgument); //External file option
        else {
            if (Thread.currentThread().getContextClassLoader().getResource("leanft.properties") != null)
                return SDKConfigurationFactory.loadConfigurationFromResources("leanft.properties");
            else
                return SDKConfigurationFactory.createDefaultSDKConfiguration();

        }
    }

    /**
     * Uses the same lookup order as getSDKConfiguration, so the SDK and the report read the same
     * file.
     */
    protected ModifiableReportConfiguration getReportConfiguration() throws URISyntaxException, IOException {

        String propertiesFileArgument = System.getProperty("lftConfigFile");

        if (propertiesFileArgument != null) {
            return ReportConfigurationFactory.loadConfigurationFromExternalPropertiesFile(propertiesFileArgument);
        }
        else {
            if (Thread.currentThread().getContextClassLoader().getResource("leanft.properties") != null)
                return ReportConfigurationFactory.loadConfigurationFromResources("leanft.properties");
            else
                return ReportConfigurationFactory.createDefaultReportConfiguration();

        }
    }


    private boolean isLocalAddress(URI uri) {

        if(uri == null) return false;

        String hostname = uri.getHost();

        if(isNullOrEmpty(hostname)) return false;

        return hostname.equals("127.0.0.1") || hostname.toLowerCase().equals("localhost");
    }

    private void clearSDK() {
        SDK.cleanup();

        if (needToKillServer) {
            ServerLauncher.closeServer();
        }
    }

    private void initReporter() throws ReportException, URISyntaxException, IOException {
    	ReportConfiguration reportConfiguration = getReportConfiguration();

        internalReporter.init(reportConfiguration);
    }

    /**
     * These static helpers go straight to the provider and skip the lftConfigFile lookup.
     */
    protected static ReportConfiguration getDefaultReportConfiguration() {
        return reportingProvider.createDefaultReportConfiguration();
    }

    protected static ReportConfiguration getReportConfigurationFromResourcesPropertiesFile(String propertiesFileName) throws IOException {
        return reportingProvider.loadCustomReportConfigurationFromResources(propertiesFileName);
    }

    protected static ReportConfiguration getReportConfigurationFromExternalPropertiesFile(String propertiesFilePath) throws IOException {
        return reportingProvider.loadCustomReportConfigurationFromExternalPropertiesFile(propertiesFilePath);
    }

    /**
     * Keys nest by prefix: with getClassName returning "a.b.Tests", the package key is "a.b" and
     * the class key is "a.b-a.b.Tests".
     */
    private void startReportLevels() throws ReportException {
        String packageName = getPackageName();
        String keyName = packageName;
        String packageVersion = getPackageVersion();
        openReportLevel(keyName, RunUnitNodeType.Package, packageName, "Version: " + packageVersion);

        String className = getCurrentClassName();
        keyName = keyName + "-" + className;
        openReportLevel(keyName, RunUnitNodeType.Class, className);
    }

    /**
     * Returns "" if the class cannot be loaded and "(default package)" when it has no package.
     */
    private String getPackageName() {
        String pkgName = "";
        try {
            Class<?> testClass = Class.forName(getClassName());
            Package pkg = testClass.getPackage();
            pkgName = pkg == null ? DEFAULT_PACKAGE_NAME : pkg.getName();
        } catch (ClassNotFoundException e) {
        }

        return pkgName;
    }

    /**
     * Gives "N/A" when the class cannot be loaded, has no package, or its manifest holds no
     * implementation version.
     */
    private String getPackageVersion() {
        String version = VERSION_NOT_AVAILABLE;
        try {
            Class<?> testClass = Class.forName(getClassName());
            Package pkg = testClass.getPackage();
            if (pkg != null) {
                version = pkg.getImplementationVersion();
                if (version == null){
                    version = VERSION_NOT_AVAILABLE;
                }
            }
        } catch (ClassNotFoundException e) {
        }

        return version;
    }

    private String getCurrentClassName() {
        return getClassName();
    }

    ///////////////////////////////////////////// Auxiliary Methods //////////////////////////////////////////////

    protected String getFrameworkClassName() {
        return getFrameworkClassName(false);
    }

    /**
     * An empty or null name from the subclass becomes "[Undefined]"; with removeCaseChars that
     * fallback is then reduced to "".
     */
    protected String getFrameworkClassName(boolean removeCaseChars) {
        String frameworkClassName = getClassName();

        if (isNullOrEmpty(frameworkClassName))
            frameworkClassName = getAlternativeClassName();

        if (removeCaseChars)
            frameworkClassName = removeCaseCharacters(frameworkClassName);

        return frameworkClassName;
    }

    protected String getFrameworkTestName() {
        return getFrameworkTestName(false);
    }

    protected String getFrameworkTestName(boolean removeCaseChars) {
        String frameworkTestName = getTestName();

        if (isNullOrEmpty(frameworkTestName))
            frameworkTestName = getAlternativeTestName();

        if (removeCaseChars)
            frameworkTestName = removeCaseCharacters(frameworkTestName);

        return frameworkTestName;
    }

    protected String getAlternativeTestName() {
        return "[Undefined]";
    }

    protected String getAlternativeClassName() {
        return "[Undefined]";
    }

    /**
     * The regex is greedy, removing everything from the first "[" to the last "]" before trimming:
     * "login [case 2]" gives "login" and "a[1]b[2]" gives "ab". A "[" with no "]" leaves the name
     * unchanged.
     */
    private static String removeCaseCharacters(String testName) {

        if (isNullOrEmpty(testName))
            return testName;

        int charIndex = testName.indexOf('[');
        if (charIndex != -1)
            return testName.replaceAll("\\[.*\\]", "").trim();
        else
            return testName;
    }

    private static boolean isNullOrEmpty(String str) {
        return (str == null) || str.isEmpty();
    }

    ///////////////////////////////////////////// Unhandled Methods //////////////////////////////////////////////

    protected abstract String getClassName();
    protected abstract String getTestName();
    

    /**
     * Only Failed reaches the internal reporter; any other status is ignored.
     */
    protected void setStatus(Status status) {
        if (status == Status.Failed)
            internalReporter.updateReportStatus(status);
    }

    /**
     * Groups parameterised runs into numbered class-case levels: the first case-named test marks
     * the start of an iteration, and each time that same short name recurs, the open level closes
     * and the next one opens.
     */
    static class TestHandler {
        private boolean hasCases = false;
        private boolean isTestCase = false;
        private String firstTestName = null;
        private int iterationNumber = 0;

        public void handleTestCases(UnitTestBase testClass) {
            String testName = testClass.getFrameworkTestName(false);

            if (testName.contains("[")) { // test with multiple cases
                String className = testClass.getCurrentClassName();

                hasCases = true;
                isTestCase = true;

                String shortTestName = testClass.getFrameworkTestName(true);
                String caseName = getCaseName(testName);

                // Trace for tests "a[0]", "b[0]", "a[1]": "a[0]" opens key Cls0 titled "[0]",
                // "b[0]" changes nothing, and "a[1]" raises the number to 1, closes Cls0 and opens
                // Cls1 titled "[1]".
                if (firstTestName == null) {
                    firstTestName = shortTestName;
                    testClass.openReportLevel(className + iterationNumber, RunUnitNodeType.ClassCase, caseName);
                }
                else if (shortTestName.equals(firstTestName)) {
                    iterationNumber++;
                    testClass.closeCurrentReportLevel(RunUnitNodeType.ClassCase); // closes class case report level for previous cases
                    testClass.openReportLevel(className + iterationNumber, RunUnitNodeType.ClassCase, caseName);
                }
            }
            else if (hasCases && isTestCase) { // closes class case report level only for test case
                isTestCase = false;
                testClass.closeCurrentReportLevel(RunUnitNodeType.ClassCase); // closes class case report level
            }
        }

        /**
         * Takes the text from the first "[" through the last "]", or to the end if no "]" follows,
         * so "t[x" gives "[x".
         */
        private String getCaseName(String name) {
            int beginIndex = name.indexOf("[");
            int closeIndex = name.lastIndexOf("]");
            int endIndex = (closeIndex > beginIndex) ? closeIndex + 1 : name.length();

            return name.substring(beginIndex, endIndex);
        }
    }
}
