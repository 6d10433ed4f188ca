/*
 * Declares an empty interface with no methods, usable only as a marker.
 */
package com.calverex.smart.family.member.domain.usecase;

public interface BaseUseCase {
}
