/*
 * Contract for purchases: querying goods for a list of VIP price entries, registering a listener
 * for service events, starting a purchase from an activity and releasing resources.
 */
package com.callevex.videoc.router.pay;

import android.app.Activity;

import com.callevex.videoc.router.pay.bean.PurchaseEntity;
import com.callevex.videoc.router.pay.bean.VipPriceBean;
import com.callevex.videoc.router.pay.interfaces.IPayServiceListener;

import java.util.List;

public interface IPayManagerService {

    void getPurchaseGoods(List<VipPriceBean> goodsIdList);

    void addPurchaseServiceListener(IPayServiceListener listener);

    void startPurchase(Activity activity, PurchaseEntity entity);

    void release();
}
