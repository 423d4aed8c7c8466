package com.zk.park.dev;

import static org.junit.Assert.assertArrayEquals;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.park.init.ControllerHolderInit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

public class ParkSendCmdTest {

    @BeforeClass
    public static void context() {
        // ParkSendCmd takes ControllerHolderInit from the context when its class loads.
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean(ControllerHolderInit.class);
        context.refresh();
        new ApplicationContextUtil().setApplicationContext(context);
    }

    @Test
    public void frameCarriesLengthAndModbusCrcLowByteFirst() {
        byte[] frame = ParkSendCmd.protocolAssembly(0, 1, 1, new byte[] {0x41});
        assertArrayEquals(new byte[] {(byte) 0xAA, 0x00, 0x05, 0x03, 0x00, 0x01, 0x01, 0x41, (byte) 0xCF, 0x35}, frame);
    }
}
