/*
 * Holds three string type tags, number, text and uri, and a marker annotation kept only in source.
 */
package com.calverex.reactnativesweeper.view.sweepercommon.map;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SplitPropertyEnum {
    public static final String NUMBER_TYPE = "number";
    public static final String TEXT_TYPE = "text";
    public static final String URI_TYPE = "uri";

    /**
     * SOURCE retention drops this annotation at compile time, so it is invisible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SplitPropertyType {
    }
}
