package com.zk.park.util;

/**
 * CRC-16/MODBUS (reflected polynomial 0xA001, initial value 0xFFFF, no final xor) of the frames
 * sent to the display and voice boards, computed with a lookup table.
 */
public class ParkCRC16Util {

    private static final int[] CRC_TABLE = new int[256];

    static {
        // Entry i is the CRC state after shifting the byte i through eight rounds of the
        // polynomial.
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x0001) != 0) {
                    crc = (crc >>> 1) ^ 0xA001;
                } else {
                    crc = crc >>> 1;
                }
            }
            CRC_TABLE[i] = crc;
        }
    }

    /**
     * Returns the CRC of data[offset] .. data[offset + length - 1] as upper-case hex text without
     * leading zeros (at most four digits, e.g. "4B37" for the ASCII bytes "123456789"). The
     * caller pads it to four digits and sends the low byte first.
     */
    public static String crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        // When length is 0 the loop does not run, and "FFFF", the initial value, is returned.
        for (int i = offset; i < offset + length; i++) {
            // A negative byte sign-extends in the xor, but only its low eight bits reach the table
            // index.
            crc = (crc >>> 8) ^ CRC_TABLE[(crc ^ data[i]) & 0xFF];
        }
        // toHexString drops leading zeros, so 0x0A1B comes out as "A1B".
        return Integer.toHexString(crc & 0xFFFF).toUpperCase();
    }
}
