/*
 * Target for the bean factory, which fills these public fields from configuration, including a
 * list, a set, both array kinds and a map.
 */
package com.solvodor.easytrade.test.trade;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** A bean configured under <beans> in trade-config.xml. */
public class SampleBean {

    public String title;

    public int size;

    public List<Object> names;

    public Set<Object> tags;

    public Integer[] numbers;

    public int[] counts;

    public Map<String, Object> limits;
}
