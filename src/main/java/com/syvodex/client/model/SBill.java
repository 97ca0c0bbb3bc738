/*
 * One bill line: title, quantity, and unit price as a float.
 */
package com.syvodex.client.model;

public class SBill {
    public String title;
    public int number;
    public float price;
}
