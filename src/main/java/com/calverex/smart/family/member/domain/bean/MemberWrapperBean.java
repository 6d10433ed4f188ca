/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.calverex.smart.family.member.domain.bean;

public class MemberWrapperBean {
}
