/*
 * Drives the shared ICDeviceManager end to end against stub BLE peripherals registered on an
 * ICStubBleHost. The tests cover skip-rope sessions in free, count and timing mode, multi-node
 * boards, rope settings, a 3-in-1 worker driven without the manager, and three OTA modes. Each
 * test starts in init(), which installs the host, turns every delegate callback into a
 * string-tagged Object[] in the synchronized events list, and waits for a successful onInitFinish.
 * Tests then poll that list with await and collect setting answers through setting. Devices added
 * through connect are kept in added so that remove() detaches them from the singleton after each
 * test.
 */
package cn.galvilio.icdevicemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.galvilio.icdevicemanager.callback.ICDeviceManagerDelegate;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleManager;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.manager.worker.skip.ICBaseSt3IN1SkipWorker;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICSkipSoundSettingData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipProtocol;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.stub.ICStubBaseSTOTADevice;
import cn.galvilio.icdevicemanager.stub.ICStubBleHost;
import cn.galvilio.icdevicemanager.stub.ICStubNrfDfuDevice;
import cn.galvilio.icdevicemanager.stub.ICStubOTADevice;
import cn.galvilio.icdevicemanager.stub.ICStubSkipRope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** The SDK's jobs, from ICDeviceManager through the real workers to stand-in devices and back. */
@RunWith(RobolectricTestRunner.class)
public class ICDeviceManagerTest {
    /**
     * Static because JUnit makes a new instance per test, so MACs stay distinct across all tests
     * of this class; mac() prints it as the last byte, two hex digits while it is below 0x100.
     */
    private static int nextMac = 0x10;
    /**
     * A singleton shared by every test, so init() replaces its delegate and re-initialises it each
     * time.
     */
    private final ICDeviceManager manager = ICDeviceManager.shared();
    private final ICStubBleHost host = new ICStubBleHost();
    /**
     * Callbacks append from whatever thread the manager uses while the test thread reads, so any
     * iteration must hold the list's lock, as await and the OTA percent scan do.
     */
    private final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Only devices passed through connect land here; the OTA tests call upgradeDevice without
     * adding their devices.
     */
    private final List<ICDevice> added = new ArrayList<>();

    @Before
    public void init() throws Exception {
        // Each test builds a new ICStubBleHost and installs it before the manager is initialised,
        // so this test's peripherals are the ones the BLE layer sees.
        ICBleManager.shared().setHost(host);
        manager.setDelegate(new ICDeviceManagerDelegate() {
            public void onInitFinish(boolean success) { events.add(new Object[]{"init", success}); }
            public void onDeviceConnectionChanged(ICDevice d, ICConstant.ICDeviceConnectState s) { events.add(new Object[]{"link", d, s}); }
            // The node event stores the node id in e[2] and drops the connect state; checkBoards
            // matches on that slot.
            public void onNodeConnectionChanged(ICDevice d, int nodeId, ICConstant.ICDeviceConnectState s) { events.add(new Object[]{"node", d, nodeId}); }
            public void onReceiveSkipData(ICDevice d, ICSkipData data) { events.add(new Object[]{"skip", d, data}); }
            public void onReceiveSkipBattery(ICDevice d, int nodeId, int battery) { events.add(new Object[]{"battery", d, nodeId, battery}); }
            public void onReceiveUpgradePercent(ICDevice d, ICConstant.ICUpgradeStatus s, int percent) { events.add(new Object[]{"ota", d, s, percent}); }
        });
        ICDeviceManagerConfig config = new ICDeviceManagerConfig();
        config.setContext(RuntimeEnvironment.getApplication());
        manager.initMgrWithConfig(config);
        // A failed init (success false) never matches, so setup fails with the await timeout after
        // 15 s.
        await(e -> e[0].equals("init") && (Boolean) e[1]);
    }

    @After
    public void remove() {
        // Unlike the OTA devices, devices added through connect are attached to the shared manager
        // and would otherwise stay there into the next test.
        manager.removeDevices(added);
    }

