/*
 * Saves a channel's settings and can copy a fixed set of its flags to other channels, scoped by
 * the applyTo code. After saving, it checks for an open work record on the saved channel and
 * creates one only if none exists. Lookups for devices and for channels by area with a pass value
 * or wide-channel flag go straight to the DAO. The class is transactional, so each edit and its
 * copying run together.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkParkingAreaBiz;
import com.zk.park.biz.IParkParkingLotBiz;
import com.zk.park.biz.IParkPavilioBiz;
import com.zk.park.biz.IParkShiftDefinitionBiz;
import com.zk.park.biz.IParkWorkRecordBiz;
import com.zk.park.dao.IParkPavilioDao;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkParkingLot;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkWorkRecord;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 分区下的通道Biz
 */
@Service
@Transactional
public class ParkPavilioBiz extends BaseBiz<ParkPavilio, IParkPavilioDao> implements IParkPavilioBiz {

    //停车场
    @Autowired
    private IParkParkingLotBiz parkParkingLotBiz;

    // 停车区域Biz
    @Autowired
    private IParkParkingAreaBiz parkParkingAreaBiz;

    /**
     * Injected but not used by any method here.
     */
    @Autowired
    private IParkShiftDefinitionBiz parkShiftDefinitionBiz;
    /**
     * Used by edit to find or create the work record of the saved channel.
     */
    @Autowired
    private IParkWorkRecordBiz parkWorkRecordBiz;

    /**
     * 查询通道下设备
     */
    @Override
    public List<ParkDevice> getParkDeviceByParkPavilio(String ipAddress) {
        return dao.getParkDeviceByParkPavilio(ipAddress);
    }

    /**
     * 根据区域id及过闸权值查询出入通道
     */
    @Override
    public List<ParkPavilio> getPavilioByIdAndAvoption(Integer id, String avoption) {
        return dao.getPavilioByIdAndAvoption(id, avoption);
    }

    /**
     * 根据区域id及是否宽通道出入查询出入通道
     */
    @Override
    public List<ParkPavilio> getByIdAndWidechannel(Integer id, Short widechannelFlag) {
        return dao.getByIdAndWidechannel(id, widechannelFlag);
    }

    /**
     * 保存通道，并按applyTo把参数应用到其他通道
     */
    @Override
    public void edit(ParkPavilio entity, String applyTo) {
        // The IP address is normalized through ParkCommonUtil.checkIPAddress before any merge.
        entity.setIpAddress(ParkCommonUtil.checkIPAddress(entity.getIpAddress()));
        List<ParkPavilio> parkPavilioList = null;
        ParkPavilio parkPavilioEx = null;
        // Codes are "0" for this channel, "1" for the same parking lot and "3" for the same
        // entrance area; any other value, including null, applies to all channels.
        if ("0".equals(applyTo)) {//只改当前车道
            parkPavilioEx = dao.merge(entity);
        } else if ("1".equals(applyTo)) {// 改当前停车场全部车道
            parkPavilioEx = dao.merge(entity);
            Integer entranceAreaId = entity.getParkEntranceArea().getId();
            //停车场id
            Integer parkLotId = parkParkingLotBiz.getByEntId(entranceAreaId).get(0).getId();
            parkPavilioList = dao.getByParkLotId(parkLotId);
            setParam(parkPavilioList, entity);
        } else if ("3".equals(applyTo)) {// 改当前区域全部车道
            parkPavilioEx = dao.merge(entity);
            Integer entranceAreaId = entity.getParkEntranceArea().getId();
            parkPavilioList = dao.getByParkEntId(entranceAreaId);
            setParam(parkPavilioList, entity);
        } else { // 改全部车道
            parkPavilioEx = dao.merge(entity);
            parkPavilioList = getAll();
            setParam(parkPavilioList, entity);
        }
        // Looks for a work record of the saved channel whose handover state is
        // WORKRECORD_HANDOVERSTATE_YES; the saved copy's id is used because merge returns the
        // persisted instance.
        ParkWorkRecord openWorkRecord = parkWorkRecordBiz.findUniqueByProperties(
                new String[]{"handoverState", "pavilioId"},
                new Object[]{ParkConstUtil.WORKRECORD_HANDOVERSTATE_YES,
                        parkPavilioEx.getId()});
        // Creating the record only when none is found keeps repeated edits from adding duplicate
        // work records.
        if (Validator.isNull(openWorkRecord)) {
            //未生成此次班次的值班人员开工记录
            //这是才生成下一次班的开工记录
            parkWorkRecordBiz.addWorkRecord(parkPavilioEx);
        }
    }

    /**
     * 将通道参数复制到列表中的各通道并保存
     *
     * @param parkPavilioList
     * @param entity
     */
    public void setParam(List<ParkPavilio> parkPavilioList, ParkPavilio entity) {
        // A null list is skipped. Only the eight flags below are copied; every other field of each
        // channel is kept.
        if (Validator.isNotNull(parkPavilioList)) {
            for (ParkPavilio pp : parkPavilioList) {
                // 临停免费
                pp.setTemporaryCarFree(entity.getTemporaryCarFree());
                // 自定义显示端口
                pp.setCustomDisplayPort(entity.getCustomDisplayPort());
                // 替换班
                pp.setReplacement(entity.getReplacement());
                // 手工开闸标识
                pp.setOpengagebyhandFlag(entity.getOpengagebyhandFlag());
                // 临时车快速出场标识
                pp.setTempcarQuickoutFlag(entity.getTempcarQuickoutFlag());
                // 指纹核实标识
                pp.setFingerVerificationflag(entity.getFingerVerificationflag());
                // 是否是宽通道出入口
                pp.setWidechannelFlag(entity.getWidechannelFlag());
                // 单通道标识
                pp.setOnechannelFlag(entity.getOnechannelFlag());
                // 更新
                dao.merge(pp);
            }
        }
    }
}
