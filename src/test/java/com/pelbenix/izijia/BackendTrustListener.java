package com.pelbenix.izijia;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import standin.BackendServer;

/**
 * Starts a server stand-in before any test runs (surefire's listener in pom.xml), so that the
 * proxy and trust settings are in place before any HTTP client of the app is created.
 */
public class BackendTrustListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        new BackendServer().start();
    }
}
