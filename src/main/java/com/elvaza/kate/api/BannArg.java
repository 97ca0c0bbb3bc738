/*
 * Holds the result of a JSON reply that lists groups and members, read in one of two shapes chosen
 * by a flag. In extended mode, parse fills full_groups and profiles with parsed objects from the
 * "groups" and "profiles" arrays. Otherwise it fills groups and members with plain ids from
 * "groups" and "members".
 */
package com.elvaza.kate.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannArg{
	public ArrayList<Long> groups;
    public ArrayList<Long> members;
    public ArrayList<User> profiles;
    public ArrayList<Group> full_groups;
    
    public boolean is_extended;
    
    public BannArg(boolean is_extended){
    	this.is_extended=is_extended;
    }
    
	/**
	 * The fields of the other mode stay null. So does any list whose array is absent from the
	 * JSON, while an empty array gives an empty list.
	 */
	public static BannArg parse(JSONObject json, boolean is_extended) throws JSONException {
		JSONArray mems=json.optJSONArray("members");
        JSONArray groups=json.optJSONArray("groups");
        JSONArray profiles=json.optJSONArray("profiles");
        BannArg res;
        if(is_extended){
        	res=new BannArg(true);
            if(groups !=null)
        		res.full_groups=Group.parseGroups(groups);
            if(profiles != null){
            	res.profiles=new ArrayList<User>();
            	for(int i=0; i<profiles.length(); ++i){
            		User u=User.parseFromNews((JSONObject) profiles.get(i));
            		res.profiles.add(u);
            	}
            }     	
        } else{
        	res=new BannArg(false);
        	if(groups != null){
        		res.groups=new ArrayList<Long>();
        		int N=groups.length();
        		for(int i=0; i<N; ++i){
        			// optLong yields -1 for an entry it can't read as a number, so such entries,
        			// and any real -1, are left out; for [5, "x", 7] the list is [5, 7].
        			Long item = groups.optLong(i, -1);
        			if(item != -1) res.groups.add(item);
        		}
        	}
        	if(mems != null){
        		res.members=new ArrayList<Long>();
        		int N=mems.length();
        		for(int i=0; i<N; ++i){
        			Long item = mems.optLong(i, -1);
        			if(item != -1) res.members.add(item);
        		}
        	}
        }
		return res;
	}
}
