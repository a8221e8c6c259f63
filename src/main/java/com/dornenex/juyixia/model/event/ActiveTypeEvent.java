/*
 * Carries one ActiveType along with a flag saying whether it is being added or removed. Neither is
 * set by a constructor, so the flag defaults to false (remove) until setIs_add is called.
 */
package com.dornenex.juyixia.model.event;

import com.dornenex.juyixia.model.ActiveType;

public class ActiveTypeEvent {
    /**
     * is_add=true,添加活动类型
     *  is_add=false 删除活动类型
     */
    private boolean is_add;
    private ActiveType activeType;
    public boolean is_add() {
        return is_add;
    }
    public void setIs_add(boolean is_add) {
        this.is_add = is_add;
    }
    public ActiveType getActiveType() {
        return activeType;
    }
    public void setActiveType(ActiveType activeType) {
        this.activeType = activeType;
    }
}
