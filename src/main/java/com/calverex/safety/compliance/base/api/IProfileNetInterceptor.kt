/*
 * A Kotlin interface with no members declared in its body.
 */
package com.calverex.safety.compliance.base.api

interface IProfileNetInterceptor
