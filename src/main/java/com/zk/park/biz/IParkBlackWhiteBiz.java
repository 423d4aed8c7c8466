package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkBlackWhite;

import java.util.List;

/**
 * Black and white list service. The list type and its state are Short codes, so callers must use
 * the same code values the stored rows use.
 */
public interface IParkBlackWhiteBiz extends IBaseBiz<ParkBlackWhite> {
    List<ParkBlackWhite> getBlackList(String license, Short state);

    List<ParkBlackWhite> getBlackWhiteListByPrec(Short state, String license, Short entryPrecision);

    /**
     * The list state is a primitive short, so null cannot be passed here.
     */
    String sendBlackWhiteToDev(short state);
}
