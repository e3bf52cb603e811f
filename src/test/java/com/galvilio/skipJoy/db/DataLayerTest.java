package com.galvilio.skipJoy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.galvilio.skipJoy.entity.room.RoomBind;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.entity.room.RoomTranslate;
import com.galvilio.skipJoy.entity.room.SkipFreq;
import com.galvilio.skipJoy.utils.SpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import io.reactivex.observers.BaseTestConsumer;
import io.reactivex.subscribers.TestSubscriber;

/** The data layer's jobs, through DataBase_Impl as Room.databaseBuilder builds it from the app. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private DataBase db;

    @Before
    public void open() {
        Application app = RuntimeEnvironment.getApplication();
        db = Room.databaseBuilder(app, DataBase.class, "skip_joy.db").allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    private static RoomSkip skip(String dataId, int time, int count) {
        RoomSkip rs = new RoomSkip();
        rs.setUid("7");
        rs.setSuid("70");
        rs.setData_id(dataId);
        rs.setMeasured_time(time);
        rs.setSkip_count(count);
        rs.setFreqs(Arrays.asList(new SkipFreq(30, count / 2), new SkipFreq(60, count)));
        return rs;
    }

    @Test
    public void skipRecordsAreSavedListedAndDeleted() {
        db.skipDao().insert(skip("d2", 200, 90));
        RoomSkip back = db.skipDao().queryByDataId("d2");
        assertEquals(90, back.getSkip_count());
        assertEquals(Arrays.asList(new SkipFreq(30, 45), new SkipFreq(60, 90)), back.getFreqs());

        TestSubscriber<List<RoomSkip>> records = db.skipDao().queryAllSkip("7", "70").test();
        records.awaitCount(1, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 5000);
        assertEquals(1, records.values().get(0).size());
        db.skipDao().insert(skip("d1", 100, 50));
        records.awaitCount(2, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 5000);
        List<RoomSkip> after = records.values().get(1);
        assertEquals("d1", after.get(0).getData_id());
        assertEquals("d2", after.get(1).getData_id());
        records.dispose();

        db.skipDao().deleteByDeviceId("d2");
        assertNull(db.skipDao().queryByDataId("d2"));
        assertEquals(1, db.skipDao().queryLastSkip("7", "70").size());
    }

    @Test
    public void boundDevicesAreSavedRenamedListedAndDeleted() throws InterruptedException {
        db.bindDao().insert(new RoomBind(0, "dev1", "7", "", "1", "", "", "rope", 0, 1, 1, "AA:BB"));
        db.bindDao().insert(new RoomBind(0, "dev2", "8", "", "2", "", "", "rope", 0, 1, 1, "CC:DD"));
        db.bindDao().updateDeviceName("kitchen rope", "dev1");
        assertEquals("kitchen rope", db.bindDao().getByDeviceId("dev1").getRemark_name());

        List<RoomBind> mine = db.bindDao().loadAccountBindDevices("7").blockingFirst();
        assertEquals(1, mine.size());
        assertEquals("AA:BB", mine.get(0).getMac());

        db.bindDao().deleteByDeviceId("dev1");
        assertTrue(db.bindDao().loadAccountBinds("7").isEmpty());
        assertEquals(1, db.bindDao().loadAccountBinds("8").size());
    }

    @Test
    public void translationsAreStoredPerLanguageAndCleared() {
        db.transDao().insertList(Arrays.asList(new RoomTranslate(0, "en", "login", "Log in"),
                new RoomTranslate(0, "de", "login", "Anmelden")));
        List<RoomTranslate> de = db.transDao().loadAllTranslate("de");
        assertEquals(1, de.size());
        assertEquals("Anmelden", de.get(0).getValue());
        db.transDao().deleteAll();
        assertTrue(db.transDao().loadAllTranslate("en").isEmpty());
    }

    @Test
    public void spHelperKeepsUserSettings() {
        SpHelper.putLanguage("de");
        SpHelper.putMacList("[\"AA:BB\"]");
        SpHelper.INSTANCE.putUid("7");
        SpHelper.INSTANCE.setWeightUnit(2);
        SpHelper.INSTANCE.putUid("8");
        assertEquals(0, SpHelper.INSTANCE.getWeightUnit());
        SpHelper.INSTANCE.putUid("7");
        assertEquals(2, SpHelper.INSTANCE.getWeightUnit());
        assertEquals("7", SpHelper.getUid());
        assertEquals("de", SpHelper.getLanguage());
        assertEquals("[\"AA:BB\"]", SpHelper.getMacList());
    }
}
