/*
 * Checks the four lookups against the bundled rows: by name and by number, on the pad table and on
 * the Kanadi table. One or two words must match a word start after a marker or in the name. Three
 * or more words may match anywhere. Any lookup that finds nothing must give null, not an empty
 * list.
 */
package com.daldeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldeza.businessobjects.PadMasterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The search rules of both pad tables, on the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private final DataBaseHelper db = MainApplication.getDatabaseHelper();

    /**
     * Reduces results to pad numbers, so order-free checks can use containsAll.
     */
    private static List<String> numbers(List<PadMasterModel> pads) {
        List<String> numbers = new ArrayList<>();
        for (PadMasterModel pad : pads) {
            numbers.add(pad.getPadNo());
        }
        return numbers;
    }

    @Test
    public void allListsEveryPadInNumberOrderWithItsFirstFourWords() {
        ArrayList<PadMasterModel> pads = db.getSlokByName("ALL");
        assertEquals(2731, pads.size());
        assertEquals("1", pads.get(0).getPadNo());
        // "10" at index 9 shows numeric order; in text order it would sit right after "1".
        assertEquals("10", pads.get(9).getPadNo());
        assertEquals("A-word0 pad text 100", pads.get(99).getPadStart());
        assertEquals("Meaning of pad 100", pads.get(99).getPadMeaning());
        assertEquals(400, db.getKanadiSlokByName("ALL").size());
    }

    @Test
    public void aNumberFindsOnlyThatPad() {
        PadMasterModel pad = db.getSlokByNo(2731).get(0);
        assertEquals("2731", pad.getPadNo());
        assertEquals("Pad 2731", pad.getPadNameEnglish());
        assertEquals("B-solo2731 pad text 2731 line", pad.getPadValue());
        assertEquals("kavya7 kanadi verse 7 end", db.getKanadiSlokByNo(7).get(0).getPadValue());
        // 2732 and 401 are each one past the last number of their table.
        assertNull(db.getSlokByNo(2732));
        assertNull(db.getKanadiSlokByNo(401));
    }

    @Test
    public void oneOrTwoWordsMatchThePrefixOfTheTextAfterEachMarkerOrOfTheName() {
        List<String> word12 = numbers(db.getSlokByName("word12"));
        assertEquals(27, word12.size());
        assertTrue(word12.containsAll(List.of("12", "112", "212", "312", "412")));
        assertTrue(numbers(db.getKanadiSlokByName("kavya5")).containsAll(List.of("5", "45", "85", "125", "165")));
        assertEquals(List.of("2731"), numbers(db.getSlokByName("pad 2731")));
        // "text 1234" is two words from the middle of pad 1234's text, so the prefix rule rejects
        // it; the three-word "pad text 1234" below finds it.
        assertNull(db.getSlokByName("text 1234"));
        assertNull(db.getKanadiSlokByName("verse 7"));
    }

    @Test
    public void threeWordsOrMoreMatchAnywhere() {
        assertEquals(List.of("1234"), numbers(db.getSlokByName("pad text 1234")));
        assertEquals(List.of("7"), numbers(db.getKanadiSlokByName("kanadi verse 7 end")));
    }

    @Test
    public void noMatchGivesNull() {
        assertNull(db.getSlokByName("zzz"));
        // word12 exists in the pad table yet gives null here, so the two searches do not share
        // data.
        assertNull(db.getKanadiSlokByName("word12"));
    }
}
