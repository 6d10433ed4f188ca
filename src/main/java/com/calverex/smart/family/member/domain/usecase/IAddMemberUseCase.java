/*
 * Declares adding a family member from a MemberWrapperBean; the resulting MemberBean comes back
 * through a data callback rather than a return value.
 */
package com.calverex.smart.family.member.domain.usecase;

import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.domain.bean.MemberWrapperBean;

public interface IAddMemberUseCase extends BaseUseCase {
    void addMember(MemberWrapperBean memberWrapperBean, IFamilyMemberDataCallback<MemberBean> callback);
}
