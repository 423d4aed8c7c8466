/*
 * Packs and unpacks one 24-byte record: 16 license bytes, then a from-date and a to-date. Each
 * date is a big-endian 2-byte year followed by one month byte and one day byte. Packet writes
 * starting at nPos, so the buffer needs nPos+24 bytes; unPacket always reads from offset 0.
 */
package com.zk.park.sdk;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class ZKLprBlackWhite {
	public byte[] szLicense = new byte[16];
	public XDate fromDate = new XDate();
	public XDate toDate = new XDate();
	
	public void Packet( byte[] buffer, int nPos){
	   
		for(int k =0; k<16; ++k) {
			buffer[nPos++] =(this.szLicense[k]);
		}
		// Year 300 (0x012C) is written as 0x01 and then 0x2C; month and day keep only their low 8
		// bits.
		buffer[nPos++] = ((byte) ((this.fromDate.nYear >> 8) & 0xFF));
		buffer[nPos++] = ((byte) ((this.fromDate.nYear) & 0xFF));
		buffer[nPos++] = ((byte) (this.fromDate.nMonth));
		buffer[nPos++] = ((byte) (this.fromDate.nDay));
		buffer[nPos++] = ((byte) ((this.toDate.nYear >> 8) & 0xFF));
		buffer[nPos++] = ((byte) ((this.toDate.nYear) & 0xFF));
		buffer[nPos++] = ((byte) (this.toDate.nMonth));
		buffer[nPos++] = ((byte) (this.toDate.nDay));
	}
	
	public void unPacket(byte[] buffer) {
		int nPos = 0;
		for (int k = 0; k < 16; ++k) {
			this.szLicense[k] = buffer[nPos++];
		}
		this.fromDate.nYear = (short) (((buffer[nPos++] & 0xFF) << 8) | (buffer[nPos++] & 0xFF));
		this.fromDate.nMonth = (char) buffer[nPos++];
		this.fromDate.nDay = (char) buffer[nPos++];
		this.toDate.nYear = (short) (((buffer[nPos++] & 0xFF) << 8) | (buffer[nPos++] & 0xFF));
		this.toDate.nMonth = (char) buffer[nPos++];
		this.toDate.nDay = (char) buffer[nPos++];
	}
	
	public static class XDate extends Structure
	{
		public short nYear = 0;
		public char nMonth = 0;
		public char nDay = 0;

		@Override
		protected List<String> getFieldOrder()
		{
			return Arrays.asList(new String[] {
				"nYear",
				"nMonth",
				"nDay",
			});
		}
	}
}
