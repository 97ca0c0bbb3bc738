/*
 * Country entry holding a code, a name and a dial code as strings.
 */
package com.syvodex.client.model;

public class Country {
    public String code;
    public String name;
    public String dialCode;
}
