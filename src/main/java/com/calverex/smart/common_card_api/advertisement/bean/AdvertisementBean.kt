/*
 * Declares an empty class with no properties, constructors or methods.
 */
package com.calverex.smart.common_card_api.advertisement.bean

class AdvertisementBean
