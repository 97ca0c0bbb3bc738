/*
 * Checks BannArg.parse in both modes. With false it fills groups and members as lists of longs;
 * with true it fills full_groups and profiles from objects. In each mode the other pair of fields
 * stays null.
 */
package com.elvaza.kate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class BannArgTest {

    @Test
    public void plainKeepsNumbersOnly() throws Exception {
        // The string "x" inside groups is dropped, so [1,"x",3] yields [1, 3] rather than an
        // error.
        BannArg b = BannArg.parse(new JSONObject("{\"groups\":[1,\"x\",3],\"members\":[7]}"), false);
        assertEquals(Arrays.asList(1L, 3L), b.groups);
        assertEquals(Arrays.asList(7L), b.members);
        assertNull(b.full_groups);
        assertNull(b.profiles);
    }

    @Test
    public void extendedParsesObjects() throws Exception {
        // A group's id ends up in gid and a profile's id in uid, as the assertions below read
        // them.
        BannArg b = BannArg.parse(new JSONObject("{\"groups\":[{\"id\":1,\"name\":\"Club\"}],"
                + "\"profiles\":[{\"id\":5,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}"), true);
        assertEquals(1, b.full_groups.get(0).gid);
        assertEquals("Club", b.full_groups.get(0).name);
        assertEquals(5, b.profiles.get(0).uid);
        assertEquals("Lee", b.profiles.get(0).last_name);
        assertNull(b.groups);
        assertNull(b.members);
    }
}
