/*
 * Stand-in for the device maker's BLE protocol library, which cannot be had. It encodes and
 * decodes for real, in a simple framing of its own, with the map keys and value types the
 * workers use:
 * - skipping ropes (JumpRopeSt, JumpRopeStHW, JumpRopeS2): a frame
 *   [0xAC][version][cmd u16][body length u16][body][xor of all bytes before it], sent in chunks
 *   of 20 bytes; the body is a tagged map (see writeValue).
 * - rope OTA (JumpRopeOTA): short command packets and a firmware file of its own format:
 *   "ICFW", u8 partition count, per partition u32 address and u32 size, then the partitions' data.
 * - scales, kitchen scales and rulers: the same frame; decoded maps also carry the frame's
 *   command as "package_type". A broadcast device's advertisement is the device manager's 7-byte
 *   scan header followed by one frame; addData skips the header.
 * - broadcast BM02 scales (Scale): an 8-byte packet in the advertisement, see encodeCompact.
 * - BaseSTOTA and WeightScaleOTA: the chip vendors' published command layouts, over a plain
 *   firmware .bin (and .dat init packet for the Nordic one).
 */
package cn.galvilio.icbleprotocol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICBleProtocol {

    public enum ICBleProtocolVer {
        ICBleProtocolVerScale,
        ICBleProtocolVerScaleNew,
        ICBleProtocolVerScaleNew2,
        ICBleProtocolVerScaleA4,
        ICBleProtocolVerWeightGeneral,
        ICBleProtocolVerBroadcastScale,
        ICBleProtocolVerAppBoradcast,
        ICBleProtocolVerKitchenScale,
        ICBleProtocolVerKitchenScaleGeneral,
        ICBleProtocolVerRulerGeneral,
        ICBleProtocolVerJumpRopeSt,
        ICBleProtocolVerJumpRopeStHW,
        ICBleProtocolVerJumpRopeS2,
        ICBleProtocolVerBaseSTOTA,
        ICBleProtocolVerWeightScaleOTA,
        ICBleProtocolVerJumpRopeOTA
    }

    private static final int HEAD = 0xAC;
    private static final int COMPACT = 8;
    private static final double LB_PER_KG = 2.2046226;
    /** The body values of a BM02 scale's 0xFE packets, by their index. */
    private static final String[] METRICS = {"", "bmi", "fatRate", "subcutaneousFat", "visceralFat", "muscle", "bmr", "boneMass",
            "moisture", "physicalAge", "proteinRate"};
    private static final int CHUNK = 20;
    /** Bytes per block group of the rope OTA, and per packet of a group. */
    public static final int OTA_GROUP_SIZE = 256;
    public static final int OTA_PACKET_SIZE = 16;

    private final ICBleProtocolVer _ver;
    private final ByteArrayOutputStream _buffer = new ByteArrayOutputStream();
    private Object _nodeId;

    private ICBleProtocol(ICBleProtocolVer ver) {
        _ver = ver;
    }

    public static ICBleProtocol create(ICBleProtocolVer ver) {
        return new ICBleProtocol(ver);
    }

    // ---------------- framing ----------------

    public ICBleProtocolPacketData addData(byte[] data) {
        return addData(data, null);
    }

    /**
     * Collects chunks until a whole frame is in. ext may carry the nodeId that decoded maps get
     * when the frame names none.
     */
    public ICBleProtocolPacketData addData(byte[] data, Map<String, Object> ext) {
        if (ext != null && ext.containsKey("nodeId")) {
            _nodeId = ext.get("nodeId");
        }
        ICBleProtocolPacketData result = new ICBleProtocolPacketData();
        if (_ver == ICBleProtocolVer.ICBleProtocolVerScale && _buffer.size() == 0 && isCompact(data)) {
            result.status = xor(data, COMPACT - 1) == data[COMPACT - 1]
                    ? ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect
                    : ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError;
            result.data = data;
            return result;
        }
        if (_buffer.size() == 0 && data.length > 8 && (data[7] & 0xFF) == HEAD && data[8] == _ver.ordinal()) {
            data = Arrays.copyOfRange(data, 7, data.length);
        }
        _buffer.write(data, 0, data.length);
        byte[] buf = _buffer.toByteArray();
        if ((buf[0] & 0xFF) != HEAD || (buf.length > 1 && buf[1] != _ver.ordinal())) {
            _buffer.reset();
            result.status = ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError;
            return result;
        }
        if (buf.length < 6 || buf.length < 7 + u16(buf, 4)) {
            result.status = ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect;
            return result;
        }
        int total = 7 + u16(buf, 4);
        _buffer.reset();
        _buffer.write(buf, total, buf.length - total);
        byte[] frame = Arrays.copyOf(buf, total);
        result.status = xor(frame, total - 1) == frame[total - 1]
                ? ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect
                : ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError;
        result.data = frame;
        return result;
    }

    public List<Map<String, Object>> decodeData(byte[] data, int cmd) {
        return decodeData(data, cmd, null);
    }

    public List<Map<String, Object>> decodeData(byte[] data, int cmd, Map<String, Object> params) {
        List<Map<String, Object>> result = new ArrayList<>();
        switch (_ver) {
            case ICBleProtocolVerJumpRopeOTA:
                if (cmd == 1) {
                    Map<String, Object> info = loadRopeFirmware((String) params.get("filepath"));
                    if (info != null) {
                        result.add(info);
                    }
                } else {
                    result.add(map("resp_type", data[0] & 0xFF));
                }
                return result;
            case ICBleProtocolVerBaseSTOTA:
            case ICBleProtocolVerWeightScaleOTA:
                if (params != null && params.containsKey("filepath")) {
                    byte[] file = read((String) params.get("filepath"));
                    Map<String, Object> info = map("code", file == null || file.length == 0 ? 1 : 0);
                    info.put("file_size", file == null ? 0 : file.length);
                    result.add(info);
                } else if ((data[0] & 0xFF) == 0x10) {
                    Map<String, Object> info = map("opCode", 16);
                    info.put("requestOpCode", data[1] & 0xFF);
                    info.put("status", data[2] & 0xFF);
                    result.add(info);
                } else if ((data[0] & 0xFF) == 0x11) {
                    Map<String, Object> info = map("opCode", 17);
                    info.put("receivedSize", ByteBuffer.wrap(data, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
                    result.add(info);
                }
                return result;
            case ICBleProtocolVerScale:
                if (isCompact(data)) {
                    result.add(decodeCompact(data));
                    return result;
                }
                break;
            default:
                break;
        }
        ByteBuffer in = ByteBuffer.wrap(data, 6, data.length - 7).order(ByteOrder.LITTLE_ENDIAN);
        Map<String, Object> map = readMap(in);
        int frameCmd = u16(data, 2);
        putIfAbsent(map, "cmd", frameCmd);
        putIfAbsent(map, "opcode", frameCmd);
        putIfAbsent(map, "package_type", frameCmd);
        putIfAbsent(map, "nodeId", _nodeId == null ? 0 : _nodeId);
        putIfAbsent(map, "nodeInfo", 0);
        result.add(map);
        return result;
    }

    public List<byte[]> encodeData(Map<String, Object> params, int cmd) {
        switch (_ver) {
            case ICBleProtocolVerJumpRopeOTA:
                return encodeRopeOTA(params, cmd);
            case ICBleProtocolVerBaseSTOTA:
                return encodeBaseSTOTA(params, cmd);
            case ICBleProtocolVerWeightScaleOTA:
                return encodeNordicDfu(params, cmd);
            default:
                break;
        }
        ByteBuffer body = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        writeMap(body, params);
        int length = body.position();
        byte[] frame = new byte[7 + length];
        frame[0] = (byte) HEAD;
        frame[1] = (byte) _ver.ordinal();
        frame[2] = (byte) cmd;
        frame[3] = (byte) (cmd >> 8);
        frame[4] = (byte) length;
        frame[5] = (byte) (length >> 8);
        System.arraycopy(body.array(), 0, frame, 6, length);
        frame[frame.length - 1] = xor(frame, frame.length - 1);
        // The scale-family workers write only the first chunk of a command, so their frames go
        // out whole.
        return split(frame, _ver.compareTo(ICBleProtocolVer.ICBleProtocolVerRulerGeneral) <= 0 ? frame.length : CHUNK);
    }

    // ---------------- Scale: the 8-byte packets of BM02 scales ----------------

    /**
     * The 8-byte packet a BM02 scale advertises: [package type][6 bytes][xor of the 7 before],
     * u16 little-endian. Weights (0xAE, 0xCE, 0xAA, 0xCA, 0xA9): weight in 10 g, a byte with the
     * precision (low 4 bits) and scale division (high 4 bits), temperature in 0.1 degree (s16),
     * has_temperature. Body data (0xAB, 0xCB): its type (0xFD or 0xA001: state, adc in ohms;
     * 0xFE: the METRICS index, the value in tenths or whole for visceralFat, bmr and physicalAge,
     * state; 0xFB: nothing more). Left/right weights (0xA0, 0xA4, 0xC0, 0xC4): left and right
     * weight in 10 g, precision and division. 0x10: nothing more.
     */
    public byte[] encodeCompact(Map<String, Object> fields, int packageType) {
        ByteBuffer out = ByteBuffer.allocate(COMPACT).order(ByteOrder.LITTLE_ENDIAN);
        out.put((byte) packageType);
        switch (packageType) {
            case 0x10:
                break;
            case 0xAB:
            case 0xCB: {
                int type = (Integer) fields.get("type");
                Map<?, ?> data = (Map<?, ?>) fields.get("data");
                out.putShort((short) type);
                if (type == 0xFE) {
                    int metric = (Integer) data.get("type");
                    Object value = data.get(METRICS[metric]);
                    out.put((byte) metric).putShort((short) (value instanceof Integer ? (Integer) value : Math.round((Double) value * 10)));
                    out.put((byte) (int) (Integer) data.get("state"));
                } else if (type != 0xFB) {
                    out.put((byte) (int) (Integer) data.get("state")).putShort((short) Math.round((Double) data.get("adc")));
                }
                break;
            }
            case 0xA0:
            case 0xA4:
            case 0xC0:
            case 0xC4:
                out.putShort((short) ((Integer) fields.get("weight_g_l") / 10)).putShort((short) ((Integer) fields.get("weight_g_r") / 10));
                out.put(precision(fields));
                break;
            default: {
                Object temperature = fields.get("temperature");
                out.putShort((short) ((Integer) fields.get("weight_g") / 10)).put(precision(fields));
                out.putShort((short) (temperature == null ? 0 : Math.round((Double) temperature * 10))).put((byte) (temperature == null ? 0 : 1));
                break;
            }
        }
        byte[] packet = out.array();
        packet[COMPACT - 1] = xor(packet, COMPACT - 1);
        return packet;
    }

    private static boolean isCompact(byte[] data) {
        return data.length == COMPACT && (data[0] & 0xFF) != HEAD;
    }

    private static byte precision(Map<String, Object> fields) {
        return (byte) ((Integer) fields.get("precision") | (Integer) fields.get("kg_scale_division") << 4);
    }

    private static Map<String, Object> decodeCompact(byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(data, 1, COMPACT - 2).order(ByteOrder.LITTLE_ENDIAN);
        int packageType = data[0] & 0xFF;
        Map<String, Object> map = map("package_type", packageType);
        switch (packageType) {
            case 0x10:
                break;
            case 0xAB:
            case 0xCB: {
                int type = in.getShort() & 0xFFFF;
                Map<String, Object> body = new HashMap<>();
                if (type == 0xFE) {
                    int metric = in.get() & 0xFF;
                    int value = in.getShort() & 0xFFFF;
                    body.put("type", metric);
                    if (metric > 0 && metric < METRICS.length) {
                        body.put(METRICS[metric], metric == 4 || metric == 6 || metric == 9 ? (Object) value : value / 10.0);
                    }
                    body.put("state", in.get() & 0xFF);
                } else if (type != 0xFB) {
                    body.put("state", in.get() & 0xFF);
                    body.put("adc", (double) (in.getShort() & 0xFFFF));
                }
                map.put("type", type);
                map.put("data", body);
                break;
            }
            case 0xA0:
            case 0xA4:
            case 0xC0:
            case 0xC4: {
                int left = (in.getShort() & 0xFFFF) * 10;
                int right = (in.getShort() & 0xFFFF) * 10;
                int precision = putPrecision(map, in.get());
                putWeight(map, "_l", left, precision);
                putWeight(map, "_r", right, precision);
                double percent = Math.round(left * 1000.0 / (left + right)) / 10.0;
                map.put("weight_percent_l", percent);
                map.put("weight_percent_r", Math.round((100 - percent) * 10) / 10.0);
                break;
            }
            default: {
                int grams = (in.getShort() & 0xFFFF) * 10;
                putWeight(map, "", grams, putPrecision(map, in.get()));
                map.put("temperature", in.getShort() / 10.0);
                map.put("has_temperature", in.get() & 0xFF);
                break;
            }
        }
        return map;
    }

    private static int putPrecision(Map<String, Object> map, byte value) {
        map.put("precision", value & 0xF);
        map.put("kg_scale_division", (value >> 4) & 0xF);
        map.put("lb_scale_division", (value >> 4) & 0xF);
        return value & 0xF;
    }

    private static void putWeight(Map<String, Object> map, String side, int grams, int precision) {
        double scale = Math.pow(10, precision);
        double lb = Math.round(grams / 1000.0 * LB_PER_KG * scale) / scale;
        int st = (int) (lb / 14);
        map.put("weight_g" + side, grams);
        map.put("weight_kg" + side, Math.round(grams / 1000.0 * scale) / scale);
        map.put("weight_lb" + side, lb);
        map.put("weight_st" + side, st);
        map.put("weight_st_lb" + side, Math.round((lb - 14 * st) * scale) / scale);
    }

    // ---------------- tagged map body ----------------

    private static void writeMap(ByteBuffer out, Map<?, ?> map) {
        out.put((byte) map.size());
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            byte[] key = String.valueOf(entry.getKey()).getBytes(StandardCharsets.UTF_8);
            out.put((byte) key.length).put(key);
            writeValue(out, entry.getValue());
        }
    }

    /**
     * Tags: I int, L long, F float, D double, S string, A list, M map, N null.
     */
    private static void writeValue(ByteBuffer out, Object value) {
        if (value == null) {
            out.put((byte) 'N');
        } else if (value instanceof Long) {
            out.put((byte) 'L').putLong((Long) value);
        } else if (value instanceof Float) {
            out.put((byte) 'F').putFloat((Float) value);
        } else if (value instanceof Double) {
            out.put((byte) 'D').putDouble(((Number) value).doubleValue());
        } else if (value instanceof Number) {
            out.put((byte) 'I').putInt(((Number) value).intValue());
        } else if (value instanceof Boolean) {
            out.put((byte) 'I').putInt((Boolean) value ? 1 : 0);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            out.put((byte) 'A').putShort((short) list.size());
            for (Object item : list) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            out.put((byte) 'M');
            writeMap(out, (Map<?, ?>) value);
        } else {
            byte[] text = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
            out.put((byte) 'S').putShort((short) text.length).put(text);
        }
    }

    private static Map<String, Object> readMap(ByteBuffer in) {
        Map<String, Object> map = new HashMap<>();
        int count = in.get() & 0xFF;
        for (int i = 0; i < count; i++) {
            byte[] key = new byte[in.get() & 0xFF];
            in.get(key);
            map.put(new String(key, StandardCharsets.UTF_8), readValue(in));
        }
        return map;
    }

    private static Object readValue(ByteBuffer in) {
        switch (in.get()) {
            case 'I':
                return in.getInt();
            case 'L':
                return in.getLong();
            case 'F':
                return in.getFloat();
            case 'D':
                return in.getDouble();
            case 'S': {
                byte[] text = new byte[in.getShort() & 0xFFFF];
                in.get(text);
                return new String(text, StandardCharsets.UTF_8);
            }
            case 'A': {
                int count = in.getShort() & 0xFFFF;
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(readValue(in));
                }
                return list;
            }
            case 'M':
                return readMap(in);
            default:
                return null;
        }
    }

    // ---------------- rope OTA ----------------

    private static Map<String, Object> loadRopeFirmware(String path) {
        byte[] file = read(path);
        if (file == null) {
            return null;
        }
        List<Map<String, Object>> partitions = partitions(file);
        Map<String, Object> info = map("code", partitions == null ? 1 : 0);
        info.put("partitions", partitions);
        return info;
    }

    /**
     * The partitions of an "ICFW" file, or null when the file is not one.
     */
    private static List<Map<String, Object>> partitions(byte[] file) {
        if (file.length < 5 || !new String(file, 0, 4, StandardCharsets.US_ASCII).equals("ICFW")) {
            return null;
        }
        ByteBuffer in = ByteBuffer.wrap(file, 4, file.length - 4).order(ByteOrder.LITTLE_ENDIAN);
        int count = in.get() & 0xFF;
        int offset = 5 + count * 8;
        List<Map<String, Object>> partitions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (in.remaining() < 8) {
                return null;
            }
            int addr = in.getInt();
            int size = in.getInt();
            if (size <= 0 || offset + size > file.length) {
                return null;
            }
            Map<String, Object> part = map("addr", addr);
            part.put("size", size);
            part.put("offset", offset);
            part.put("group_count", (size + OTA_GROUP_SIZE - 1) / OTA_GROUP_SIZE);
            partitions.add(part);
            offset += size;
        }
        return count == 0 ? null : partitions;
    }

    private static List<byte[]> encodeRopeOTA(Map<String, Object> params, int cmd) {
        List<byte[]> result = new ArrayList<>();
        if (cmd == 5 || cmd == 6) {
            result.add(new byte[]{(byte) cmd});
            return result;
        }
        byte[] file = read((String) params.get("filepath"));
        List<Map<String, Object>> partitions = file == null ? null : partitions(file);
        if (partitions == null) {
            return result;
        }
        if (cmd == 1) {
            result.add(new byte[]{1, (byte) partitions.size()});
            return result;
        }
        int index = (Integer) params.get("part_index");
        if (index >= partitions.size()) {
            return result;
        }
        Map<String, Object> part = partitions.get(index);
        int size = (Integer) part.get("size");
        if (cmd == 2) {
            result.add(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).put((byte) 2).put((byte) index)
                    .putInt((Integer) part.get("addr")).putInt(size).putShort((short) OTA_GROUP_SIZE).array());
            return result;
        }
        int start = (Integer) params.get("block_index") * OTA_GROUP_SIZE;
        int end = Math.min(start + OTA_GROUP_SIZE, size);
        int offset = (Integer) part.get("offset");
        if (start < end) {
            result.addAll(split(Arrays.copyOfRange(file, offset + start, offset + end), OTA_PACKET_SIZE));
        }
        return result;
    }

    // ---------------- BaseSTOTA: [opcode][length u16][address u32][data] ----------------

    private static List<byte[]> encodeBaseSTOTA(Map<String, Object> params, int cmd) {
        List<byte[]> result = new ArrayList<>();
        int opcode;
        int addr = params.containsKey("addr") ? (Integer) params.get("addr") : 0;
        byte[] payload = new byte[0];
        switch (cmd) {
            case 1:
                opcode = 1;
                break;
            case 3:
                opcode = 3;
                break;
            case 4: {
                opcode = 5;
                byte[] file = read((String) params.get("filepath"));
                int from = (Integer) params.get("sentSize");
                payload = Arrays.copyOfRange(file, from, Math.min(from + (Integer) params.get("size"), file.length));
                break;
            }
            case 2:
                opcode = 9;
                break;
            case 5:
                opcode = 0;
                break;
            default:
                result.add(new byte[0]);
                return result;
        }
        result.add(ByteBuffer.allocate(7 + payload.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) opcode)
                .putShort((short) payload.length).putInt(addr).put(payload).array());
        return result;
    }

    // ---------------- WeightScaleOTA: Nordic legacy DFU ----------------

    private static List<byte[]> encodeNordicDfu(Map<String, Object> params, int cmd) {
        List<byte[]> result = new ArrayList<>();
        byte[] file = read((String) params.get("filepath"));
        // The worker's type (0 bare image, 1 zip) is the maker's; both carry an application,
        // which is DFU image type 4.
        switch (cmd) {
            case 1:
                result.add(new byte[]{1, 4});
                break;
            case 2:
                result.add(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(0)
                        .putInt(file == null ? 0 : file.length).array());
                break;
            case 3:
                result.add(new byte[]{2, 0});
                break;
            case 4: {
                byte[] dat = params.get("datpath") == null ? null : read((String) params.get("datpath"));
                result.addAll(split(dat == null ? new byte[]{0, 0} : dat, CHUNK));
                break;
            }
            case 5:
                result.add(new byte[]{2, 1});
                break;
            case 6: {
                int prn = (Integer) params.get("prn");
                result.add(new byte[]{8, (byte) prn, (byte) (prn >> 8)});
                break;
            }
            case 7:
                result.add(new byte[]{3});
                break;
            case 8: {
                int from = (Integer) params.get("sent_size");
                int prn = (Integer) params.get("prn");
                int to = prn > 0 ? Math.min(file.length, from + prn * CHUNK) : file.length;
                result.addAll(split(Arrays.copyOfRange(file, from, to), CHUNK));
                break;
            }
            case 9:
                result.add(new byte[]{4});
                break;
            default:
                result.add(new byte[]{5});
                break;
        }
        return result;
    }

    // ---------------- helpers ----------------

    private static byte[] read(String path) {
        try {
            return path == null ? null : Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private static List<byte[]> split(byte[] data, int size) {
        List<byte[]> chunks = new ArrayList<>();
        for (int i = 0; i < data.length; i += size) {
            chunks.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + size)));
        }
        return chunks;
    }

    private static int u16(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }

    private static byte xor(byte[] data, int length) {
        byte x = 0;
        for (int i = 0; i < length; i++) {
            x ^= data[i];
        }
        return x;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static void putIfAbsent(Map<String, Object> map, String key, Object value) {
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }
}
