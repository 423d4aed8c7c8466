package com.zk.park.jni;

import com.zk.common.util.ClassUtil;

/**
 * ZKLPRClient 定义和接口函数申明
 *
 */
public class ZKLPRClientService {
	
    /**
     * ZKLPRClient 回调函数，当消息被触发时（类似中断），系统会自动调用。
     */
    public static interface CBInterface {
        /**
         * 设备搜索事件回调
         * @param ip 检索到的设备IP地址（点分格式的ip字符串）
         * @param gateway 检索到的设备默认网关
         * @param mascs 检索到的设备MAC地址（XX XX XX XX XX XX格式的字符串，用空格隔开）
         * @param port 检索到的设备端口
         * @param version 检索到的设备版本号
         * @param sn 检索到的设备序列号（设备名称，字符串用于标示设备的不同显示）
         */
        void OnDeviceFound(String ip, String gateway, String mascs, int port, int version, String sn);
        /**
         * 设备消息事件回调
         * @param hDevice 触发事件的设备句柄
         * @param status 触发事件的消息
         * @param info 触发事件的消息内容
         */
        void OnCommonNotify(long hDevice, int status, String info);
        /**
         * 识别结果事件回调
         * @param hDevice 识别结果的设备句柄
         * @param pVedioInfo 识别触发方式标志（4字节：高2位表示触发模式 0 自动，1手动；低2位表示触发方式 0视频触发、1线圈触发 、2串口触发）
         * @param nIoValue IO数值（低八个字节有效）
         * @param timeStamp 识别抓拍时间戳（低四个字节有效,时间戳时区为GMT+0时间。）
         * @param pPlateInfo 识别结果结构体数组流。
         * @param reserved 附加参数
         * @return 返回结果类型为 int 类型
         * 注意：当前接口函数需要返回 0 ，以表示正确调用了回调函数。
         */
        int OnPlateInfo(long hDevice, long pVedioInfo, int nIoValue, int timeStamp, long pPlateInfo, long reserved);    	
        /**
         * 串口数据事件回调
         * @param hDevice 事件接收串口数据的设备句柄
         * @param data 接收到的串口数据字节流
         * @param dataLen 接收到的串口数据字节流长度
         */
        void OnSerialRecvData(long hDevice, byte[] data, int dataLen);
    }


    /**
     * 调取jni/c++的dll
     * @throws UnsatisfiedLinkError
     * @throws SecurityException
     */
    static {
    	// Picks the "32" or "64" library folder to match the JVM word size, because a native
    	// library built for the other word size cannot be loaded.
    	String modelStr = System.getProperty("sun.arch.data.model");
    	String path = ClassUtil.getClassPath()+"dll/"+modelStr+"/libZKLPRClient.dll";
    	// Runs once when the class is first used; if the file is missing or does not load,
    	// System.load throws UnsatisfiedLinkError and every native method here is unusable.
    	System.load(path);
    }

	/**
	 * 设置识别参数
	 * @param parameter 需要设置的识别参数
	 * @return 返回码
	 */
	public static native int SetPramater(byte[] parameter);
	
	/**
	 * 获取识别参数
	 * @param parameter 输出保存识别参数地址
	 * @return 返回码
	 */
	public static native int GetPramater(byte[] parameter);

    /**
     * 设置动态库的回调函数，用于获取通讯返回数据
     * @param callback 回调函数
     */
    public static native void SetCallback(CBInterface callback);

    /**
     * 重置动态库中的回调函数，剔除回调。
     * @param callback 回调函数
     */
    public static native void ResetCallBack(CBInterface callback);

    /**
     * 获取设备指定的车牌信息
     * @param handle 设备句柄
     * @param dwPlateInfoID 输入ID
     * @param plateInfo 输出车牌信息存放地址
     * @return 返回码
     */
    public static native int GetPlateInfo(long handle, int dwPlateInfoID, byte[] plateInfo);
    /**
     * 启动设备
     * @return 返回码
     */
    public static native int Initialize();
    
    /**
     * 结束设备
     * @return 返回码
     */
    public static native int Finalize();
    /**
     * 启动设备搜索
     * @return 返回码
     */
    public static native int StartFindDevice();
    /**
	 * 停止设备搜索
	 */
    public static native void StopFindDevice();
    
    /**
     * 设置系统时间
     * @param handle 设备句柄
     * @param dateTime GMT +0:00 世界标准时间
     * @return 返回码
     */
    public static native int SetDateTime(long handle,String dateTime);

