package com.calverex.smart.android.device.bean;

/**
 * One data point of a product's schema: its type ("bool", "value", "string", "enum", "bitmap")
 * and its property JSON (an enum's names are in its "range" array).
 */
public class SchemaBean {
    public String schemaType;
    public String property;

    public String getSchemaType() {
        return schemaType;
    }

    public String getProperty() {
        return property;
    }
}
