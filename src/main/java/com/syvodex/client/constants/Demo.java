/*
 * Builds an in-memory sample venue, user and three-section menu from string resources, so screens
 * can be filled without a server. The four static objects are created once and never replaced:
 * init fills their fields in place, and initMenu rebuilds the list, so any code holding these
 * references sees the new content. init must run with a Context before the fields are read,
 * otherwise they hold only default values. Calling init again overwrites the same fields and
 * clears the menu before re-adding sections, so nothing is duplicated.
 */
package com.syvodex.client.constants;

import android.content.Context;

import com.syvodex.client.R;
import com.syvodex.client.model.SMenu;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.model.SUser;
import com.syvodex.client.model.preorders.SPreOrder;

import java.util.ArrayList;

public class Demo {

    /**
     * Final references to mutable objects: only their fields change, so a reference taken before
     * init still shows the filled data afterwards.
     */
    public static final SPlace place = new SPlace();
    public static final SUser user = new SUser();
    public static final ArrayList<SMenu> menu = new ArrayList<>(3);
    /**
     * Neither method in this class writes to this object, so it keeps whatever state its
     * constructor gives it.
     */
    public static final SPreOrder preOrder = new SPreOrder();

    public static void init(Context context) {

        // Fields that vary with the device language come from resources; the email, title and
        // image fields are fixed values.
        user.email = "demo@demo.example";
        user.lastName = context.getString(R.string.last_name);
        user.firstName = context.getString(R.string.first_name);
        place.address = context.getString(R.string.address);
        place.phone = context.getString(R.string.phone);
        place.tagline = context.getString(R.string.tagline);
        place.isPreOrderEnabled = true;
        place.currency = context.getString(R.string.currency);
        place.title = "Grace Restaurant";
        place.cover = "http://i.imgur.com/xY0X1c0.jpg";
        place.logo = "http://i.imgur.com/5cdEwF5.png";
        place.id = -1;

        initMenu(context);
    }

    public static void initMenu(Context context) {
        // Clearing first keeps repeated calls from stacking sections, so after a completed call
        // the list holds exactly three.
        menu.clear();

        SMenu soups = new SMenu();
        soups.id = 1;
        soups.userOrderIndex = 0;
        soups.title = context.getString(R.string.soups);
        soups.positions = new ArrayList<>(7);
        String[] soupsTitles = context.getResources().getStringArray(R.array.soups);
        String[] soupsPrices = context.getResources().getStringArray(R.array.soups_prices);
        // Reads a fixed seven entries, so both soups arrays need at least seven items or this
        // throws ArrayIndexOutOfBoundsException; extra items are ignored.
        for (int i = 0; i < 7; i++) {
            SMenu.Position position = new SMenu.Position();
            // id and menuPositionId both run 1 to 7 and restart at 1 in each section, so they are
            // unique only within one section; userOrderIndex is the zero-based slot i.
            position.id = i + 1;
            position.menuPositionId = i + 1;
            position.userOrderIndex = i;
            position.number = 0;
            position.title = soupsTitles[i];
            // Integer.valueOf throws NumberFormatException unless each price string is a plain
            // integer, for example "120" giving 120.
            position.price = Integer.valueOf(soupsPrices[i]);
            soups.positions.add(position);
        }

        SMenu chinese = new SMenu();
        chinese.id = 2;
        chinese.userOrderIndex = 1;
        chinese.title = context.getString(R.string.chinese);
        chinese.positions = new ArrayList<>(6);
        String[] chineseTitles = context.getResources().getStringArray(R.array.chinese);
        String[] chinesePrices = context.getResources().getStringArray(R.array.chinese_prices);
        // Same pattern with six entries, so both chinese arrays need at least six items.
        for (int i = 0; i < 6; i++) {
            SMenu.Position position = new SMenu.Position();
            position.id = i + 1;
            position.menuPositionId = i + 1;
            position.userOrderIndex = i;
            position.number = 0;
            position.title = chineseTitles[i];
            position.price = Integer.valueOf(chinesePrices[i]);
            chinese.positions.add(position);
        }

        SMenu desserts = new SMenu();
        desserts.id = 3;
        desserts.userOrderIndex = 2;
        desserts.title = context.getString(R.string.desserts);
        desserts.positions = new ArrayList<>(5);
        String[] dessertsTitles = context.getResources().getStringArray(R.array.desserts);
        String[] dessertsPrices = context.getResources().getStringArray(R.array.desserts_prices);
        // Same pattern with five entries, so both desserts arrays need at least five items.
        for (int i = 0; i < 5; i++) {
            SMenu.Position position = new SMenu.Position();
            position.id = i + 1;
            position.menuPositionId = i + 1;
            position.userOrderIndex = i;
            position.number = 0;
            position.title = dessertsTitles[i];
            position.price = Integer.valueOf(dessertsPrices[i]);
            desserts.positions.add(position);
        }

        // Added in the order of their userOrderIndex values 0, 1 and 2, so list position and index
        // agree.
        menu.add(soups);
        menu.add(chinese);
        menu.add(desserts);
    }
}
