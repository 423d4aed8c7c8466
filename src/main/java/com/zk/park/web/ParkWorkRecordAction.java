package com.zk.park.web;

import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkWorkRecordBiz;
import com.zk.park.entity.ParkWorkRecord;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 
 * @ClassName: ParkWorkRecordAction
 * @Description: 上下班记录表
 */
@Controller
@Scope("prototype")
public class ParkWorkRecordAction extends CrudAction<ParkWorkRecord, IParkWorkRecordBiz> {

}
