package com.calverex.reactnativesweeper.view.sweepercommon.map;

import android.graphics.Matrix;

/**
 * setSplitBounds takes the end Y before the end X, so callers must pass arguments in that order.
 */
public interface IMapSplitView {


    /**
     * 设置缩略地图分割特征点
     * @param splitStartPointX 分割特征点左上X
     * @param splitStartPointY 分割特征点左上Y
     * @param splitEndPointY 分割特征点右下Y
     * @param splitEndPointX 分割特征点右下X
     */
    void setSplitBounds(float splitStartPointX, float splitStartPointY, float splitEndPointY, float splitEndPointX);

    /**
     *获取地图view的数据矩阵
     * @return matrix
     */
    Matrix getMapMatrix();

    void refresh();
}
