/*
 * Trade marked isOpen false, so its query push is refused and the test expects errcode 10003.
 */
package com.solvodor.easytrade.test.trade;

import com.solvodor.easytrade.annotation.Push;
import com.solvodor.easytrade.annotation.Trade;

@Trade(channel = "test", transCode = "closed", isOpen = false)
public class ClosedTrade {

    @Push
    public void query() {
    }
}
