/*
 * Decodes a 76-byte big-endian result holding one plate. The layout is 20 time bytes and two
 * 4-byte ints, then one tagPLATERESULT. That part holds 24 license bytes, a 4-byte letter count,
 * four 4-byte rect values, a color byte, a double-plate flag byte and 2 reserved bytes. The nested
 * JNA Structure types list a field order for native layout, but unPacket fills their Java fields
 * directly from the byte array.
 */
package com.zk.park.sdk;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class ZK_PlateResultAlpr {
		public byte szTime[] = new byte[20];
		public long nProcessTime;
		public int nPlateNum;
		public tagPLATERESULT plate=new tagPLATERESULT();
		
		public void unPacket(byte[] buffer) {
			int nPos = 0;
			for (int j = 0; j < 20; ++j) {
				this.szTime[j] = buffer[nPos++];
			}

			// Built as an int and then widened to long, so a first byte of 0x80 or more yields a
			// negative value, not a large positive one.
			this.nProcessTime = (buffer[nPos++] & 0xFF) << 24 |
					(buffer[nPos++] & 0xFF) << 16 |
					(buffer[nPos++] & 0xFF) << 8 |
					(buffer[nPos++] & 0xFF);

			// Only one plate is decoded, whatever nPlateNum says.
			this.nPlateNum = (buffer[nPos++] & 0xFF) << 24 |
					(buffer[nPos++] & 0xFF) << 16 |
					(buffer[nPos++] & 0xFF) << 8 |
					(buffer[nPos++] & 0xFF);
			
			for (int j = 0; j < 24; ++j) {
				this.plate.szLicense[j] = buffer[nPos++];
			}
			this.plate.nLetterCount = (buffer[nPos++] & 0xFF) << 24 |
					(buffer[nPos++] & 0xFF) << 16 |
					(buffer[nPos++] & 0xFF) << 8 |
					(buffer[nPos++] & 0xFF);
			
			// The rect values are read in the order left, right, top, bottom.
			this.plate.rect.left = (buffer[nPos++] & 0xFF) << 24 |
					(buffer[nPos++] & 0xFF) << 16 |
					(buffer[nPos++] & 0xFF) << 8 |
					(buffer[nPos++] & 0xFF);

			this.plate.rect.right = (buffer[nPos++] & 0xFF) << 24 |
					(buffer[nPos++] & 0xFF) << 16 |
					(buffer[nPos++] & 0xFF) << 8 |
					(buffer[nPos++] & 0xFF);

			this.plate.rect.top = (buffer[nPos++] & 0xFF) << 24 |
					(buffer[nPos++] & 0xFF) << 16 |
					(buffer[nPos++] & 0xFF) << 8 |
					(buffer[nPos++] & 0xFF);
			
			this.plate.rect.bottom = (buffer[nPos++] & 0xFF) << 24 |
					(buffer[nPos++] & 0xFF) << 16 |
					(buffer[nPos++] & 0xFF) << 8 |
					(buffer[nPos++] & 0xFF);

			this.plate.plateColor=  buffer[nPos++];
			// Any nonzero byte counts as true.
			this.plate.bDoublePlates= (buffer[nPos++] != 0);
			this.plate.reserve[0] = buffer[nPos++];
			this.plate.reserve[1] = buffer[nPos++];
			
		}
		

	public static class tagPLATERESULT extends Structure
	{
		/**
		 * ByReference marks this variant for JNA to pass as a pointer when it is used as a field
		 * or argument.
		 */
		public static class PLATERESULT extends tagPLATERESULT implements Structure.ByReference{}
		public byte[] szLicense = new byte[24];
		public int nLetterCount=0;
		public XRect rect = new XRect();
		public byte plateColor=0;
		public boolean bDoublePlates=false;
		public byte[] reserve = new byte[2];
		 @Override
		 protected List<String> getFieldOrder() { 
			 return Arrays.asList(
						"szLicense",
						"nLetterCount",
						"rect",
						"plateColor",
						"bDoublePlates",
						"reserve"
					);
		 }
		 	
	}
	
	public static class tagLICENSE_PLATE extends Structure
	{
		 public static class LICENSE_PLATE extends tagLICENSE_PLATE implements Structure.ByReference{}
		 @Override
		 protected List<String> getFieldOrder() { 
			 return Arrays.asList(
						"szTime",
						"nProcessTime",
						"nPlateNum",
						"pPlate"
					);
		 }
	}
	
	public static class XRect extends Structure
    {

         public int left;
         public int right;
         public int top;
         public int bottom;

        
        @Override
        protected List<String> getFieldOrder()
        {
            return Arrays.asList(
               
                "left",
                "top",
                "right",
                "bottom" 
            );
        }
		 
         
    }
	

}
