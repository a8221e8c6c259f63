/*
 * Carries a list of Active plans together with one ShopPara. Both are set through setters and read
 * back through getters, and each stays null until it is set.
 */
package com.dornenex.juyixia.model.event;

import com.dornenex.juyixia.model.Active;
import com.dornenex.juyixia.model.ShopPara;

import java.util.List;

public class ActivePlanEvent {
    private List<Active> plans;
    private ShopPara shopPara;
    public List<Active> getPlans() {
        return plans;
    }
    public void setPlans(List<Active> plans) {
        this.plans = plans;
    }
    public ShopPara getShopPara() {
        return shopPara;
    }
    public void setShopPara(ShopPara shopPara) {
        this.shopPara = shopPara;
    }
    
    
}