    @Test
    public void ropesOfEachKindRunSessionsInEachMode() throws Exception {
        ICSkipProtocol[] kinds = {ICSkipProtocol.ICSkipProtocolSt, ICSkipProtocol.ICSkipProtocolStation,
                ICSkipProtocol.ICSkipProtocolSt3IN1, ICSkipProtocol.ICSkipProtocolStHW, ICSkipProtocol.ICSkipProtocolS2};
        // Paired by index with kinds: St and S2 sessions read node 0, Station node 2, and 3-in-1
        // and StHW node 1.
        int[] firstNodes = {0, 2, 1, 1, 0};
        for (int i = 0; i < kinds.length; i++) {
            ICDevice rope = connect(kinds[i], "ROPE");
            // Free mode with param 0: the live wait in session holds until 8 s have elapsed, then
            // stops the rope; the result must hold 3 skips per elapsed second.
            session(rope, firstNodes[i], ICSkipMode.ICSkipModeFreedom, 0, 8);
            // Count mode with a target of 30: the result must have skip_count 30 and, by the
            // 3-per-second check, elapsed_time 10.
            session(rope, firstNodes[i], ICSkipMode.ICSkipModeCount, 30, 0);
            // Timing mode with 10 s: the result must have elapsed_time 10 and therefore skip_count
            // 30.
            ICSkipData result = session(rope, firstNodes[i], ICSkipMode.ICSkipModeTiming, 10, 0);
            if (kinds[i] == ICSkipProtocol.ICSkipProtocolSt) {
                // An St result is split into two freqs entries whose counts add up to the total
                // and whose durations add up to the 10 s.
                assertEquals(2, result.freqs.size());
                assertEquals(result.skip_count, result.freqs.get(0).skip_count + result.freqs.get(1).skip_count);
                assertEquals(10, result.freqs.get(0).duration + result.freqs.get(1).duration);
                // Searched from index 0, so a battery report of 88 from this rope passes whenever
                // it arrived after init.
                await(e -> e[0].equals("battery") && e[1] == rope && (Integer) e[3] == 88);
            }
        }
    }

    @Test
    public void settingsReachTheRope() throws Exception {
        ICStubSkipRope s2 = new ICStubSkipRope(mac(), "S2", ICSkipProtocol.ICSkipProtocolS2);
        ICDevice device = connect(s2);
        ICSkipSoundSettingData sound = new ICSkipSoundSettingData();
        sound.soundOn = false;
        sound.vibrationOn = false;
        // The callback is the queue's offer, so setting returns the first code the manager answers
        // with.
        assertEquals(ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.setSkipSoundSetting(device, sound, c::offer)));
        // The stub records writes by number; the test waits for the first one filed under 257 and
        // checks only that one.
        awaitTrue(() -> !s2.commands(257).isEmpty());
        Map<String, Object> written = s2.commands(257).get(0);
        assertEquals(1, written.get("on"));
        assertEquals(0, written.get("vibration_on"));
        assertEquals(1, written.get("bpm_on"));

        ICUserInfo user = new ICUserInfo();
        user.weight = 72.5;
        user.height = 181;
        // No device is named here, yet the test expects the connected S2 stub to record a 65289
        // write with the same values. equals(72.5) and equals(181) compare against a boxed Double
        // and Integer, so the stub must store them with those types.
        manager.updateUserInfo(user);
        awaitTrue(() -> s2.commands(65289).stream().anyMatch(m -> m.get("weight").equals(72.5) && m.get("height").equals(181)));

