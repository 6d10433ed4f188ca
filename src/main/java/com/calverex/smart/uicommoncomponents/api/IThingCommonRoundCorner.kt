/*
 * Declares an interface with no members, so it only marks types.
 */
package com.calverex.smart.uicommoncomponents.api

interface IThingCommonRoundCorner
