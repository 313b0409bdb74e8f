/*
 * Looks up the request info stored for a path in the shared HostConfig request-info map, returning
 * whatever that map holds for the path.
 */
package com.solvodor.easytrade.core;

import com.solvodor.easytrade.core.config.ConfigurationManagement;
import com.solvodor.easytrade.core.config.HostConfig;

/**
 * @ClassName TradeManage
 * @Description 可以请求信息都在这里
 */
public class TradeManage {

    /**
     * 获取交易请求信息
     */
    public static TradeReqInfo getTradeReqInfo(String path) {
        // No fallback or normalisation of the path; an unknown path gives whatever the map returns
        // for a missing key.
        HostConfig config = ConfigurationManagement.getInstance().getHostConfig();
        return config.getReqInfoMap().get(path);
    }

}
