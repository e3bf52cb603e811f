/*
 * Runs the shared ICDeviceManager against stub scales, kitchen scales, a ruler and a heart-rate
 * strap on an ICStubBleHost, checking the data each reports and how each answers settings. The
 * setup matches the rope tests, except that init() also sends the user field to the manager.
 * assertBodyValues recomputes expectations with ICAlgorithmManager.calc for that same object, so a
 * test that changes it must call updateUserInfo again. Measure-step events keep the step in e[2]
 * and its data in e[3], which step returns. add registers a device without waiting, while connect
 * also waits for it to connect, so a test can watch a device that never connects.
 */
package cn.galvilio.icdevicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.galvilio.icdevicemanager.callback.ICDeviceManagerDelegate;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleManager;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICKitchenScaleUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;
import cn.galvilio.icdevicemanager.stub.ICStubBM02Scale;
import cn.galvilio.icdevicemanager.stub.ICStubBleHost;
import cn.galvilio.icdevicemanager.stub.ICStubBroadcastScale;
import cn.galvilio.icdevicemanager.stub.ICStubHRStrap;
import cn.galvilio.icdevicemanager.stub.ICStubKitchenScale;
import cn.galvilio.icdevicemanager.stub.ICStubPeripheral;
import cn.galvilio.icdevicemanager.stub.ICStubRuler;
import cn.galvilio.icdevicemanager.stub.ICStubScale;
import cn.galvilio.icdevicemanager.stub.ICStubScale27;
import cn.galvilio.icdevicemanager.stub.ICStubScaleA4;
import cn.galvilio.icdevicemanager.stub.ICStubScaleNew;
import cn.galvilio.icdevicemanager.stub.ICStubScaleV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** Scales, kitchen scales, rulers and HR straps, from ICDeviceManager through the real workers to stand-in devices and back. */
@RunWith(RobolectricTestRunner.class)
public class ICScaleDevicesTest {
    /**
     * Static so MACs stay distinct across this class's tests; its prefix differs from the rope
     * tests', so the two classes never share an address.
     */
    private static int nextMac = 0x10;
    private final ICDeviceManager manager = ICDeviceManager.shared();
    private final ICStubBleHost host = new ICStubBleHost();
    private final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
    private final List<ICDevice> added = new ArrayList<>();
    /**
     * The same object is sent to the manager and passed to ICAlgorithmManager.calc, so both sides
     * compute body values for the same user.
     */
    private final ICUserInfo user = new ICUserInfo();

    @Before
    public void init() throws Exception {
        ICBleManager.shared().setHost(host);
        manager.setDelegate(new ICDeviceManagerDelegate() {
            public void onInitFinish(boolean success) { events.add(new Object[]{"init", success}); }
            public void onDeviceConnectionChanged(ICDevice d, ICConstant.ICDeviceConnectState s) { events.add(new Object[]{"link", d, s}); }
            public void onReceiveDeviceInfo(ICDevice d, ICDeviceInfo info) { events.add(new Object[]{"info", d, info}); }
            public void onReceiveWeightData(ICDevice d, ICWeightData data) { events.add(new Object[]{"weight", d, data}); }
            public void onReceiveWeightCenterData(ICDevice d, ICWeightCenterData data) { events.add(new Object[]{"center", d, data}); }
            public void onReceiveWeightUnitChanged(ICDevice d, ICConstant.ICWeightUnit unit) { events.add(new Object[]{"unit", d, unit}); }
            public void onReceiveWeightHistoryData(ICDevice d, ICWeightHistoryData data) { events.add(new Object[]{"history", d, data}); }
            // The step's payload type depends on the step: weight data, centre data or something
            // else, cast by the caller of step.
            public void onReceiveMeasureStepData(ICDevice d, ICConstant.ICMeasureStep step, Object data) { events.add(new Object[]{"step", d, step, data}); }
            public void onReceiveKitchenScaleData(ICDevice d, ICKitchenScaleData data) { events.add(new Object[]{"kitchen", d, data}); }
            public void onReceiveKitchenScaleUnitChanged(ICDevice d, ICKitchenScaleUnit unit) { events.add(new Object[]{"kitchenUnit", d, unit}); }
            public void onReceiveRulerData(ICDevice d, ICRulerData data) { events.add(new Object[]{"ruler", d, data}); }
            public void onReceiveRulerUnitChanged(ICDevice d, ICConstant.ICRulerUnit unit) { events.add(new Object[]{"rulerUnit", d, unit}); }
            public void onReceiveHR(ICDevice d, int hr) { events.add(new Object[]{"hr", d, hr}); }
        });
        ICDeviceManagerConfig config = new ICDeviceManagerConfig();
        config.setContext(RuntimeEnvironment.getApplication());
        manager.initMgrWithConfig(config);
        await(e -> e[0].equals("init") && (Boolean) e[1]);
        // Sent once per test right after a successful init, holding default values unless a test
        // changes them.
        manager.updateUserInfo(user);
    }

