/*
 * Gives the backend name string sent for each social login type. Both constants are handled, so
 * the final null is only a fallback.
 */
package com.syvodex.client.util;

public enum SocialType {
    FB,
    VK;

    public final String backend() {
        switch (this) {
            case FB:
                return "facebook";
            case VK:
                return "vk-oauth2";
        }
        return null;
    }
}
