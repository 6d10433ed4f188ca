/*
 * Declares member queries keyed by a uId or a member id; each returns void and hands its result to
 * a typed data callback.
 */
package com.calverex.smart.family.member.domain.usecase;

import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.MemberDeviceBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;

import java.util.List;
import java.util.Map;

/**
 * 家庭成员管理管理UseCase
 */
public interface IFamilyMemberUseCase {

    void getMemberDetail(long uId, long memberId, IFamilyMemberDataCallback<MemberBean> callback);

    void getMembers(long uId, IFamilyMemberDataCallback<List<MemberBean>> callback);

    void getMember(long memberId, IFamilyMemberDataCallback<MemberBean> callback);

    /**
     * Devices come back grouped, with each String key mapping to a list of MemberDeviceBean.
     */
    void getMemberDevices(long memberId, IFamilyMemberDataCallback<Map<String, List<MemberDeviceBean>>> callback);
}
