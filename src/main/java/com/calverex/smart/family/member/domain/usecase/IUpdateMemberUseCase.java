package com.calverex.smart.family.member.domain.usecase;

import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.member.domain.bean.MemberWrapperBean;

public interface IUpdateMemberUseCase extends BaseUseCase {

    /**
     * This takes the same wrapper type as addMember, but the callback carries no data.
     */
    void updateMember(MemberWrapperBean memberWrapperBean, IFamilyMemberResultCallback callback);
}
