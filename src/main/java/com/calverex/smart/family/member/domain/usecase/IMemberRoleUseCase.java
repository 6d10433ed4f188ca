/*
 * Declares a role check that takes no arguments and reports a Boolean through the callback.
 */
package com.calverex.smart.family.member.domain.usecase;

import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;

public interface IMemberRoleUseCase extends BaseUseCase {
    void checkMemberRole(IFamilyMemberDataCallback<Boolean> callback);
}
