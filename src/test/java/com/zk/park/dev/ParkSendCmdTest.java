/*
 * Checks that ParkSendCmd.protocolAssembly turns its three numeric arguments and a one-byte
 * payload into one exact frame, compared byte for byte.
 */
package com.zk.park.dev;

import static org.junit.Assert.assertArrayEquals;

import com.zk.park.ParkTestSupport;

import org.junit.Test;

public class ParkSendCmdTest extends ParkTestSupport {

    @Test
    public void frameCarriesLengthAndModbusCrcLowByteFirst() {
        byte[] frame = ParkSendCmd.protocolAssembly(0, 1, 1, new byte[] {0x41});
        assertArrayEquals(new byte[] {(byte) 0xAA, 0x00, 0x05, 0x03, 0x00, 0x01, 0x01, 0x41, (byte) 0xCF, 0x35}, frame);
    }
}
