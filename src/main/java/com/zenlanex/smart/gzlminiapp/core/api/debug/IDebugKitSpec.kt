package com.zenlanex.smart.gzlminiapp.core.api.debug

interface IDebugKitSpec {
    /**
     * gzlTag is nullable, so implementations must handle a null tag.
     */
    fun setDebugTag(gzlTag: String?)
}
