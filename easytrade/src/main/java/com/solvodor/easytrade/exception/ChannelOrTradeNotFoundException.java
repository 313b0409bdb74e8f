/*
 * Checked exception that holds no state beyond the message it inherits from Exception.
 */
package com.solvodor.easytrade.exception;

/**
 * 通道号或交易码未配置异常
 * 
 */

public class ChannelOrTradeNotFoundException extends Exception {

    private static final long serialVersionUID = -1407941172814256132L;

    public ChannelOrTradeNotFoundException() {
    }

    public ChannelOrTradeNotFoundException(String message) {
        super(message);
    }

}
