/*
 * Example GET trade. greet puts a greeting into the result data, and sum returns a plus b as the
 * whole reply through @ResponseObject.
 */
package com.solvodor.easytrade.example;

import com.solvodor.easytrade.annotation.DefaultValue;
import com.solvodor.easytrade.annotation.Push;
import com.solvodor.easytrade.annotation.ResponseObject;
import com.solvodor.easytrade.annotation.Trade;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.http.core.ApplicationContext;

/**
 * 示例交易：/demo/hello/greet 与 /demo/hello/sum
 */
@Trade(channel = "demo", transCode = "hello", method = MethodEnum.GET)
public class HelloTrade {

	@Push
	public void greet(ApplicationContext context, @DefaultValue("world") String name) {
		context.setRstObject("greeting", "hello " + name);
	}

	@Push("sum")
	@ResponseObject
	public int sum(int a, int b) {
		return a + b;
	}
}
