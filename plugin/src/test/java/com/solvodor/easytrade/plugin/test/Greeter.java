package com.solvodor.easytrade.plugin.test;

/** Configured under <beans> with a prefix; RegistSpringBeanEvent registers it in Spring. */
public class Greeter {

    private String prefix;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
