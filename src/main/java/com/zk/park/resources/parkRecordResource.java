/*
 * Exposes two GET endpoints that report a plate read at entry or exit. Each reads form parameters
 * and resolves the reporting device by its IP address. It then packs the values into a
 * ParkProcessParameter and hands it to the check-in or check-out service. The reply is "SUCCESS"
 * or the exception's message as plain text.
 */
package com.zk.park.resources;

import com.zk.park.bean.ParkProcessParameter;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkRecordoutBiz;
import com.zk.park.entity.ParkDevice;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * parkRecordResource.java
 *
 */
@Component
@Path("/park_record")
public class parkRecordResource
{
	/**
	 * JAX-RS injects the request per call; the endpoints read only its parameters.
	 */
	@Context
	HttpServletRequest request;
	@Context
	HttpServletResponse response;
	@Autowired
	IParkRecordinBiz parkRecordinBiz;
	@Autowired
	IParkRecordoutBiz parkRecordoutBiz;
	@Autowired
	IParkDeviceBiz parkDeviceBiz;
	private static Logger logger = Logger.getLogger(parkRecordResource.class);

	@GET
	@Path("/addRecordin")
	@Produces("text/html")
	@Consumes("application/x-www-form-urlencoded")
	public String checkinProcess()
	{
		String carNumber = request.getParameter("carNumber");
		String phoPath = request.getParameter("phoPath");
		String deviceIp = request.getParameter("deviceIp");
		String checkinTime = request.getParameter("checkinTime");
		try
		{
			// Timestamp.valueOf needs the yyyy-[m]m-[d]d hh:mm:ss[.f...] form. A null or malformed
			// checkinTime throws IllegalArgumentException, which lands in the catch below and
			// becomes the response body.
			Timestamp inTime = Timestamp.valueOf(checkinTime);
			logger.info("deviceIp="+deviceIp);
			// Takes the first device whose ipAddress matches the caller's deviceIp. No match makes
			// get(0) throw, so the reply is that exception's message rather than "SUCCESS".
			ParkDevice parkDevice = parkDeviceBiz.findBy("ipAddress", deviceIp).get(0);
			ParkProcessParameter parameter = new ParkProcessParameter();
			parameter.setLicense(carNumber);
			parameter.setPhotoPath(phoPath);
			parameter.setDevice(parkDevice);
			parameter.setCheckinTime(inTime);
			parkRecordinBiz.checkinProcess(parameter);
			return "SUCCESS";
		}
		catch (Exception e)
		{
			// Every failure, whether parsing, lookup or service, becomes a plain-text reply, so
			// callers have to compare the body with "SUCCESS".
			logger.error("exception",e);
			return e.getMessage();
		}
	}

	@GET
	@Path("/addRecordout")
	@Produces("text/html")
	@Consumes("application/x-www-form-urlencoded")
	public String checkoutProcess()
	{
		String carNumber = request.getParameter("carNumber");
		String phoPath = request.getParameter("phoPath");
		String deviceIp = request.getParameter("deviceIp");
		String checkoutTime = request.getParameter("checkoutTime");
		try
		{
			// Uses the same device lookup as check-in. Here the time is parsed while building the
			// parameter, so a bad checkoutTime also ends in the catch.
			ParkDevice parkDevice = parkDeviceBiz.findBy("ipAddress", deviceIp).get(0);
			ParkProcessParameter parameter = new ParkProcessParameter();
			parameter.setCheckoutTime(Timestamp.valueOf(checkoutTime));
			parameter.setLicense(carNumber);
			parameter.setPhotoPath(phoPath);
			parameter.setDevice(parkDevice);
			parkRecordoutBiz.checkoutProcess(parameter);
			return "SUCCESS";
		}
		catch (Exception e)
		{
			logger.error("exception",e);
			return e.getMessage();
		}
	}
}
