/*
 * Declares a generic callback interface over T with no members.
 */
package com.calverex.smart.thingsmart_device_detail.api

interface IResultCallback<T>
