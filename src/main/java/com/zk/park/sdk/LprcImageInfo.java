/*
 * Reads and writes an image record in a byte buffer. The record is four big-endian ints (width,
 * height, pitch, pixel format) followed by uHeight*uPitch pixel bytes, so it spans 16 +
 * uHeight*uPitch bytes.
 */
package com.zk.park.sdk;

public class LprcImageInfo {
	int uWidth;// 图象宽度 
	int uHeight;// 图象高度 
	int uPitch;// 图象pitch 
	int uPixFmt;// 图象的象素格式
	/**
	 * Holds the pixel rows; unPacket sizes it to exactly uHeight*uPitch.
	 */
	byte[] pBuffer;
	
	public void unPacket(byte[] buffer){
		int nPos = 0;

		uWidth = ((buffer[nPos++]&0xff) <<24) | ((buffer[nPos++]&0xff) <<16) 
			| ((buffer[nPos++]&0xff) <<8) | (buffer[nPos++]&0xff);

		uHeight = ((buffer[nPos++]&0xff) <<24) | ((buffer[nPos++]&0xff) <<16) 
		| ((buffer[nPos++]&0xff) <<8) | (buffer[nPos++]&0xff);
		
		uPitch = ((buffer[nPos++]&0xff) <<24) | ((buffer[nPos++]&0xff) <<16) 
		| ((buffer[nPos++]&0xff) <<8) | (buffer[nPos++]&0xff);
		
		uPixFmt = ((buffer[nPos++]&0xff) <<24) | ((buffer[nPos++]&0xff) <<16) 
		| ((buffer[nPos++]&0xff) <<8) | (buffer[nPos++]&0xff);
		
		// The pixel byte count comes from the decoded header. For example, height 480 and pitch
		// 1920 give 921,600 bytes read from offset 16. The input must hold at least 16 more bytes
		// than that, or indexing throws.
		pBuffer = new byte[uHeight*uPitch];
		for (int i = 0; i < uHeight*uPitch; i++)
		{
			pBuffer[i] =buffer[nPos++];
		}
	}
	/**
	 * The caller supplies a buffer of at least 16 + uHeight*uPitch bytes, and pBuffer must hold at
	 * least uHeight*uPitch bytes.
	 */
	public void Packet(byte[] buffer){
		int npos = 0;
		
		buffer[npos++] = (byte)((uWidth >> 24)&0xff) ;
		buffer[npos++] = (byte)((uWidth >> 16)&0xff) ;
		buffer[npos++] = (byte)((uWidth >> 8)&0xff);
		buffer[npos++] = (byte)(uWidth&0xff);
		
		buffer[npos++] = (byte)((uHeight >> 24)&0xff);
		buffer[npos++] = (byte)((uHeight >> 16)&0xff);
		buffer[npos++] = (byte)((uHeight >> 8)&0xff);
		buffer[npos++] = (byte)(uHeight&0xff);
		
		buffer[npos++] = (byte)((uPitch >> 24)&0xff);
		buffer[npos++] = (byte)((uPitch >> 16)&0xff);
		buffer[npos++] = (byte)((uPitch >> 8)&0xff);
		buffer[npos++] = (byte)(uPitch&0xff);
		
		buffer[npos++] = (byte)((uPixFmt >> 24)&0xff);
		buffer[npos++] = (byte)((uPixFmt >> 16)&0xff);
		buffer[npos++] = (byte)((uPixFmt >> 8)&0xff);
		buffer[npos++] = (byte)(uPixFmt&0xff);
		
		for (int i = 0; i < uHeight*uPitch; i++)
		{
			buffer[npos++] =pBuffer[i];
		}
	}
}
