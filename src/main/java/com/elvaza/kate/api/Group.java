/*
 * Turns a JSON array of group objects into Group instances in array order, keeping each object's
 * id and name.
 */
package com.elvaza.kate.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group from an extended answer: its id and name.
 */
public class Group {
    public long gid;
    public String name;

    public static ArrayList<Group> parseGroups(JSONArray a) throws JSONException {
        ArrayList<Group> groups = new ArrayList<Group>();
        for (int i = 0; i < a.length(); ++i) {
            // A missing id or name does not throw; an element that is not an object makes
            // getJSONObject throw JSONException.
            JSONObject o = a.getJSONObject(i);
            Group g = new Group();
            g.gid = o.optLong("id");
            g.name = o.optString("name");
            groups.add(g);
        }
        return groups;
    }
}
