/*
 * Declares removing a member by uId and member id, reporting through a result callback that
 * carries no data.
 */
package com.calverex.smart.family.member.domain.usecase;

import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;

public interface IRemoveMemberUseCase extends BaseUseCase {
    void removeMember(long uId, long memberId, IFamilyMemberResultCallback callback);
}
