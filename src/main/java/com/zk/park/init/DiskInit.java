package com.zk.park.init;

import com.zk.common.bean.InitRunnable;
import com.zk.common.util.PropertiesUtil;

import java.io.File;
import java.util.Properties;

import org.springframework.stereotype.Component;

/**解决可能磁盘盘符和配置文件中不一致的问题，或磁盘已满的问题
 * @ClassName: DiskInit
 *
 */
@Component
public class DiskInit implements InitRunnable {

	/**
	 * Keeps park.photoSavePath usable when its drive letter does not exist on this machine or that
	 * drive has no free space left.
	 */
	@Override
	public void init() {
		Properties p = PropertiesUtil.getProperties();
		String filePath = p.getProperty("park.photoSavePath");
        File[] files = File.listRoots();
		boolean diskEffective = false;
        long maxFree = 0;
        String maxFileRoot="";
        for (File file : files) {
        	// The path is upper-cased, with "/" read as the separator, because File.listRoots()
        	// gives upper-case drive roots such as "C:\"; a null property here throws
        	// NullPointerException.
        	if(filePath.replace('/', File.separatorChar).toUpperCase().startsWith(file.getPath())&&file.getFreeSpace()>0) {
        		diskEffective = true;
        	}
        	if(maxFree < file.getFreeSpace()) {
        		maxFree = file.getFreeSpace();
        		maxFileRoot = file.getPath();
        	}
        }
        if(!diskEffective) {
        	// Keeps everything after the first separator and puts it on the root with the most
        	// free space, so "E:\photo" becomes "D:\photo" when D: has the most space.
        	filePath = maxFileRoot + filePath.substring(filePath.replace('/', File.separatorChar).indexOf(File.separator)+1);
        	PropertiesUtil.setProperty("park.photoSavePath", filePath);
        }
	}

}