    /**
     * 打开指定的设备channel 风格
     * @param ip 设备IP
     * @param page 设备主页
     * @param port 设备通讯端口
     * @param userName 设备访问用户名
     * @param passWord 设备访问密码
     * @return 设备句柄
     */
    public static native long OpenDevice(String ip, String page, int port,String userName,String passWord);

    /**
     * 打开指定的设备channel 风格
     * @param ip 设备IP
     * @param page 设备主页
     * @param port 设备通讯端口
     * @param userName 设备访问用户名
     * @param passWord 设备访问密码
     * @param dwChannelType 设备channel值
     * @return 设备句柄
     */
    public static native long OpenDeviceEx(String ip, String page, int port,String userName,String passWord,int dwChannelType);

    /**
     * 关闭指定的设备句柄的链接
     * @param lUserID 设备句柄
     * @return 状态返回码
     */
    public static native int CloseDevice(long lUserID);
    
    /**
     * 关闭指定IP设备的链接
     * @param ip 设备IP
     * @return 状态返回码
     */
    public static native int CloseDeviceByIP(String ip);

    /**
     * 测试设备是否在线
     * @param lUserID  设备句柄
     * @return 设备是否在线。（TRUE 在线，FALSE 不在线）
     */
    public static native int IsDeviceConnected(long lUserID);
    /**
     * 开启直播窗口
     * @param lUserID 设备句柄
     * @param hView 预览窗口句柄ID
     * @return 成功启动返回1，失败为0
     */
    public static native int StartRealPlay(long lUserID, long hView);

    /**
     * 关闭直播窗口预览流
     * @param lUserID 设备句柄
     * @return 状态返回码
     */
    public static native int StopRealPlay(long lUserID);

    /**设置手动触发抓拍和识别
     * @param lUserID 设备句柄
     * @param hevent 触发事件（1-抓拍 2-识别）
     * @return 状态返回码
     */
    public static native int SetPlateInfo(long lUserID,int hevent);
    
	/**
     * 保存当前识别图片,抓拍最新图片jpg文件
     * @param lUserID 设备句柄
     * @param bPlateInfo 车牌号
     * @param filename 保存名称
     * @param fileLen 保存名称长度
     * @return 是否保存成功（0为成功，其它为错误，错误代码参考信息帮助）
     */
    public static native int ImageSaveToJpeg(long lUserID, byte[] bPlateInfo, String filename, int fileLen);
    /**
     * 手动抓拍当前最新图片jpg文件
     * @param lUserID 设备句柄lUserID
     * @param filename 保存名称
     * @return 是否保存成功（0为成功，其它为错误，错误代码参考信息帮助）
     */
    public static native int SaveSnapImageToJpeg(long lUserID,String filename);
 

    /**
     * 设置io口输出，手动控制
     * @param lUserID 设备句柄
     * @param dwOutIndex 输出口索引1-8
     * @param dwAction 输出口索引动作(0-关闭 1-打开)
     * @return 返回码 
     */
    public static native int SetIOOutputAuto (long lUserID, int dwOutIndex, int dwAction);
    /**
	 * 开启串口
     * @param lUserID 设备句柄
     * @param baudRate  波特率参数（9600 或 115200）
     * @return 设备串口句柄（返回0 为失败，其它为成功句柄或已开启句柄）
	 */
    public static native long SerialStart (long lUserID, int baudRate);
    /**
	 * 关闭串口
     * @param lUserID 设备句柄
     * @return 状态返回码
	 */
    public static native int SerialStop (long lUserID);
    /**
	 * 串口写入函数
     * @param serialHandle 串口句柄
     * @param bufferData  待写数据地址
     * @param length 待写数据长度
     * @return 成功写入串口的数据长度
	 */
    public static native int SerialSend (long serialHandle, byte[] bufferData, int length);
    /**
	 * 导入数据函数
     * @param lUserID 设备句柄
     * @param length 数据长度
     * @param handleInfo 附带数据字节流
     * @param handleLen 附带数据字段长度
     * @return 返回码
	 */
    public static native int ImportPlateList (long lUserID, int length, byte[] handleInfo, int handleLen);
    /**
	 * 导出数据函数
     * @param lUserID 设备句柄
     * @param length 待读缓冲区长度
     * @param handleInfo  附带数据字节流
     * @param handleLen   附带数据字段长度
     * @return 实际读取数据长度
	 */
    public static native int ExportPlateList (long lUserID, int length, byte[] handleInfo, int[] handleLen);	

}
