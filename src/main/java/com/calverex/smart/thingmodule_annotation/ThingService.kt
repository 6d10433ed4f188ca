package com.calverex.smart.thingmodule_annotation

/**
 * Marks a service implementation; the value names the service type it provides.
 */
annotation class ThingService(val value: String)
