package com.zenlanex.smart.gzlminiapp.core.api.pullrefresh

/**
 * A page fragment that can scroll for the mini-app: Za tells whether it serves the given tag.
 */
interface IUniScrollManagerSpec {
    fun Za(tag: String?): Boolean
}
