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
		Properties properties = PropertiesUtil.getProperties();
		String filePath = properties.getProperty("park.photoSavePath");
        File[] roots = File.listRoots();
		boolean diskEffective = false;
        long maxFree = 0;
        String maxFreeRoot="";
        for (File root : roots) {
        	// The path is upper-cased, with "/" read as the separator, because File.listRoots()
        	// gives upper-case drive roots such as "C:\"; a null property here throws
        	// NullPointerException.
        	if(filePath.replace('/', File.separatorChar).toUpperCase().startsWith(root.getPath())&&root.getFreeSpace()>0) {
        		diskEffective = true;
        	}
        	if(maxFree < root.getFreeSpace()) {
        		maxFree = root.getFreeSpace();
        		maxFreeRoot = root.getPath();
        	}
        }
        if(!diskEffective) {
        	// Keeps everything after the first separator and puts it on the root with the most
        	// free space, so "E:\photo" becomes "D:\photo" when D: has the most space.
        	filePath = maxFreeRoot + filePath.substring(filePath.replace('/', File.separatorChar).indexOf(File.separator)+1);
        	PropertiesUtil.setProperty("park.photoSavePath", filePath);
        }
	}

}
