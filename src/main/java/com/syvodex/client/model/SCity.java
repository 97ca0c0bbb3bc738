/*
 * City with a numeric id and a display title.
 */
package com.syvodex.client.model;

public class SCity {
    public int id;
    public String title;
}
