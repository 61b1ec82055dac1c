/*
 * Replacement of OkGo's HttpParams (OkGo is not served): form fields of a request, in insertion order;
 * a key may hold several values (sent as repeated fields).
 */
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    /**
     * The isReplace flag is ignored here: the key's values are always replaced, where OkGo appends
     * the value when isReplace is false.
     */
    public void put(String key, String value, boolean... isReplace) {
        List<String> values = new ArrayList<>();
        values.add(value == null ? "" : value);
        urlParamsMap.put(key, values);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value));
    }

    public void putUrlParams(String key, List<String> values) {
        urlParamsMap.put(key, new ArrayList<>(values));
    }

    public void put(HttpParams params) {
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            urlParamsMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }
}
