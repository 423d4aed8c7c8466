/*
 * Looks up ParkPavilio rows, and the ParkDevice rows tied to an IP address, through HQL statements
 * that SQLUtil loads by key. Each method fetches the statement text, builds the positional
 * argument list and passes both to the inherited BaseDao.find. No state is kept between calls.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkPavilioDao;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkPavilio;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ParkPavilioDao extends BaseDao<ParkPavilio> implements IParkPavilioDao {

	@Override
	public List<ParkDevice> getParkDeviceByParkPavilio(String ipAddress) {
		String hql =SQLUtil.getHQL("park.parkPavilioDao.getParkDeviceByParkPavilio");
		return this.find(hql,ipAddress);
	}
	@Override
	public List<ParkPavilio> getPavilioByIdAndAvoption(Integer id,String avoption) {
		String hql =SQLUtil.getHQL("park.ParkPavilioDao.getPavilioByIdAndAvoption");
		// The string flag is parsed into a Short before binding. A value that is not a base-10
		// short, such as "yes" or "70000", throws NumberFormatException before any query runs.
		Object[] args={id,Short.parseShort(avoption)};
		return this.find(hql,args);
	}
	@Override
	public List<ParkPavilio> getByIdAndWidechannel(Integer id,Short widechannelFlag) {
		String hql =SQLUtil.getHQL("park.ParkPavilioDao.getByIdAndWidechannel");
		Object[] args={id,widechannelFlag};
		return this.find(hql,args);
	}
	
	@Override
	public List<ParkPavilio> getByParkLotId(Integer id) {
		String hql =SQLUtil.getHQL("park.ParkPavilioDao.getByParkLotId");
		return this.find(hql,new Object[]{id});
	}
	
	@Override
	public List<ParkPavilio> getByParkEntId(Integer id) {
		String hql =SQLUtil.getHQL("park.ParkPavilioDao.getByParkEntId");
		return this.find(hql,new Object[]{id});
	}
}
