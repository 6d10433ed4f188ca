package com.calverex.smart.sdk.bean;

import com.calverex.smart.android.device.bean.SchemaBean;

import java.util.Map;

/**
 * A product as the cloud describes it: its id, capability flags and its data point schema.
 */
public class ProductBean {
    public String id;
    public int capability;
    public SchemaInfo schemaInfo;

    public String getId() {
        return id;
    }

    public int getCapability() {
        return capability;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    /**
     * The product's data points, keyed by dp id ("1", "101", ...).
     */
    public static class SchemaInfo {
        public Map<String, SchemaBean> schemaMap;

        public Map<String, SchemaBean> getSchemaMap() {
            return schemaMap;
        }
    }
}
