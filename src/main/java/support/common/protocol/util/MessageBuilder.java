/*
 * Most methods are aliases for a few bodies: integer addition, encoding a map with an
 * ICBleProtocol command as an iterator over its packets or as one packet by index, putting two
 * entries into a raw Map, logging and returning an empty map, and an impedance formula.
 */
package support.common.protocol.util;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Small helpers the device workers share, under the several names they call them by.
 */
public class MessageBuilder {

    /**
     * Unboxes a, so a null a throws NullPointerException; sums past Integer.MAX_VALUE wrap around.
     */
    public static Integer addInt(Integer a, int b) {
        return a + b;
    }

    public static Integer add(Integer a, int b) {
        return addInt(a, b);
    }

    public static Integer N(Integer a, int b) {
        return addInt(a, b);
    }

    public static StringBuilder u(String s) {
        return new StringBuilder(s);
    }

    public static Iterator<byte[]> encodeIterator(int cmd, ICBleProtocol protocol, Map map) {
        return protocol.encodeData(map, cmd).iterator();
    }

    public static Iterator<byte[]> encode(int cmd, ICBleProtocol protocol, Map map) {
        return encodeIterator(cmd, protocol, map);
    }

    public static Iterator<byte[]> D(int cmd, ICBleProtocol protocol, Map map) {
        return encodeIterator(cmd, protocol, map);
    }

    public static Iterator<byte[]> encodeToIterator(int cmd, ICBleProtocol protocol, Map map) {
        return encodeIterator(cmd, protocol, map);
    }

    /**
     * Encodes the whole map for each call and keeps only the packet at index; an index past the
     * end throws IndexOutOfBoundsException.
     */
    public static Object encodeAndGet(int cmd, ICBleProtocol protocol, Map map, int index) {
        return protocol.encodeData(map, cmd).get(index);
    }

    public static Object encodePacket(int cmd, ICBleProtocol protocol, Map map, int index) {
        return encodeAndGet(cmd, protocol, map, index);
    }

    public static Object buildPacket(int cmd, ICBleProtocol protocol, Map map, int index) {
        return encodeAndGet(cmd, protocol, map, index);
    }

    public static Object encodeAt(int cmd, ICBleProtocol protocol, Map map, int index) {
        return encodeAndGet(cmd, protocol, map, index);
    }

    /**
     * Each value precedes its key: v1 goes under k1, then v2 under k2, so when k1 equals k2 only
     * v2 remains.
     */
    public static void putTwo(Object v1, Map map, String k1, Object v2, String k2) {
        map.put(k1, v1);
        map.put(k2, v2);
    }

    public static void putEntries(Object v1, Map map, String k1, Object v2, String k2) {
        putTwo(v1, map, k1, v2, k2);
    }

    public static void G(Object v1, Map map, String k1, Object v2, String k2) {
        putTwo(v1, map, k1, v2, k2);
    }

    public static void putValues(Object v1, Map map, String k1, Object v2, String k2) {
        putTwo(v1, map, k1, v2, k2);
    }

    public static void putPair(Object v1, Map map, String k1, Object v2, String k2) {
        putTwo(v1, map, k1, v2, k2);
    }

    public static void putIntPair(Object v1, Map map, String k1, Object v2, String k2) {
        putTwo(v1, map, k1, v2, k2);
    }

    /**
     * Logs format with args under mac, then returns a new map for the caller to fill.
     */
    public static HashMap<String, Object> logAndCreateMap(String mac, String format, Object[] args) {
        ICLoggerHandler.logInfo(mac, format, args);
        return new HashMap<>();
    }

    public static HashMap<String, Object> logInfoAndCreateMap(String mac, String format, Object[] args) {
        return logAndCreateMap(mac, format, args);
    }

    /**
     * Computes ((k·w)^b − c^d)^e; for w=10, k=2, b=1, c=3, d=2, e=0.5 that is √(20 − 9) ≈ 3.317. A
     * negative inner value with a fractional e gives NaN.
     */
    public static double correctImpedance(double w, double k, double b, double c, double d, double e) {
        return Math.pow(Math.pow(k * w, b) - Math.pow(c, d), e);
    }

    public static double adjustImpedance(double w, double k, double b, double c, double d, double e) {
        return correctImpedance(w, k, b, c, d, e);
    }
}
