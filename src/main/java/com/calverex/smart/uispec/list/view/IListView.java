/*
 * Declares a single callback that hands a view the list of item beans to display.
 */
package com.calverex.smart.uispec.list.view;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

public interface IListView {

    /**
     * show items of list
     */
    void showItems(List<IUIItemBean> items);
}