        // The setSkipMode answer is ignored; the wait below only needs live skip data from this
        // device before the stop is sent.
        manager.setSkipMode(device, ICSkipMode.ICSkipModeFreedom, 0, c -> { });
        await(e -> e[0].equals("skip") && e[1] == device);
        assertEquals(ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.stopSkip(device, c::offer)));
        // After the stop is answered, at least one write filed under 3 must carry sub_command 6.
        awaitTrue(() -> s2.commands(3).stream().anyMatch(m -> m.get("sub_command").equals(6)));

        ICDevice st = connect(ICSkipProtocol.ICSkipProtocolSt, "ST_1F");
        // An St rope answers FunctionIsNotSupport for sound settings rather than Failed.
        assertEquals(ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport, setting(c -> manager.setSkipSoundSetting(st, sound, c::offer)));
        // A device made from a fresh MAC was never added, and stopSkip on it answers Failed.
        assertEquals(ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed, setting(c -> manager.stopSkip(new ICDevice(mac()), c::offer)));
    }

    @Test
    public void boardsReportEachBoardsData() throws Exception {
        checkBoards(ICSkipProtocol.ICSkipProtocolStation, 2, 3);
        checkBoards(ICSkipProtocol.ICSkipProtocolSt3IN1, 1, 2);
        checkBoards(ICSkipProtocol.ICSkipProtocolStHW, 1, 2);
    }

    /** The 3-in-1 worker sends a node's class and grade to the board and reads them back. */
    @Test
    public void nodeUserKeepsClassAndGrade() throws Exception {
        ICStubSkipRope board = new ICStubSkipRope(mac(), "BOARD", ICSkipProtocol.ICSkipProtocolSt3IN1);
        host.addPeripheral(board);
        // Built by hand without the manager, so device, scanInfo, userInfo and workerDelegate are
        // set before initWorker runs.
        ICBaseSt3IN1SkipWorker worker = new ICBaseSt3IN1SkipWorker();
        worker.device = new ICDevice(board.mac);
        worker.scanInfo = new ICBleUScanDeviceModel();
        worker.userInfo = new ICUserInfo();
        List<Object[]> posted = Collections.synchronizedList(new ArrayList<>());
        // Upload events and setting feedback both go into posted as [type or eventId, data or
        // code]; global events, end-of-work and reconnect calls are ignored.
        worker.workerDelegate = new ICBaseWorker.ICWorkerDelegate() {
            public void onWorkerEvent(ICBaseWorker w, ICWUploadEvent.ICWUploadEventType type, Object data) { posted.add(new Object[]{type, data}); }
            public void onSettingFeedBack(ICBaseWorker w, Integer eventId, ICConstant.ICSettingCallBackCode code) { posted.add(new Object[]{eventId, code}); }
            public void onGlobalEvent(ICBaseWorker w, ICGPublishEvent.ICGPublishEventType type, Object data) { }
            public void onWorkerOver(ICBaseWorker w) { }
            public void onReConnect(ICBaseWorker w) { }
        };
        // Every call into the worker in this test, from initWorker to stop, is posted to
        // ICThreadManager's work thread rather than made from the test thread.
        ICThreadManager.shared().runOnWorkThread(worker::initWorker);
        awaitTrue(() -> posted.stream().anyMatch(e -> e[0] == ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected));
        // A mutable copy of the Map.of map; Map.of itself rejects any change.
        Map<String, Object> user = new java.util.HashMap<>(Map.of("nodeId", 2, "nickname", "Ann", "headType", 1, "class", 3, "grade", 5, "studentNo", 42));
        ICThreadManager.shared().runOnWorkThread(() -> worker.onSettingCmdEvent(7, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNickName, user));
        // The change under event id 7 counts as done once one map of type 249 has been posted.
        awaitTrue(() -> userMaps(posted) == 1);
        ICThreadManager.shared().runOnWorkThread(() -> worker.onSettingCmdEvent(8, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeReadUserInfo, null));
        // Reading back under event id 8 with no data must post a second type-249 map.
        awaitTrue(() -> userMaps(posted) == 2);
        synchronized (posted) {
            for (Object[] e : posted) {
                // Both type-249 maps are checked; the name comes back under nickName although it
                // was sent as nickname.
                if (e[1] instanceof Map && Integer.valueOf(249).equals(((Map) e[1]).get("type"))) {
                    assertEquals(2, ((Map) e[1]).get("nodeId"));
                    assertEquals(3, ((Map) e[1]).get("class"));
                    assertEquals(5, ((Map) e[1]).get("grade"));
                    assertEquals("Ann", ((Map) e[1]).get("nickName"));
                }
            }
        }
        ICThreadManager.shared().runOnWorkThread(worker::stop);
    }

    /**
     * Counts the posted entries whose data is a map of type 249. Integer.valueOf(249).equals is
     * false when type is missing or not an Integer, and the lock is held because streaming a
     * synchronized list iterates it.
     */
    private static long userMaps(List<Object[]> posted) {
        synchronized (posted) {
            return posted.stream().filter(e -> e[1] instanceof Map && Integer.valueOf(249).equals(((Map) e[1]).get("type"))).count();
        }
    }

    @Test
    public void otaUpgradesTheRope() throws Exception {
        ICStubOTADevice rope = new ICStubOTADevice(mac(), "ROPE");
        host.addPeripheral(rope);
        ICDevice device = new ICDevice(rope.mac);
        byte[] part1 = new byte[600];
        byte[] part2 = new byte[300];
        new java.util.Random(1).nextBytes(part1);
        new java.util.Random(2).nextBytes(part2);
        // Holds 921 bytes: 5 header bytes ("ICFW" and a byte 2), then two little-endian int pairs,
        // (0x11000, 600) and (0x12000, 300), whose second values match the part lengths, then both
        // parts back to back.
        java.nio.ByteBuffer file = java.nio.ByteBuffer.allocate(5 + 16 + 900).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        file.put("ICFW".getBytes()).put((byte) 2).putInt(0x11000).putInt(600).putInt(0x12000).putInt(300).put(part1).put(part2);
        File firmware = File.createTempFile("rope", ".bin");
        Files.write(firmware.toPath(), file.array());

        // The rope is never passed to addDevices; the upgrade call works from the ICDevice and its
        // MAC alone.
        manager.upgradeDevice(device, firmware.getPath(), ICConstant.ICOTAMode.ICOTAModeSkip);
        // The wait holds until success is reported at 100 %; only then are the progress reports
        // read.
        await(e -> e[0].equals("ota") && e[2] == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess && (Integer) e[3] == 100);
        List<Integer> percents = new ArrayList<>();
        synchronized (events) {
            for (Object[] e : events) {
                if (e[0].equals("ota") && e[2] == ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading) {
                    percents.add((Integer) e[3]);
                }
            }
        }
        // The 900 payload bytes must be reported in exactly five Upgrading steps, in this order
        // and with no repeats.
        assertEquals(List.of(20, 40, 60, 80, 100), percents);
        byte[] image = rope.image.toByteArray();
        // The stub's image must hold both parts back to back without the header: part1 at 0 to 600
        // and part2 at 600 to 900.
        assertArrayEquals(part1, java.util.Arrays.copyOfRange(image, 0, 600));
        assertArrayEquals(part2, java.util.Arrays.copyOfRange(image, 600, 900));
        // The reboot flag is polled because it may be set after the success report.
        awaitTrue(() -> rope.rebooted);
    }

    @Test
    public void otaUpgradesABaseSTDevice() throws Exception {
        ICStubBaseSTOTADevice st = new ICStubBaseSTOTADevice(mac(), 0x2000);
        host.addPeripheral(st);
        byte[] bin = new byte[1200];
        new java.util.Random(3).nextBytes(bin);
        File firmware = File.createTempFile("stota", ".bin");
        Files.write(firmware.toPath(), bin);

        manager.upgradeDevice(new ICDevice(st.mac), firmware.getPath(), ICConstant.ICOTAMode.ICOTAModeBaseST);
        await(e -> e[0].equals("ota") && ((ICDevice) e[1]).macAddr.equals(st.mac) && e[2] == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
        // Only the first 1200 bytes are compared, since the stub's image array may be longer than
        // the written file.
        assertArrayEquals(bin, java.util.Arrays.copyOf(st.image, 1200));
        // The flash must be erased exactly once for the whole upgrade.
        assertEquals(1, st.erased);
        assertTrue(st.rebooted);
    }

    @Test
    public void otaUpgradesANordicDfuDevice() throws Exception {
        ICStubNrfDfuDevice dfu = new ICStubNrfDfuDevice(mac());
        host.addPeripheral(dfu);
        byte[] bin = new byte[1000];
        new java.util.Random(4).nextBytes(bin);
        File firmware = File.createTempFile("nrfota", ".bin");
        Files.write(firmware.toPath(), bin);

        manager.upgradeDevice(new ICDevice(dfu.mac), firmware.getPath(), ICConstant.ICOTAMode.ICOTAModeNrf);
        await(e -> e[0].equals("ota") && ((ICDevice) e[1]).macAddr.equals(dfu.mac) && e[2] == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
        // The whole received image must equal the .bin file byte for byte, with no header
        // stripped.
        assertArrayEquals(bin, dfu.image.toByteArray());
        assertTrue(dfu.activated);
    }

    /** A package of manifest, init packet and image, to a device advertised as a rope and as a scale. */
    @Test
    public void otaUpgradesANordicDfuDeviceFromAZipPackage() throws Exception {
        byte[] bin = new byte[1000];
        new java.util.Random(5).nextBytes(bin);
        File zip = File.createTempFile("nrfota", ".zip");
        // The manifest names app.bin as the image and app.dat as the init packet, so the worker
        // finds both entries by those names.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("manifest.json"));
            out.write("{\"manifest\":{\"application\":{\"bin_file\":\"app.bin\",\"dat_file\":\"app.dat\"}}}".getBytes());
            out.putNextEntry(new java.util.zip.ZipEntry("app.dat"));
            out.write(new byte[]{1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 0x12, 0x34, 0x56, 0x78});
            out.putNextEntry(new java.util.zip.ZipEntry("app.bin"));
            out.write(bin);
        }
        // The same zip is sent twice, first to a device advertised as a rope and then to one
        // advertised as a fat scale.
        for (boolean scale : new boolean[]{false, true}) {
            ICStubNrfDfuDevice dfu = new ICStubNrfDfuDevice(mac()) {
                @Override
                protected byte[] advertisement() {
                    // The scale round builds its advertisement from the FatScale ordinal through
                    // the stub's advertisement helper instead of using the default.
                    return scale ? advertisement(ICConstant.ICDeviceType.ICDeviceTypeFatScale.ordinal(), 0, 0, 1, 0) : super.advertisement();
                }
            };
            host.addPeripheral(dfu);
            manager.upgradeDevice(new ICDevice(dfu.mac), zip.getPath(), ICConstant.ICOTAMode.ICOTAModeNrf);
            // Each round uses a new MAC, so matching on macAddr picks this round's success and not
            // the previous one's.
            await(e -> e[0].equals("ota") && ((ICDevice) e[1]).macAddr.equals(dfu.mac) && e[2] == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
            assertArrayEquals(bin, dfu.image.toByteArray());
        }
    }

    @Test
    public void otaWithMissingOrInvalidFileFails() throws Exception {
        File invalid = File.createTempFile("rope", ".bin");
        Files.write(invalid.toPath(), "not a firmware image".getBytes());
        // A path that does not exist and a file holding plain text must both end in
        // FailFileInvalid.
        for (String path : new String[]{invalid.getPath() + ".missing", invalid.getPath()}) {
            // A new stub and MAC for each path keep the two rounds' events apart.
            ICStubOTADevice rope = new ICStubOTADevice(mac(), "PPlusOTA");
            host.addPeripheral(rope);
            ICDevice device = new ICDevice(rope.mac);
            manager.upgradeDevice(device, path, ICConstant.ICOTAMode.ICOTAModeSkip);
            await(e -> e[0].equals("ota") && ((ICDevice) e[1]).macAddr.equals(rope.mac) && e[2] == ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
        }
    }

    // ---------------- helpers ----------------

    private void checkBoards(ICSkipProtocol kind, int node1, int node2) throws Exception {
        // A new board is connected on every call, so the identity checks on device keep each
        // call's events apart.
        ICDevice device = connect(kind, "BOARD");
        // Because && binds tighter than ||, for Station the predicate is true for every event and
        // the wait returns at once; for the other kinds it waits for node1's node event.
        await(e -> e[0].equals("node") && e[1] == device && (Integer) e[2] == node1 || kind == ICSkipProtocol.ICSkipProtocolStation);
        // A 4 s timed session; its answer is not checked here.
        manager.setSkipMode(device, ICSkipMode.ICSkipModeTiming, 4, c -> { });
        for (int node : new int[]{node1, node2}) {
            // For each node, the wait holds until a stabilized result arrives from that node. It
            // must show 4 s elapsed, and the node must also have sent a battery report.
            ICSkipData last = (ICSkipData) await(e -> e[0].equals("skip") && e[1] == device && ((ICSkipData) e[2]).nodeId == node && ((ICSkipData) e[2]).isStabilized)[2];
            assertEquals(4, last.elapsed_time);
            await(e -> e[0].equals("battery") && e[1] == device && (Integer) e[2] == node);
        }
        assertEquals(ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.stopSkip(device, c::offer)));
    }

    private ICDevice connect(ICSkipProtocol kind, String name) throws Exception {
        // Each rope gets a fresh MAC, so several can be connected in one test.
        return connect(new ICStubSkipRope(mac(), name, kind));
    }

    private ICDevice connect(ICStubSkipRope rope) throws Exception {
        host.addPeripheral(rope);
        ICDevice device = new ICDevice(rope.mac);
        added.add(device);
        manager.addDevices(Collections.singletonList(device));
        // Matched by identity, so the manager must hand the delegate the same ICDevice instance
        // that was passed to addDevices.
        await(e -> e[0].equals("link") && e[1] == device && e[2] == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected);
        return device;
    }

    /** Runs one session and returns the node's result; a free one is stopped after stopAfter seconds. */
    private ICSkipData session(ICDevice device, int nodeId, ICSkipMode mode, int param, int stopAfter) throws Exception {
        // Both waits start at this index, so a stabilized result from the previous session on the
        // same rope cannot be taken as this one's.
        int from = events.size();
        assertEquals(ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.setSkipMode(device, mode, param, c::offer)));
        // Live data must show at least max(stopAfter, 1) seconds: 8 s for the free session and 1 s
        // for count and timing, so skips have already been counted.
        ICSkipData live = (ICSkipData) await(from, e -> e[0].equals("skip") && e[1] == device && ((ICSkipData) e[2]).nodeId == nodeId && !((ICSkipData) e[2]).isStabilized
                && ((ICSkipData) e[2]).elapsed_time >= Math.max(stopAfter, 1))[2];
        assertEquals(mode, live.mode);
        assertTrue(live.skip_count > 0);
        if (mode == ICSkipMode.ICSkipModeFreedom) {
            // Count and timing sessions end on their own; only the free one needs a stop, and its
            // answer is ignored.
            manager.stopSkip(device, c -> { });
        }
        ICSkipData result = (ICSkipData) await(from, e -> e[0].equals("skip") && e[1] == device && ((ICSkipData) e[2]).nodeId == nodeId && ((ICSkipData) e[2]).isStabilized)[2];
        assertEquals(mode, result.mode);
        if (mode == ICSkipMode.ICSkipModeTiming) {
            assertEquals(param, result.elapsed_time);
        } else if (mode == ICSkipMode.ICSkipModeCount) {
            assertEquals(param, result.skip_count);
        }
        // All three modes must count 3 skips per elapsed second; for example, a free session
        // stopped at 9 s must show 27.
        assertEquals(result.elapsed_time * 3, result.skip_count);
        return result;
    }

    private ICConstant.ICSettingCallBackCode setting(java.util.function.Consumer<BlockingQueue<ICConstant.ICSettingCallBackCode>> call) throws Exception {
        // Capacity 1: the first code is kept, and any later offer from a repeated callback returns
        // false and is dropped.
        BlockingQueue<ICConstant.ICSettingCallBackCode> answer = new ArrayBlockingQueue<>(1);
        call.accept(answer);
        // Works whether the manager answers inside the call or later on another thread; no answer
        // in 10 s fails with "no answer".
        ICConstant.ICSettingCallBackCode code = answer.poll(10, TimeUnit.SECONDS);
        assertTrue("no answer", code != null);
        return code;
    }

    private Object[] await(Predicate<Object[]> match) throws Exception {
        return await(0, match);
    }

    /**
     * Scans the events from index from to the end, returning the first match in arrival order. It
     * rescans every 20 ms for up to 15 s, then fails with the event count.
     */
    private Object[] await(int from, Predicate<Object[]> match) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The lock is held only while scanning and released during the sleep, so callbacks are
            // never blocked for long.
            synchronized (events) {
                for (int i = from; i < events.size(); i++) {
                    if (match.test(events.get(i))) {
                        return events.get(i);
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("event not seen; events: " + events.size());
    }

    private void awaitTrue(java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // The condition is tested before the deadline, so one that already holds returns without
        // sleeping.
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static synchronized String mac() {
        // Synchronized and post-incremented, so no two calls return the same address, for example
        // C0:FF:EE:00:00:10 and then C0:FF:EE:00:00:11.
        return String.format("C0:FF:EE:00:00:%02X", nextMac++);
    }
}
