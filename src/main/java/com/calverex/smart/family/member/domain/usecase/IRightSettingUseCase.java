/*
 * Declares reading and updating a member's room and scene permissions, each addressed by uId and
 * member id. Reads return lists of RoomAuthBean or SceneAuthBean through data callbacks; updates
 * pass the chosen items and report only through a result callback.
 */
package com.calverex.smart.family.member.domain.usecase;

import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.base.api.bean.SceneAuthBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;

import java.util.List;

public interface IRightSettingUseCase extends BaseUseCase {
    /**
     * Room selections are passed as Long ids.
     */
    void updateRoomAuth(long uId,
                        long memberId,
                        List<Long> rooms,
                        IFamilyMemberResultCallback callback);

    void getSceneAuthList(long uId,
                          long memberId,
                          IFamilyMemberDataCallback<List<SceneAuthBean>> callback);

    /**
     * Scenes, unlike rooms, are identified by String ids.
     */
    void updateSceneAuth(long uId,
                         long memberId,
                         List<String> scenes,
                         IFamilyMemberResultCallback callback);

    void getRoomAuthList(long uId,
                         long memberId,
                         IFamilyMemberDataCallback<List<RoomAuthBean>> callback);
}
