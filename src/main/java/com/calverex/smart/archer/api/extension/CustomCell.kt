/*
 * Declares an empty class with no properties, constructors or methods.
 */
package com.calverex.smart.archer.api.extension

class CustomCell
