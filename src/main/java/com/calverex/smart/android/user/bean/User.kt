/*
 * Declares an empty class with no properties, constructors or methods.
 */
package com.calverex.smart.android.user.bean

class User
