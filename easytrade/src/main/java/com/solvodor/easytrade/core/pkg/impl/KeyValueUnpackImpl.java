package com.solvodor.easytrade.core.pkg.impl;

import com.solvodor.common.util.StringUtils;
import com.solvodor.easytrade.core.pkg.Unpack;

import java.util.HashMap;
import java.util.Map;

/**
 * key=value对解析器
 *
 */
public class KeyValueUnpackImpl implements Unpack {

    public Map<String, Object> unpack(String param) {

        // key=value&key=value 格式 解析
        if (StringUtils.isBlank(param)) {
            // Blank input yields an empty mutable map, never null.
            return new HashMap<String, Object>(0);
        }
        String[] params = param.split("&");
        Map<String, Object> map = new HashMap<String, Object>(16);
        for (int i = 0; i < params.length; i++) {
            String str = params[i];
            // limit 2 splits at the first '=' only and keeps an empty value such as "key="
            String[] elem = str.split("=", 2);
            // A pair without '=' stores an empty value. A later duplicate key overwrites an
            // earlier one, and "a=1=2" stores "1=2".
            map.put(elem[0], elem.length > 1 ? elem[1] : "");
        }
        return map;
    }
}
