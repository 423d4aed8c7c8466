/*
 * Entrance area service that adds a lookup with no parameters, returning entrance areas as a list.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkEntranceArea;

import java.util.List;

public interface IParkEntranceAreaBiz extends IBaseBiz<ParkEntranceArea> {
    List<ParkEntranceArea> getEntranceAreaList();
}
