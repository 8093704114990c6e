/*
 * Scans the raw string for name={value} pairs and keeps only resultStatus and result; memo and
 * unknown names are skipped, a null input scans as empty, and a repeated name keeps its last
 * value.
 */
package com.garnovan.app.android.entity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay's result string, "resultStatus={9000};memo={...};result={...}", split into its parts.
 * A part that is missing stays null.
 */
public class PayResult {
    /**
     * A lazy value ends only at a } followed by ;name={ or the end, so braces may appear inside:
     * result={a{b}};memo={} gives result a{b}.
     */
    private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)");

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        Matcher matcher = PART.matcher(rawResult == null ? "" : rawResult);
        while (matcher.find()) {
            if ("resultStatus".equals(matcher.group(1))) {
                resultStatus = matcher.group(2);
            } else if ("result".equals(matcher.group(1))) {
                result = matcher.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
