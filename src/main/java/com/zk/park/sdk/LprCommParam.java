/*
 * Holds one int, HandIdMaxCount, and converts it to and from the first four bytes of a buffer,
 * most significant byte first.
 */
package com.zk.park.sdk;

public class LprCommParam {
	public int HandIdMaxCount;
	public void Packet(byte[] pBuf)
	{
		int nPos = 0;
		pBuf[nPos++] = (byte)((HandIdMaxCount >> 24) &0xff );
		pBuf[nPos++] = (byte)((HandIdMaxCount >> 16) &0xff );
		pBuf[nPos++] = (byte)((HandIdMaxCount >> 8) &0xff );
		pBuf[nPos++] = (byte)(HandIdMaxCount &0xff);
	}
	public void UnPacket(byte[] pBuf)
	{
		int nPos = 0;

		// Masking each byte with 0xff stops sign extension from setting the high bits of the
		// result.
		HandIdMaxCount = ((pBuf[nPos++]&0xff) <<24) | ((pBuf[nPos++]&0xff) <<16) 
		| ((pBuf[nPos++]&0xff) <<8) | (pBuf[nPos++]&0xff);

	}

}
