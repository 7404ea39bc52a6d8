/*
 * Runs each DAO from DAOFactory against the app's database under Robolectric, writing rows and
 * reading them back by id, type, date or search text. The tests check that inserts write the
 * generated id into the passed object, that updates change the stored row, and that deletes or
 * delete marks hide rows. The food searches depend on shipped rows, such as apples in the us and
 * uk groups and a Baguette, and on the static MyApp.isUK choosing which groups a search covers.
 * The exact counts expected assume that no rows are left from other tests.
 */
package com.drarebex.food.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.entity.BleDevice;
import com.drarebex.food.entity.Food;
import com.drarebex.food.entity.Notes;
import com.drarebex.food.entity.Record;
import com.drarebex.food.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The app's own DAOs on the shipped database, which MyApp copies from the assets at start. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceGetsItsIdAndIsFoundByType() {
        BleDevice device = new BleDevice();
        device.setDeviceName("Kitchen");
        device.setDeviceAddress("AA:BB:CC:DD:EE:01");
        device.setDeviceType(1);
        DAOFactory.getBleDeviceDAOInstance().insert(context, device);
        // Insert writes the generated row id back into the device, so an id above 0 shows that the
        // row was stored.
        assertTrue(device.getId() > 0);
        List<BleDevice> found = DAOFactory.getBleDeviceDAOInstance().queryByType(context, 1);
        assertEquals(1, found.size());
        assertEquals(device.getId(), found.get(0).getId());
        assertEquals("AA:BB:CC:DD:EE:01", found.get(0).getDeviceAddress());
        // Type 0 finds nothing, which shows that queryByType filters by type rather than returning
        // every device.
        assertTrue(DAOFactory.getBleDeviceDAOInstance().queryByType(context, 0).isEmpty());
    }

    @Test
    public void userWithGoalsRoundTrips() throws Exception {
        User_InfoDAO dao = DAOFactory.getUserInfoDAOInstance();
        UserInfo user = new UserInfo();
        user.setUserName("Ann");
        user.setSex(1);
        user.setBirthdate("1990-04-02 00:00:00");
        user.getCountHeight().setHeight(700, 1);
        user.getCountWeight().setWeightKg(60);
        user.getGoals().setCalories(1800);
        user.getGoals().setSodium(2.3f);
        dao.insert(context, user);
        // Protein is set only after the insert, so finding it in the row read back shows that
        // update writes the goals too.
        user.getGoals().setProtein(55);
        dao.update(context, user);

        UserInfo back = dao.queryById(context, user.getId());
        assertEquals("Ann", back.getUserName());
        assertEquals(user.getBirthdate(), back.getBirthdate());
        assertEquals(177, back.getCountHeight().getHeightCm());
        assertEquals(1800, back.getGoals().getCalories(), 0);
        // Sodium is a float, so it is compared with a tolerance.
        assertEquals(2.3f, back.getGoals().getSodium(), 0.001);
        assertEquals(55, back.getGoals().getProtein(), 0);
        assertEquals(1, dao.queryAll(context).size());
        dao.deleteById(context, user.getId());
        // After deleteById, queryById gives null rather than throwing.
        assertNull(dao.queryById(context, user.getId()));
    }

    @Test
    public void searchHonoursRegionsAndFindsCustomFoods() {
        FoodsDAO dao = DAOFactory.getFoodsDAOInstance();
        // With isUK true, an apple search spans the us and uk groups, listed in order of first
        // appearance, and the list comparison is order-sensitive.
        assertEquals(setOf("us", "uk"), cags(dao.QueryMatchCountry(context, 1, "apple")));
        // isUK is static, so it is restored in finally; if it were left false, it would change the
        // searches of any test that runs after this one.
        MyApp.isUK = false;
        try {
            assertEquals(setOf("us"), cags(dao.QueryMatchCountry(context, 1, "apple")));
        } finally {
            MyApp.isUK = true;
        }
        Food mine = new Food();
        mine.setFoodName("Apple pie \"home\"");
        mine.setUserId(1);
        mine.setZdyMode(1);
        dao.Insert(context, mine);
        // The search screen doubles quotes before handing the text on.
        List<Food> found = dao.QueryMatchCountry(context, 1, "pie \"\"home");
        // The doubled quote matches the single quote stored in the name, and the text matching the
        // middle of the name shows that the search matches a substring.
        assertEquals(1, found.size());
        assertEquals(mine.getId(), found.get(0).getId());
        // User 2 gets no hit, so a custom food is found only for the user id it was saved with.
        assertTrue(dao.QueryMatchCountry(context, 2, "pie").isEmpty());
        // After SetDeleMark, the custom food no longer appears in QueryZdyall for user 1.
        dao.SetDeleMark(context, mine);
        assertTrue(dao.QueryZdyall(context, 1).isEmpty());
    }

    @Test
    public void recordOfADayComesBackWithItsFood() {
        // Uses the first shipped food matching Baguette; get(0) throws if the shipped data has
        // none.
        Food food = DAOFactory.getFoodsDAOInstance().QueryMatchCountry(context, 1, "Baguette").get(0);
        Record record = new Record();
        record.setUserId(1);
        record.setFood(food);
        record.setRecordDate(new Date());
        record.setMeals(2);
        record.setFoodMessG(150);
        assertTrue(DAOFactory.getUserRecordDAOInstance().insert(context, record));

        // Today's date finds the record and Date(0) finds nothing, so the query matches by day for
        // the given user id.
        List<Record> today = DAOFactory.getUserRecordDAOInstance().queryBySignDate(context, new Date(), 1);
        assertEquals(1, today.size());
        assertEquals("Baguette", today.get(0).getFood().getFoodName());
        assertEquals(1, today.get(0).getUserId());
        assertEquals(150, today.get(0).getFoodMessG());
        assertTrue(DAOFactory.getUserRecordDAOInstance().queryBySignDate(context, new Date(0), 1).isEmpty());
        // The food just recorded heads QueryLatelyall for the same user.
        assertEquals(food.getId(), DAOFactory.getFoodsDAOInstance().QueryLatelyall(context, 1).get(0).getId());
    }

    @Test
    public void noteOfADayIsFoundAndUpdatedInPlace() {
        NotesDAO dao = DAOFactory.getNotesDAOInstance();
        Notes notes = new Notes();
        notes.setUserId(1);
        notes.setNoteDate(new Date());
        notes.setNoteMessage("salad");
        dao.Insert(context, notes);
        // Insert sets the note's id, which Update then relies on to change that row.
        assertTrue(notes.getId() > 0);
        notes.setNoteMessage("salad and soup");
        dao.Update(context, notes);
        Notes back = dao.QueryByDate(context, new Date());
        assertEquals(notes.getId(), back.getId());
        assertEquals("salad and soup", back.getNoteMessage());
        // A day with no note gives null.
        assertNull(dao.QueryByDate(context, new Date(0)));
    }

    /**
     * Builds a List despite its name, so comparisons with cags depend on order.
     */
    private static List<String> setOf(String... cags) {
        List<String> list = new ArrayList<>();
        for (String c : cags) list.add(c);
        return list;
    }

    /**
     * Collects each distinct group in order of first appearance, and fails the test when the
     * search returned nothing, so an empty result can never pass as a match.
     */
    private static List<String> cags(List<Food> foods) {
        List<String> list = new ArrayList<>();
        for (Food f : foods) if (!list.contains(f.getCag())) list.add(f.getCag());
        assertFalse(foods.isEmpty());
        return list;
    }
}