    @After
    public void remove() {
        manager.removeDevices(added);
    }

    @Test
    public void heartRateStrapReportsItsNotifiedRate() throws Exception {
        ICStubHRStrap strap = new ICStubHRStrap(mac(), "HR");
        ICDevice device = connect(strap);
        // The strap first notifies 72 bpm; changing its bpm field makes a later notification
        // report 131.
        await(e -> e[0].equals("hr") && e[1] == device && (Integer) e[2] == 72);
        strap.bpm = 131;
        await(e -> e[0].equals("hr") && e[1] == device && (Integer) e[2] == 131);
        // A strap answers a scale unit setting with FunctionIsNotSupport.
        assertEquals(ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport, setting(c -> manager.setScaleUnit(device, ICConstant.ICWeightUnit.ICWeightUnitLb, c::offer)));
    }

    @Test
    public void rulerMeasuresInTheUnitAndModeSet() throws Exception {
        ICStubRuler ruler = new ICStubRuler(mac(), "RULER");
        ICDevice device = connect(ruler);
        // The reported model must equal the name the stub was given.
        ICDeviceInfo info = (ICDeviceInfo) await(e -> e[0].equals("info") && e[1] == device)[2];
        assertEquals("RULER", info.model);
        // The first stabilized reading, 85.3 cm, comes in centimetres before any setting is sent.
        ICRulerData cm = (ICRulerData) await(e -> e[0].equals("ruler") && e[1] == device && ((ICRulerData) e[2]).isStabilized)[2];
        assertEquals(85.3, cm.distance_cm, 1e-9);
        assertEquals(ICConstant.ICRulerUnit.ICRulerUnitCM, cm.unit);

        // Readings before this index are centimetre, length-mode ones, so both waits below start
        // here.
        int from = events.size();
        assertEquals(ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.setRulerUnit(device, ICConstant.ICRulerUnit.ICRulerUnitInch, c::offer)));
        assertEquals(ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.setRulerMeasureMode(device, ICConstant.ICRulerMeasureMode.ICRulerMeasureModeGirth, c::offer)));
        // A stabilized reading in girth mode, seen after both settings were answered.
        ICRulerData girth = (ICRulerData) await(from, e -> e[0].equals("ruler") && e[1] == device && ((ICRulerData) e[2]).isStabilized
                && ((ICRulerData) e[2]).mode == ICConstant.ICRulerMeasureMode.ICRulerMeasureModeGirth)[2];
        assertEquals(ICConstant.ICRulerUnit.ICRulerUnitInch, girth.unit);
        assertEquals(33.6, girth.distance_in, 1e-9);
        assertEquals(2, girth.distance_ft);
        // 33.6 in is 2 ft and 9.6 in, since 2 × 12 + 9.6 = 33.6.
        assertEquals(9.6, girth.distance_ft_in, 1e-9);
        // The last write recorded under 1 is read, since earlier writes may also be recorded
        // there.
        assertEquals(3, ruler.commands(1).get(ruler.commands(1).size() - 1).get("unit"));
    }

    @Test
    public void kitchenScalesWeighInTheUnitSetAndTakeSettings() throws Exception {
        // Both variants of the kitchen scale stub, selected by its general flag, go through the
        // same steps.
        for (boolean general : new boolean[]{false, true}) {
            ICStubKitchenScale scale = new ICStubKitchenScale(mac(), "KS", general);
            ICDevice device = connect(scale);
            ICKitchenScaleData grams = (ICKitchenScaleData) await(e -> e[0].equals("kitchen") && e[1] == device && ((ICKitchenScaleData) e[2]).isStabilized)[2];
            // The first stabilized reading is 250 g with the unit in grams.
            assertEquals(250.0, grams.value_g, 1e-9);
            assertEquals(ICKitchenScaleUnit.ICKitchenScaleUnitG, grams.unit);

            int from = events.size();
            assertEquals(ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.setKitchenScaleUnit(device, ICKitchenScaleUnit.ICKitchenScaleUnitOz, c::offer)));
            // Starts at from, so the gram readings above do not match; the wait needs data that
            // already reports ounces.
            ICKitchenScaleData oz = (ICKitchenScaleData) await(from, e -> e[0].equals("kitchen") && e[1] == device && ((ICKitchenScaleData) e[2]).unit == ICKitchenScaleUnit.ICKitchenScaleUnitOz)[2];
            assertEquals(3, scale.unit);
            assertEquals(8.8, oz.value_lb_oz, 1e-9);
            // Besides the data, a separate unit-change callback must report ounces.
            await(from, e -> e[0].equals("kitchenUnit") && e[1] == device && e[2] == ICKitchenScaleUnit.ICKitchenScaleUnitOz);

            assertEquals(ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.deleteTareWeight(device, c::offer)));
            // Polled because the stub may set its tared flag after the success answer.
            awaitTrue(() -> scale.tared);
            assertEquals(ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.powerOffKitchenScale(device, c::offer)));
            // Each round uses a new device, so a disconnect found by scanning from 0 can only be
            // this round's.
            await(e -> e[0].equals("link") && e[1] == device && e[2] == ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected);
        }
    }

    @Test
    public void legacyScaleWeighsAndTakesAUnitWithAndWithoutWriteResponses() throws Exception {
        // The same steps run against a stub that answers writes with a response and one that does
        // not.
        for (boolean withResponse : new boolean[]{false, true}) {
            ICStubScale scale = new ICStubScale(mac(), "SCALE", withResponse);
            ICDevice device = connect(scale);
            ICWeightData stable = (ICWeightData) await(e -> e[0].equals("weight") && e[1] == device && ((ICWeightData) e[2]).isStabilized)[2];
            assertEquals(72.4, stable.weight_kg, 1e-9);
            // The same stable reading is reported in both kilograms and pounds.
            assertEquals(159.6, stable.weight_lb, 1e-9);
            assertEquals(ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.setScaleUnit(device, ICConstant.ICWeightUnit.ICWeightUnitLb, c::offer)));
            // Polled rather than asserted at once, since the stub's unit may change after the
            // success answer.
            awaitTrue(() -> scale.unit == 1);
        }
    }

    @Test
    public void v3ScaleMeasuresWithBodyValuesAndHistoryTakesAUnitAndDropsAMuteScale() throws Exception {
        ICStubScaleV3 scale = new ICStubScaleV3(mac(), "V3");
        ICDevice device = connect(scale);
        // The V3 flow reports weight data (52.4 kg), then ADC start, then the final result with
        // body values; each wait scans from 0, so order of arrival does not matter.
        assertEquals(52.4, ((ICWeightData) step(device, ICMeasureStep.ICMeasureStepMeasureWeightData)).weight_kg, 1e-9);
        step(device, ICMeasureStep.ICMeasureStepAdcStart);
        assertBodyValues((ICWeightData) step(device, ICMeasureStep.ICMeasureStepMeasureOver));
        assertHistory((ICWeightHistoryData) await(e -> e[0].equals("history") && e[1] == device)[2]);
        assertEquals(ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.setScaleUnit(device, ICConstant.ICWeightUnit.ICWeightUnitLb, c::offer)));
        // Unlike the legacy scale, the V3 stub's unit is already 1 when success comes back.
        assertEquals(1, scale.unit);

        ICStubScaleV3 mute = new ICStubScaleV3(mac(), "V3");
        mute.describes = false;
        // Added with add, not connect, since connect would wait for a Connected state; a V3 stub
        // with describes off must instead be reported as disconnected.
        ICDevice muted = add(mute);
        await(e -> e[0].equals("link") && e[1] == muted && e[2] == ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected);
    }

    @Test
    public void v3ScaleWrittenWithoutResponseMeasuresAndTakesAUnit() throws Exception {
        ICStubScaleV3 scale = new ICStubScaleV3(mac(), "V3", false);
        ICDevice device = connect(scale);
        assertBodyValues((ICWeightData) step(device, ICMeasureStep.ICMeasureStepMeasureOver));
        assertEquals(ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.setScaleUnit(device, ICConstant.ICWeightUnit.ICWeightUnitLb, c::offer)));
        assertEquals(1, scale.unit);
        // Collects the package_index of every write recorded under 0xB1; the set and list sizes
        // match only if no index was sent twice.
        List<Object> sent = scale.commands(0xB1).stream().map(m -> m.get("package_index")).collect(java.util.stream.Collectors.toList());
        assertEquals("each packet once: " + sent, sent.size(), new java.util.HashSet<>(sent).size());
    }

    @Test
    public void eightElectrodeV3ScaleWithoutImpedancesStillGivesResultAndRecord() throws Exception {
        // Both an eight-electrode and an unknown body-fat type are tried; each is sent to the
        // manager before its scale connects.
        for (ICConstant.ICBFAType type : new ICConstant.ICBFAType[]{ICConstant.ICBFAType.ICBFATypeWLA08, ICConstant.ICBFAType.ICBFATypeUnknown}) {
            user.bfaType = type;
            manager.updateUserInfo(user);
            ICStubScaleV3 scale = new ICStubScaleV3(mac(), "V3");
            // One pole setting with no impedance values; the scale must still give a 72.4 kg
            // result and a 70.1 kg record.
            scale.pole = 1;
            scale.imps = Collections.emptyList();
            ICDevice device = connect(scale);
            assertEquals(72.4, ((ICWeightData) step(device, ICMeasureStep.ICMeasureStepMeasureOver)).weight_kg, 1e-9);
            assertEquals(70.1, ((ICWeightHistoryData) await(e -> e[0].equals("history") && e[1] == device)[2]).weight_kg, 1e-4);
        }
    }

    @Test
    public void scale27MeasuresCentreBodyValuesAndHeartRateWithHistoryAndTakesAUnit() throws Exception {
        ICStubScale27 scale = new ICStubScale27(mac(), "27");
        ICDevice device = connect(scale);
        assertCentre((ICWeightCenterData) step(device, ICMeasureStep.ICMeasureStepMeasureCenterData));
        // For this scale, body values arrive with the ADC result step, and heart rate arrives with
        // the measure-over step.
        assertBodyValues((ICWeightData) step(device, ICMeasureStep.ICMeasureStepAdcResult));
        assertEquals(72, ((ICWeightData) step(device, ICMeasureStep.ICMeasureStepMeasureOver)).hr);
        assertHistory((ICWeightHistoryData) await(e -> e[0].equals("history") && e[1] == device)[2]);
        assertEquals(ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.setScaleUnit(device, ICConstant.ICWeightUnit.ICWeightUnitLb, c::offer)));
        awaitTrue(() -> scale.unit == 1);
    }

    @Test
    public void scaleA4ConnectedOrBroadcastMeasuresWithHistoryAndAnswersAUnit() throws Exception {
        for (boolean broadcast : new boolean[]{false, true}) {
            ICStubScaleA4 scale = new ICStubScaleA4(mac(), "A4", broadcast);
            ICDevice device = connect(scale);
            if (broadcast) {
                // The broadcast variant starts measuring only when stepOn is called after it
                // connects; the connected one needs no such call.
                scale.stepOn();
            }
            assertCentre((ICWeightCenterData) step(device, ICMeasureStep.ICMeasureStepMeasureCenterData));
            ICWeightData result = (ICWeightData) step(device, ICMeasureStep.ICMeasureStepAdcResult);
            assertBodyValues(result);
            // The second impedance, 280 ohms, must be carried both in the result and in the stored
            // record.
            assertEquals(280.0, result.imp2, 1e-9);
            assertEquals(72, ((ICWeightData) step(device, ICMeasureStep.ICMeasureStepHrResult)).hr);
            ICWeightHistoryData history = (ICWeightHistoryData) await(e -> e[0].equals("history") && e[1] == device)[2];
            assertHistory(history);
            assertEquals(280.0, history.imp2, 1e-9);
            // A broadcast A4 answers the unit setting with FunctionIsNotSupport, and only the
            // connected one changes its unit.
            assertEquals(broadcast ? ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport : ICSettingCallBackCode.ICSettingCallBackCodeSuccess,
                    setting(c -> manager.setScaleUnit(device, ICConstant.ICWeightUnit.ICWeightUnitLb, c::offer)));
            if (!broadcast) {
                awaitTrue(() -> scale.unit == 1);
            }
        }
    }

    @Test
    public void broadcastScaleA4ReportsARepeatedAdvertisementOnce() throws Exception {
        ICStubScaleA4 scale = new ICStubScaleA4(mac(), "A4", true);
        ICDevice device = connect(scale);
        scale.stepOn();
        await(e -> e[0].equals("history") && e[1] == device);
        Thread.sleep(1000);   // each packet shows for two advertising intervals
        synchronized (events) {
            // After a second of repeats, exactly one record and one ADC-result step may have been
            // reported.
            assertEquals(1, events.stream().filter(e -> e[0].equals("history") && e[1] == device).count());
            assertEquals(1, events.stream().filter(e -> e[0].equals("step") && e[1] == device && e[2] == ICMeasureStep.ICMeasureStepAdcResult).count());
        }
    }

    @Test
    public void newScaleWeighsWithBodyValuesCentreAndHistoryAndTakesAUnit() throws Exception {
        ICStubScaleNew scale = new ICStubScaleNew(mac(), "NEW");
        ICDevice device = connect(scale);
        // Weight, centre and history are each found by scanning from 0, so they may arrive in any
        // order.
        assertBodyValues((ICWeightData) await(e -> e[0].equals("weight") && e[1] == device && ((ICWeightData) e[2]).isStabilized)[2]);
        assertCentre((ICWeightCenterData) await(e -> e[0].equals("center") && e[1] == device)[2]);
        assertHistory((ICWeightHistoryData) await(e -> e[0].equals("history") && e[1] == device)[2]);
        assertEquals(ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.setScaleUnit(device, ICConstant.ICWeightUnit.ICWeightUnitLb, c::offer)));
        awaitTrue(() -> scale.unit == 1);
    }

    @Test
    public void broadcastScaleWeighsWithBodyValuesAndCentreAndTakesAUnitByAdvertising() throws Exception {
        ICStubBroadcastScale scale = new ICStubBroadcastScale(mac(), "BC");
        ICDevice device = connect(scale);
        // No data is read until stepOn starts the measurement.
        scale.stepOn();
        ICWeightData result = (ICWeightData) await(e -> e[0].equals("weight") && e[1] == device && ((ICWeightData) e[2]).isStabilized)[2];
        assertBodyValues(result);
        // The stabilized result carries heart rate as well as body values.
        assertEquals(72, result.hr);
        assertCentre((ICWeightCenterData) await(e -> e[0].equals("center") && e[1] == device)[2]);
        assertEquals(ICSettingCallBackCode.ICSettingCallBackCodeSuccess, setting(c -> manager.setScaleUnit(device, ICConstant.ICWeightUnit.ICWeightUnitLb, c::offer)));
        awaitTrue(() -> scale.unit == 1);
    }

    @Test
    public void bm02ScaleTakesBodyValuesFromTheScaleOrTheAppAndCentre() throws Exception {
        // With calculates on, the scale's own values (21.5 % fat, BMR 1650) must come through
        // unchanged; with it off, they must match what the algorithm gives for the user.
        for (boolean calculates : new boolean[]{true, false}) {
            ICStubBM02Scale scale = new ICStubBM02Scale(mac(), "BM02", calculates);
            ICDevice device = connect(scale);
            scale.stepOn();
            ICWeightData result = (ICWeightData) await(e -> e[0].equals("weight") && e[1] == device && ((ICWeightData) e[2]).isStabilized)[2];
            if (calculates) {
                assertEquals(72.4, result.weight_kg, 1e-9);
                assertEquals(21.5, result.bodyFatPercent, 1e-9);
                assertEquals(1650, result.bmr);
            } else {
                assertBodyValues(result);
            }
            assertCentre((ICWeightCenterData) await(e -> e[0].equals("center") && e[1] == device)[2]);
            // BM02 answers the unit setting with FunctionIsNotSupport in both rounds.
            assertEquals(ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport, setting(c -> manager.setScaleUnit(device, ICConstant.ICWeightUnit.ICWeightUnitLb, c::offer)));
        }
    }

    // ---------------- helpers ----------------

    private ICDevice add(ICStubPeripheral peripheral) {
        // Registers the peripheral, records the device for remove(), and adds it to the manager
        // without waiting for any state.
        host.addPeripheral(peripheral);
        ICDevice device = new ICDevice(peripheral.mac);
        added.add(device);
        manager.addDevices(Collections.singletonList(device));
        return device;
    }

    private ICDevice connect(ICStubPeripheral peripheral) throws Exception {
        ICDevice device = add(peripheral);
        // Matched by identity on the ICDevice instance created in add.
        await(e -> e[0].equals("link") && e[1] == device && e[2] == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected);
        return device;
    }

    private Object step(ICDevice device, ICMeasureStep step) throws Exception {
        // Returns the data of the first event for this device and step, scanning from 0, so a step
        // reported twice always yields the earlier data.
        return await(e -> e[0].equals("step") && e[1] == device && e[2] == step)[3];
    }

    /** 72.4 kg at 500 ohms, with the body values the algorithm gives for the user. */
    private void assertBodyValues(ICWeightData data) {
        // The expected values come from a fresh ICWeightData with only weight and impedance set,
        // run through the same calc and current user as the manager's.
        ICWeightData expected = new ICWeightData();
        expected.weight_kg = 72.4;
        expected.imp = 500;
        ICAlgorithmManager.calc(user, expected);
        assertEquals(72.4, data.weight_kg, 1e-9);
        assertEquals(500, data.imp, 1e-9);
        // Rules out a match between two zero values left unset.
        assertTrue(expected.bodyFatPercent > 0);
        assertEquals(expected.bodyFatPercent, data.bodyFatPercent, 1e-9);
        // BMR is compared exactly, while body fat allows 1e-9.
        assertEquals(expected.bmr, data.bmr);
    }

    /** 34.6 kg of 72.4 on the left foot. */
    private static void assertCentre(ICWeightCenterData centre) {
        // The two sides add up to the whole: 34.6 + 37.8 = 72.4.
        assertEquals(34.6, centre.left_weight_kg, 1e-9);
        assertEquals(37.8, centre.right_weight_kg, 1e-9);
    }

    private static void assertHistory(ICWeightHistoryData history) {
        // Weight is compared within 1e-4, looser than the 1e-9 used for live readings.
        assertEquals(70.1, history.weight_kg, 1e-4);
        // The record's time must equal the fixed HISTORY_TIME constant of ICStubScale.
        assertEquals(ICStubScale.HISTORY_TIME, history.time);
        assertEquals(500, history.imp, 1e-9);
    }

    private ICSettingCallBackCode setting(java.util.function.Consumer<BlockingQueue<ICSettingCallBackCode>> call) throws Exception {
        // Capacity 1: the first answer is kept, and any later offer returns false and is dropped.
        BlockingQueue<ICSettingCallBackCode> answer = new ArrayBlockingQueue<>(1);
        call.accept(answer);
        // Waits at most 10 s; a missing answer fails the test with "no answer".
        ICSettingCallBackCode code = answer.poll(10, TimeUnit.SECONDS);
        assertTrue("no answer", code != null);
        return code;
    }

    private Object[] await(Predicate<Object[]> match) throws Exception {
        return await(0, match);
    }

    /**
     * Scans from index from every 20 ms for up to 15 s and returns the first match in arrival
     * order.
     */
    private Object[] await(int from, Predicate<Object[]> match) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            synchronized (events) {
                for (int i = from; i < events.size(); i++) {
                    if (match.test(events.get(i))) {
                        return events.get(i);
                    }
                }
            }
            Thread.sleep(20);
        }
        // The failure message lists every tag seen so far, joined by commas, to show which events
        // did arrive.
        throw new AssertionError("event not seen; events: " + events.stream().map(e -> String.valueOf(e[0])).collect(java.util.stream.Collectors.joining(",")));
    }

    private void awaitTrue(java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Checked before the deadline, so a condition that already holds returns at once.
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static synchronized String mac() {
        // Synchronized and post-incremented, so each call returns a new address, for example
        // 5C:A1:E5:00:00:10 and then 5C:A1:E5:00:00:11.
        return String.format("5C:A1:E5:00:00:%02X", nextMac++);
    }
}
