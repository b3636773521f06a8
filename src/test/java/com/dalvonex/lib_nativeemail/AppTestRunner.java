/*
 * Sets up the test runner every test class here uses. A static block runs once when the class
 * loads and changes the JDK's list of HTTP methods. Before each test, beforeTest turns on
 * content-provider installation in the sandbox's environment, then hands over to Robolectric's own
 * setup.
 */
package com.dalvonex.lib_nativeemail;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as the app's host, starting the app as Android does: the manifest's content
 * providers (Facebook's and Picasso's initialisation among them) are installed before the
 * application's onCreate. Robolectric has the switch for it but leaves it off.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    static {
        // Runs once per class load, before any test, so every HTTP connection in the JVM accepts
        // PATCH.
        allowPatch();
    }

    /**
     * Android's HttpURLConnection sends PATCH (the Graph client code uses it); the JDK's, which runs
     * here, only knows a fixed list, so PATCH takes the place of TRACE in it.
     */
    private static void allowPatch() {
        try {
            java.lang.reflect.Field methods = java.net.HttpURLConnection.class.getDeclaredField("methods");
            methods.setAccessible(true);
            String[] known = (String[]) methods.get(null);
            // The shared static array is changed in place, so the change holds for the whole JVM.
            // TRACE must be in the list, because indexOf would return -1 and the store would
            // throw.
            known[java.util.Arrays.asList(known).indexOf("TRACE")] = "PATCH";
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // Reflection is needed because the environment is only reached as Object from the sandbox.
        // The flag is set before super.beforeTest so it is in place when the application is set up
        // there.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
