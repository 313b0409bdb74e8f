/*
 * Base for the test interceptors. Each one records its pre and after calls in one shared static
 * list under its name. The one named stop sets error 401 with message denied and returns false to
 * halt the request.
 */
package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.core.interceptor.InterceptorHandler;
import com.solvodor.easytrade.http.core.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Interceptors that record their calls; "stop" refuses the request.
 */
public abstract class Recorder implements InterceptorHandler {

    /**
     * Nothing here clears the list, so tests clear it before each request they check.
     */
    public static final List<String> CALLS = new ArrayList<String>();

    protected abstract String name();

    @Override
    public boolean preIntercept() {
        CALLS.add("pre " + name());
        if ("stop".equals(name())) {
            ApplicationContext.getContext().setErrorMsg("401", "denied");
            return false;
        }
        return true;
    }

    @Override
    public void afterCompletion() {
        CALLS.add("after " + name());
    }
}
