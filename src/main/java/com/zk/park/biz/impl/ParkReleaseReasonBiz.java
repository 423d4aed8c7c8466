package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkReleaseReasonBiz;
import com.zk.park.dao.IParkReleaseReasonDao;
import com.zk.park.entity.ParkReleaseReason;

import org.springframework.stereotype.Service;

/**
 * 放行原因Biz
 */
@Service
public class ParkReleaseReasonBiz extends BaseBiz<ParkReleaseReason, IParkReleaseReasonDao> implements IParkReleaseReasonBiz {
}
