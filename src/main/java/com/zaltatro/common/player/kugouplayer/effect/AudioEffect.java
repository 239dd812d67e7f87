/*
 * Wraps one native audio effect instance: the constructor asks native code to create an effect of
 * a given type code, and subclasses then configure it through the setParameter overloads. Every
 * overload packs its arguments into byte arrays in the platform's native byte order and funnels
 * into one native call that receives each array together with its length in bytes. setEnabled and
 * reset pass the native status code straight back to the caller. release only forwards to native
 * code, and nothing in Java stops later calls on a released instance.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioEffect {

   
    protected static final int EFFECT_VIPERIR = 9;

    /**
     * Type codes for native_setup, passed up by subclass constructors; EnvironmentalReverb, for
     * example, passes EFFECT_ENVIRONMENTALREVERB (3).
     */
    protected static final int EFFECT_BASSEFFECT = 1;
    protected static final int EFFECT_SURROUNDANDVOLUME = 2;
    protected static final int EFFECT_ENVIRONMENTALREVERB = 3;
    protected static final int EFFECT_EQUALIZER = 4;
    protected static final int EFFECT_TRANSPOSER = 5;
    protected static final int EFFECT_BASSBOOSTEFFECT = 6;
    protected static final int EFFECT_SURROUNDEFFECT = 7;
    protected static final int EFFECT_VOLUMEBOOSTEFFECT = 8;
    protected static final int EFFECT_IIREQUALIZER=0;


    long mNativeContext = 0;
    private int mEffectType = -1;


    /**
     * The type code goes to native code unchecked, so any int is accepted here.
     */
    protected AudioEffect(int effectType) {
        native_setup(effectType);
    }

    public int setEnabled(boolean enabled) {
        return native_setEnabled(enabled);
    }
    
    public int reset(){
        return native_reset();
    }
    
    
  
    
    public void release() {
        native_release();
    }

    /**
     * The counts sent are byte lengths, not element counts: setParameter(int, int) sends 4 and 4.
     * A null param or value throws NullPointerException on .length before native code is reached.
     */
    protected int setParameter(byte[] param, byte[] value) {
        return native_setParameter(param.length, param, value.length, value);
    }

    protected int setParameter(int param, int value) {
        return setParameter(intToByteArray(param), intToByteArray(value));
    }

    protected int setParameter(int param, byte[] value) {
        return setParameter(intToByteArray(param), value);
    }

    /**
     * An array of n ints becomes 4n bytes, so three values give a 12-byte value array.
     */
    protected int setParameter(int param, int[] values) {
        return setParameter(intToByteArray(param), intArrayToByteArray(values));
    }

    protected int setParameter(int param, double[] values) {
        return setParameter(intToByteArray(param), doubleArrayToByteArray(values));
    }

    /**
     * The two arrays are packed independently, and nothing here checks that their lengths match.
     */
    protected int setParameter(int[] params, int[] values) {
        return setParameter(intArrayToByteArray(params), intArrayToByteArray(values));
    }

    /**
     * Native byte order lets native code read the bytes as a plain int in memory; on a
     * little-endian host, 4 becomes bytes 04 00 00 00.
     */
    private byte[] intToByteArray(int i) {
        ByteBuffer b = ByteBuffer.allocate(4);
        b.order(ByteOrder.nativeOrder());
        b.putInt(i);
        return b.array();
    }

    /**
     * Each double takes 8 bytes, so an empty array yields a zero-length byte array rather than
     * null.
     */
    private byte[] doubleArrayToByteArray(double[] values) {
        ByteBuffer b = ByteBuffer.allocate(8 * values.length);
        b.order(ByteOrder.nativeOrder());
        for (double i : values) {
            b.putDouble(i);
        }
        return b.array();
    }


    private byte[] intArrayToByteArray(int[] values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length);
        b.order(ByteOrder.nativeOrder());
        for (int i : values) {
            b.putInt(i);
        }
        return b.array();
    }

    /**
     * The protected setup and the private entry points below are implemented in native code loaded
     * elsewhere, and each one works on the effect that native_setup created.
     */
    protected native void native_setup(int effectType);

    private final native void native_release();

    private final native int native_setParameter(int param_count, byte[] param_array, int value_count, byte[] value_array);

    private native int native_setEnabled(boolean enabled);
    private native int native_reset();

    private final native int native_getParameter(int param_count, byte[] param_array, int value_count, byte[] value_array);
}
