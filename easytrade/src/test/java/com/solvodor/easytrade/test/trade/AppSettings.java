/*
 * Static settings filled from the test-settings properties: name and rate through explicit @Value
 * keys, and port and the private enabled field without one. ServerJobsTest checks all four.
 */
package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.annotation.PropertiesConfiguration;
import com.solvodor.easytrade.annotation.Value;

@PropertiesConfiguration("test-settings")
public class AppSettings {

    @Value("app.name")
    public static String name;

    public static int port;

    @Value("app.rate")
    public static double rate;

    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
