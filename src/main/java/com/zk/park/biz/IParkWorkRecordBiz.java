/*
 * Work record service that adds one void operation driven by a pavilion entity, on top of the
 * generic ParkWorkRecord operations.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkWorkRecord;

public interface IParkWorkRecordBiz extends IBaseBiz<ParkWorkRecord> {

    /**
     * 切换上一个班次 和 开始一个新的班次
     *
     * @param parkPavilio
     */
    void addWorkRecord(ParkPavilio parkPavilio);

}
