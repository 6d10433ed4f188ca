/*
 * Declares an empty interface with no members, usable only as a marker.
 */
package com.calverex.smart.common_card_api.weather.callback

interface IWeatherCallback
