package com.zk.park.sdk;

/**
 * Plate result of the cameras whose records are 168 to 179 bytes long. Only the first 168 bytes
 * are read, big-endian as in ZK_PlateResult: 16 plate bytes, 8 colour-name bytes, 6 ints, the
 * recognition time as 6 ints, 96 reserved bytes.
 */
public class PlateResult {
    /**
     * unPacket writes exactly 16, 8 and 96 bytes into these arrays, so replacing them with shorter
     * arrays throws.
     */
    public byte license[] = new byte[16];//车牌号码
    public byte color[] = new byte[8];//车牌颜色
    public int nColor;//车牌颜色序号
    public int nType;//车牌类型
    public int nConfidence;//可信度
    public int nBright;//亮度
    public int nDirection;//运动方向
    public int nTime;//识别耗时
    public BDTime struBDTime = new BDTime();//识别时间
    public byte reserved[] = new byte[96];

    /**
     * The buffer must hold at least 168 bytes; shorter input throws
     * ArrayIndexOutOfBoundsException with fields partly filled.
     */
    public void unPacket(byte[] buffer) {
        // Fields are overwritten in place, so one instance can be reused for each record.
        int nPos = 0;
        // Plate bytes are copied raw; the caller decodes them as GB2312 and trims the padding.
        for (int i = 0; i < 16; ++i) {
            this.license[i] = buffer[nPos++];
        }
        for (int i = 0; i < 8; ++i) {
            this.color[i] = buffer[nPos++];
        }
        // The ints start at offset 24, after 16 plate and 8 colour bytes. The six time ints occupy
        // offsets 48 to 71.
        this.nColor = readInt(buffer, nPos);
        nPos += 4;
        this.nType = readInt(buffer, nPos);
        nPos += 4;
        this.nConfidence = readInt(buffer, nPos);
        nPos += 4;
        this.nBright = readInt(buffer, nPos);
        nPos += 4;
        this.nDirection = readInt(buffer, nPos);
        nPos += 4;
        this.nTime = readInt(buffer, nPos);
        nPos += 4;
        this.struBDTime.bdt_year = readInt(buffer, nPos);
        nPos += 4;
        this.struBDTime.bdt_mon = readInt(buffer, nPos);
        nPos += 4;
        this.struBDTime.bdt_mday = readInt(buffer, nPos);
        nPos += 4;
        this.struBDTime.bdt_hour = readInt(buffer, nPos);
        nPos += 4;
        this.struBDTime.bdt_min = readInt(buffer, nPos);
        nPos += 4;
        this.struBDTime.bdt_sec = readInt(buffer, nPos);
        nPos += 4;
        // The reserved bytes are copied, not interpreted. They run from offset 72 to 167, ending
        // the 168-byte record.
        for (int i = 0; i < 96; ++i) {
            this.reserved[i] = buffer[nPos++];
        }
    }

    // Four bytes, high byte first; for example 00 00 07 E8 gives 2024.
    private static int readInt(byte[] buffer, int nPos) {
        // The & 0xFF masks stop sign extension. Without them the byte E8 would read as -24 and set
        // every upper bit.
        return (buffer[nPos] & 0xFF) << 24 |
                (buffer[nPos + 1] & 0xFF) << 16 |
                (buffer[nPos + 2] & 0xFF) << 8 |
                (buffer[nPos + 3] & 0xFF);
    }

    /**
     * Recognition time as plain numbers. Added together with + they give a sum, not
     * a date text.
     */
    public static class BDTime {
        public int bdt_year;
        public int bdt_mon;
        public int bdt_mday;
        public int bdt_hour;
        public int bdt_min;
        public int bdt_sec;
    }
}
