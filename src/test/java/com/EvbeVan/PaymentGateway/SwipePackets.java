package com.EvbeVan.PaymentGateway;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Packets that the encrypting readers send for one test card (4111 1111 1111 1111, DOE/JOHN,
 * expires 2025-12), for tests and the example. The "encrypted" track bytes are filler: the phone
 * only carries them on as hex.
 */
public final class SwipePackets {

    /** Track 1 as the readers mask it. */
    public static final String MASKED_TRACK1 = "%B411111******1111^DOE/JOHN^2512101?";
    public static final byte[] IPS_KSN = {(byte) 0xFF, (byte) 0xFF, (byte) 0x98, 0x76, 0x54, 0x32, 0x10, (byte) 0xE0, 0x00, 0x01};
    public static final byte[] UNIMAG_KSN = {0x62, (byte) 0x99, 0x49, 0x01, 0x2C, 0x00, 0x04, (byte) 0xE0, 0x00, 0x02};

    private SwipePackets() {
    }

    public static byte[] filler(int length, int seed) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[i] = (byte) (i * seed + 1);
        }
        return b;
    }

    public static String hex(byte[] b, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(String.format("%02x", b[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The fixed 128-byte IPS packet: firmware, card code, PAN length, first six and last four
     * digits and expiry (YYMM) as BCD, 26 bytes of name, 10 bytes of KSN, then 40 bytes of
     * encrypted track 2 and 40 of encrypted track 1.
     */
    public static byte[] ipsPacket() {
        byte[] p = new byte[128];
        p[1] = 1;
        p[2] = 4;
        p[3] = 0x01;
        p[4] = 16;
        p[5] = 0x41;
        p[6] = 0x11;
        p[7] = 0x11;
        p[8] = 0x11;
        p[9] = 0x11;
        p[10] = 0x25;
        p[11] = 0x12;
        byte[] name = String.format("%-26s", "DOE/JOHN").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(name, 0, p, 12, 26);
        System.arraycopy(IPS_KSN, 0, p, 38, 10);
        System.arraycopy(filler(40, 7), 0, p, 48, 40);
        System.arraycopy(filler(40, 13), 0, p, 88, 40);
        return p;
    }

    /**
     * A UniMag MSR packet: header (track status, track lengths, masked and encrypted data flags),
     * masked track 1, track 1 encrypted in 16-byte blocks (48 bytes), the KSN, then LRC, checksum
     * and ETX.
     */
    public static byte[] unimagPacket() {
        byte[] masked = MASKED_TRACK1.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int length = 10 + masked.length + 48 + 10 + 3;
        out.write(0x02);
        out.write(length & 0xFF);
        out.write(length >> 8);
        out.write(0x80);
        out.write(0x01);            // track 1 decoded
        out.write(masked.length);   // track 1 length
        out.write(0);
        out.write(0);
        out.write(0x01);            // masked track 1 sent
        out.write(0x81);            // encrypted track 1 and KSN sent
        out.write(masked, 0, masked.length);
        out.write(filler(48, 11), 0, 48);
        out.write(UNIMAG_KSN, 0, 10);
        out.write(0x5C);
        out.write(0xA7);
        out.write(0x03);
        return out.toByteArray();
    }
}
