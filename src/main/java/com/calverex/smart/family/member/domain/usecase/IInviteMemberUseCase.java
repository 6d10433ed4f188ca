/*
 * Declares the invitation flow: resolving an invite code, sending or cancelling invitations,
 * listing invited members, reading invitation messages and checking whether a member can be
 * invited. Operations with no payload report through a result callback; the rest deliver data
 * through a typed data callback.
 */
package com.calverex.smart.family.member.domain.usecase;

import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.smart.family.base.api.bean.InvitationMessageBean;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;

import java.util.List;

public interface IInviteMemberUseCase extends BaseUseCase {

    void getInviteFamilyInfo(String code , IFamilyMemberDataCallback<InviteFamilyInfoBean> callback);

    void sendInvitation(long uId, boolean inviteSubaccount, IFamilyMemberResultCallback callback);

    void getInvitedMembers(long uId, IFamilyMemberDataCallback<List<MemberBean>> callback);

    void getInvitationMessage(long uId, IFamilyMemberDataCallback<InvitationMessageBean> callback);

    /**
     * Cancellation is addressed by an invitation id rather than by a uId.
     */
    void cancelInvitation(long invitationId, IFamilyMemberResultCallback callback);

    /**
     * The answer comes back as a Boolean through the data callback.
     */
    void checkCanInvite(long uId, MemberBean member, IFamilyMemberDataCallback<Boolean> callback);

    /**
     * This, getPendingInvitation and getInvitationMessage all deliver the same
     * InvitationMessageBean type.
     */
    void getLatestInvitationMessage(long uId, IFamilyMemberDataCallback<InvitationMessageBean> callback);

    void getPendingInvitation(long uId, IFamilyMemberDataCallback<InvitationMessageBean> callback);
}
