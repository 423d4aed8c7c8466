package com.zk.park.web;

import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkParkingMeterSideBiz;
import com.zk.park.entity.ParkParkingMeterSide;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 停车计费表边Controller
 * 
 */
@Controller
@Scope("prototype")
public class ParkParkingMeterSideAction extends CrudAction<ParkParkingMeterSide, IParkParkingMeterSideBiz> {

	
}
