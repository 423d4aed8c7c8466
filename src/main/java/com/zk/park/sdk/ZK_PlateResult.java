/*
 * Decodes a fixed 128-byte big-endian record into public fields. unPacket reads, in field order,
 * seven 4-byte ints (offsets 0–27), 16 plate bytes (28–43), six more ints (44–67) and 60 reserved
 * bytes (68–127). A buffer shorter than 128 bytes throws ArrayIndexOutOfBoundsException.
 */
package com.zk.park.sdk;

public class ZK_PlateResult {
		public int alarm_type;
		public int alarm_ip;
		public int cur_time;
		public int jpeg_length;
		
		public int jpeg_width;
		public int  jpeg_height;
		public int has_plate;
		public byte plate_number[] = new byte[16];
		
		public int plate_color;
		public int plate_top;
		public int plate_bottom;
		public int plate_left;
		
		public int plate_right;
		public int past_result_fromTFcard;
		public byte reserved[] = new byte[60];
	
	public void unPacket(byte[] buffer) {
		int nPos = 0;
		// Java evaluates operands left to right, so the four nPos++ reads take bytes in order,
		// most significant first. Bytes 00 00 01 2C give 300, and a first byte of 0x80 or more
		// gives a negative int.
		this.alarm_type = (buffer[nPos++] & 0xFF) << 24 |
				(buffer[nPos++] & 0xFF) << 16 |
				(buffer[nPos++] & 0xFF) << 8 |
				(buffer[nPos++] & 0xFF);

		this.alarm_ip = (buffer[nPos++] & 0xFF) << 24 |
				(buffer[nPos++] & 0xFF) << 16 |
				(buffer[nPos++] & 0xFF) << 8 |
				(buffer[nPos++] & 0xFF);

		this.cur_time = (buffer[nPos++] & 0xFF) << 24 |
				(buffer[nPos++] & 0xFF) << 16 |
				(buffer[nPos++] & 0xFF) << 8 |
				(buffer[nPos++] & 0xFF);

		this.jpeg_length = (buffer[nPos++] & 0xFF) << 24 |
				(buffer[nPos++] & 0xFF) << 16 |
				(buffer[nPos++] & 0xFF) << 8 |
				(buffer[nPos++] & 0xFF);

		this.jpeg_width = (buffer[nPos++] & 0xFF) << 24 |
				(buffer[nPos++] & 0xFF) << 16 |
				(buffer[nPos++] & 0xFF) << 8 |
				(buffer[nPos++] & 0xFF);

		this.jpeg_height = (buffer[nPos++] & 0xFF) << 24 |
				(buffer[nPos++] & 0xFF) << 16 |
				(buffer[nPos++] & 0xFF) << 8 |
				(buffer[nPos++] & 0xFF);

		this.has_plate = (buffer[nPos++] & 0xFF) << 24 |
				(buffer[nPos++] & 0xFF) << 16 |
				(buffer[nPos++] & 0xFF) << 8 |
				(buffer[nPos++] & 0xFF);
		// Plate bytes are copied raw, with no character decoding here.
		for (int i = 0; i < 16; ++i) {
			this.plate_number[i] = buffer[nPos++];
		}
		this.plate_color = (buffer[nPos++] & 0xFF) << 24 |
				(buffer[nPos++] & 0xFF) << 16 |
				(buffer[nPos++] & 0xFF) << 8 |
				(buffer[nPos++] & 0xFF);

		this.plate_top = (buffer[nPos++] & 0xFF) << 24 |
				(buffer[nPos++] & 0xFF) << 16 |
				(buffer[nPos++] & 0xFF) << 8 |
				(buffer[nPos++] & 0xFF);

		this.plate_bottom = (buffer[nPos++] & 0xFF) << 24 |
				(buffer[nPos++] & 0xFF) << 16 |
				(buffer[nPos++] & 0xFF) << 8 |
				(buffer[nPos++] & 0xFF);

		this.plate_left = (buffer[nPos++] & 0xFF) << 24 |
				(buffer[nPos++] & 0xFF) << 16 |
				(buffer[nPos++] & 0xFF) << 8 |
				(buffer[nPos++] & 0xFF);

		this.plate_right = (buffer[nPos++] & 0xFF) << 24 |
				(buffer[nPos++] & 0xFF) << 16 |
				(buffer[nPos++] & 0xFF) << 8 |
				(buffer[nPos++] & 0xFF);

		this.past_result_fromTFcard = (buffer[nPos++] & 0xFF) << 24 |
				(buffer[nPos++] & 0xFF) << 16 |
				(buffer[nPos++] & 0xFF) << 8 |
				(buffer[nPos++] & 0xFF);

		// Reserved bytes are copied as they are; they end the record at byte 128.
		for (int i = 0; i < 60; ++i) {
			this.reserved[i] = buffer[nPos++];
		}
	}
	 
}
