/*
 * Stand-in for the maker's skipping ropes and base stations (BLE devices that cannot be had).
 * One class plays each rope kind the SDK has a worker for: the St rope, the base station with
 * two ropes, the 3-in-1 board with a second node, the two-board rope, and the S2 rope. It
 * answers the workers' commands and runs skip sessions, sending live and final data framed by
 * the protocol stand-in (ICBleProtocol). It records every command it decodes in `received`.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ICStubSkipRope extends ICStubPeripheral {
    public static final String ST_SERVICE = "0000FFC0-0000-1000-8000-00805F9B34FB";
    public static final String ST_WRITE = "0000FFF1-0000-1000-8000-00805F9B34FB";
    public static final String HW_WRITE = "0000FFF5-0000-1000-8000-00805F9B34FB";
    public static final String ST_NOTIFY = "0000FFF4-0000-1000-8000-00805F9B34FB";
    public static final String S2_SERVICE = "0000FFF0-0000-1000-8000-00805F9B34FB";
    public static final String S2_NOTIFY = "0000FFF1-0000-1000-8000-00805F9B34FB";
    public static final String S2_WRITE = "0000FFF2-0000-1000-8000-00805F9B34FB";
    public static final String S2_CFG = "0000FFF3-0000-1000-8000-00805F9B34FB";
    /**
     * Device seconds per tick of a session, in real milliseconds. The S2 worker files a session
     * that ends within a second of the app starting it as history, so S2 seconds are longer.
     */
    private static final int ST_TICK_MS = 40;
    private static final int S2_TICK_MS = 150;
    private static final int MAX_TICKS = 600;

    public final ICConstant.ICSkipProtocol kind;
    /** Every decoded command: its fields plus "command", the frame's command number. */
    public final List<Map<String, Object>> received = Collections.synchronizedList(new ArrayList<>());
    public final int battery = 88;
    private final ICBleProtocol.ICBleProtocolVer _ver;
    private final ICBleProtocol _encoder;
    private final Map<String, ICBleProtocol> _decoders = new HashMap<>();
    private final List<Integer> _nodes = new ArrayList<>();
    private final Map<Integer, Map<String, Object>> _users = new LinkedHashMap<>();
    private int _session;
    private int _mode;
    private int _param;
    private int _time;
    private boolean _running;

    public ICStubSkipRope(String mac, String name, ICConstant.ICSkipProtocol kind) {
        super(mac, name);
        this.kind = kind;
        switch (kind) {
            case ICSkipProtocolS2:
                _ver = ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeS2;
                addCharacteristic(S2_SERVICE, S2_NOTIFY, NOTIFY);
                addCharacteristic(S2_SERVICE, S2_WRITE, WRITE | WRITE_NO_RESPONSE);
                addCharacteristic(S2_SERVICE, S2_CFG, WRITE | NOTIFY);
                _nodes.add(0);
                break;
            case ICSkipProtocolSt:
            case ICSkipProtocolStation:
                _ver = ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeSt;
                addCharacteristic(ST_SERVICE, ST_WRITE, WRITE | WRITE_NO_RESPONSE);
                addCharacteristic(ST_SERVICE, ST_NOTIFY, NOTIFY);
                _nodes.addAll(kind == ICConstant.ICSkipProtocol.ICSkipProtocolSt ? Arrays.asList(0) : Arrays.asList(2, 3));
                break;
            default:
                _ver = ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeStHW;
                addCharacteristic(ST_SERVICE, kind == ICConstant.ICSkipProtocol.ICSkipProtocolSt3IN1 ? HW_WRITE : ST_WRITE, WRITE | WRITE_NO_RESPONSE | READ);
                addCharacteristic(ST_SERVICE, ST_NOTIFY, NOTIFY);
                _nodes.addAll(Arrays.asList(0xFFFF, 2));
                break;
        }
        _encoder = ICBleProtocol.create(_ver);
    }

    @Override
    protected byte[] advertisement() {
        return advertisement(ICConstant.ICDeviceType.ICDeviceTypeSkip.ordinal(), kind.ordinal(), 3,
                ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect.ordinal(), 0);
    }

    @Override
    protected void onDisconnected() {
        _running = false;
        _session++;
    }

    /** Commands of the given number received so far. */
    public List<Map<String, Object>> commands(int command) {
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (received) {
            for (Map<String, Object> map : received) {
                if ((Integer) map.get("command") == command) {
                    result.add(map);
                }
            }
        }
        return result;
    }

    @Override
    protected void onWrite(String characteristic, byte[] data) {
        ICBleProtocol decoder = _decoders.computeIfAbsent(characteristic, c -> ICBleProtocol.create(_ver));
        ICBleProtocolPacketData packet = decoder.addData(data);
        if (packet.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            return;
        }
        Map<String, Object> map = decoder.decodeData(packet.data, 0).get(0);
        int command = (packet.data[2] & 0xFF) | ((packet.data[3] & 0xFF) << 8);
        map.put("command", command);
        received.add(map);
        if (kind == ICConstant.ICSkipProtocol.ICSkipProtocolS2) {
            onS2Command(command, map);
        } else {
            onStCommand(command, map);
        }
    }

    @Override
    protected byte[] onRead(String characteristic) {
        // The node user table: u16 length, then per user u16 node id, u8 name length + 8, the
        // name, head type, class, grade and a u32 student number, all little-endian.
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        for (Map<String, Object> user : _users.values()) {
            byte[] name = ((String) user.get("nickname")).getBytes(StandardCharsets.UTF_8);
            int nodeId = (Integer) user.get("nodeId");
            int studentNo = (Integer) user.get("student_no");
            table.write(nodeId);
            table.write(nodeId >> 8);
            table.write(name.length + 8);
            table.write(name, 0, name.length);
            table.write((Integer) user.get("headType"));
            table.write((Integer) user.get("class"));
            table.write((Integer) user.get("grade"));
            for (int i = 0; i < 4; i++) {
                table.write(studentNo >> (8 * i));
            }
        }
        byte[] body = table.toByteArray();
        byte[] out = new byte[body.length + 2];
        out[0] = (byte) body.length;
        out[1] = (byte) (body.length >> 8);
        System.arraycopy(body, 0, out, 2, body.length);
        return out;
    }

    // ---------------- St family ----------------

    private void onStCommand(int command, Map<String, Object> map) {
        switch (command) {
            case 0xC0:
                if ((Integer) map.get("mode") != 0) {
                    start((Integer) map.get("mode"), (Integer) map.get("param"));
                }
                break;
            case 0xC2:
                if (_running) {
                    finish();
                }
                break;
            case 0xE1: {
                List<Map<String, Object>> nodes = new ArrayList<>();
                for (int node : _nodes) {
                    nodes.add(fields("nodeId", node));
                }
                send(0xFF, fields("nodes", nodes));
                break;
            }
            case 0xC3: {
                Map<String, Object> user = new HashMap<>(map);
                user.remove("command");
                _users.put((Integer) map.get("nodeId"), user);
                Map<String, Object> reply = new HashMap<>(user);
                reply.remove("cmd");
                reply.remove("opcode");
                send(249, reply);
                break;
            }
            case 0xCA:
                send(202, fields("nodeId", map.get("nodeId"), "state", 1));
                break;
            default:
                break;
        }
    }

    // ---------------- S2 ----------------

    private void onS2Command(int command, Map<String, Object> map) {
        switch (command) {
            case 2:
                send(2, fields("battery", battery));
                break;
            case 4:
                send(6, fields("manufacturer_name", "Stand-in"));
                send(7, fields("model", "S2"));
                send(8, fields("sn", "SN0001"));
                send(9, fields("software_ver", "1.0.0"));
                send(10, fields("hardware_ver", "A1"));
                break;
            case 3: {
                int sub = (Integer) map.get("sub_command");
                if (sub >= 1 && sub <= 3) {
                    start(sub, (Integer) map.get("param"));
                } else if (sub == 6 && _running) {
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    // ---------------- sessions ----------------

    private void start(int mode, int param) {
        _mode = mode;
        _param = param;
        _time = 0;
        _running = true;
        final int session = ++_session;
        for (int node : _nodes) {
            if (kind != ICConstant.ICSkipProtocol.ICSkipProtocolS2) {
                send(0xF7, node(node, "battery", battery - node % 10));
            }
        }
        schedule(() -> tick(session), tickMs());
    }

    private int tickMs() {
        return kind == ICConstant.ICSkipProtocol.ICSkipProtocolS2 ? S2_TICK_MS : ST_TICK_MS;
    }

    /** Jumps counted by a node after t seconds: 3 per second, plus one per node index. */
    private int count(int index, int t) {
        return t * (3 + index);
    }

    private void tick(int session) {
        if (session != _session || !_running) {
            return;
        }
        _time++;
        for (int i = 0; i < _nodes.size(); i++) {
            sendLive(i);
        }
        boolean over = (_mode == 2 && _time >= _param) || (_mode == 3 && count(0, _time) >= _param) || _time >= MAX_TICKS;
        if (over) {
            finish();
        } else {
            schedule(() -> tick(session), tickMs());
        }
    }

    private void sendLive(int i) {
        int count = count(i, _time);
        if (kind == ICConstant.ICSkipProtocol.ICSkipProtocolS2) {
            send(4, fields("status", 1, "time", _time, "skip_count", count, "avg_freq", count * 60 / _time,
                    "freq_count", 0, "most_jump", count, "calorie", _time / 10, "have_ext", 0));
            return;
        }
        Map<String, Object> live = node(_nodes.get(i), "mode", _mode, "param", _param, "count_time", _time, "count", count,
                "freq_count", 0, "battery", battery);
        if (_ver == ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeStHW) {
            live.put("speed", count * 60 / _time);
            live.put("hr", 120 + i);
        }
        send(0xF5, live);
    }

    private void finish() {
        _running = false;
        _session++;
        int time = (int) (System.currentTimeMillis() / 1000);
        for (int i = 0; i < _nodes.size(); i++) {
            int count = count(i, _time);
            int avg = _time == 0 ? 0 : count * 60 / _time;
            if (kind == ICConstant.ICSkipProtocol.ICSkipProtocolS2) {
                send(4, fields("status", 0, "time", _time, "skip_count", count, "avg_freq", avg,
                        "freq_count", 1, "most_jump", count, "calorie", _time / 10, "have_ext", 0));
            } else if (kind == ICConstant.ICSkipProtocol.ICSkipProtocolSt) {
                // Two stretches of jumping with one trip between them.
                int first = _time / 2;
                send(0xF9, node(_nodes.get(i), "mode", _mode, "param", _param, "count_time", _time, "time", time,
                        "realTime", _time, "count", count, "avg", avg, "fast", avg + 10, "freq_count", 1,
                        "mostJump", count(i, first), "mostJumpTime", first,
                        "durations", Arrays.asList(first, count(i, first), _time - first, count - count(i, first))));
            } else {
                Map<String, Object> result = node(_nodes.get(i), "mode", _mode, "param", _param, "count_time", _time,
                        "time", time, "count", count, "avg", avg, "fast", avg + 10, "freq_count", 0,
                        "mac", String.format("A1B2C3D4E5%02X", i));
                if (_ver == ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeStHW) {
                    result.put("hr", 130 + i);
                }
                send(0xF6, result);
            }
        }
    }

    private Map<String, Object> node(int nodeId, Object... keysAndValues) {
        Map<String, Object> map = fields(keysAndValues);
        map.put("cmd", 0xE0);
        map.put("nodeId", nodeId);
        map.put("nodeInfo", 0);
        return map;
    }

    private static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private void send(int command, Map<String, Object> fields) {
        boolean s2 = kind == ICConstant.ICSkipProtocol.ICSkipProtocolS2;
        for (byte[] chunk : _encoder.encodeData(fields, command)) {
            notify(s2 ? S2_SERVICE : ST_SERVICE, s2 ? S2_NOTIFY : ST_NOTIFY, chunk);
        }
    }
}
