/*
 * Builds frames of 0x07, three command bytes and 0x00, followed by the whole payload, logging each
 * byte written.
 */
package com.alrorio.author.authorconfig.command;

import android.util.Log;

public abstract class TriByteDataCommand {

    private byte firstByte;
    private byte secondByte;
    private byte thirdByte;

    TriByteDataCommand(byte b1, byte b2, byte b3) {
        firstByte = b1;
        secondByte = b2;
        thirdByte = b3;
    }

    /**
     * Null or empty payload yields the 5-byte header alone.
     */
    byte[] encode(byte[] payload) {
        if (payload == null || payload.length == 0) {
            return new byte[] {(byte) 0x07, firstByte, secondByte, thirdByte,(byte) 0x00};
        }
        else {
            Log.e(" !!!!!  ", "  data.length =  " + payload.length);
            // Payload starts at index 5, so a 2-byte payload gives a 7-byte frame.
            byte[] raw = new byte[payload.length + 5];

            raw[0] = (byte) 0x07;
            Log.e(" !!!!!  ", " raw[0] =  " + raw[0]);

            raw[1] = firstByte;
            Log.e(" !!!!!  ", " raw[1] =  " + raw[1]);

            raw[2] = secondByte;
            Log.e(" !!!!!  ", " raw[2] =  " + raw[2]);

            raw[3] = thirdByte;
            Log.e(" !!!!!  ", " raw[3] =  " + raw[3]);

            raw[4] = (byte) 0x00;
            Log.e(" !!!!!  ", " raw[4] =  " + raw[4]);


            // Each payload byte is copied and logged in order.
            for (int i = 0; i < payload.length; i++) {
                raw[i + 5] = payload[i];

                Log.e(" !!!!!  ", " raw[" + (i+5) + "] =  " + raw[i + 5]);
            }

            return raw;
        }
    }

}
