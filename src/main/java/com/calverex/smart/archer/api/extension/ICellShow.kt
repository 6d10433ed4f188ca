/*
 * Declares an empty interface with no members, usable only as a marker.
 */
package com.calverex.smart.archer.api.extension

interface ICellShow
