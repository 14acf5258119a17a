// Stands in for FlycoTabLayout's CustomTabEntity, which no registry serves. The app only names
// it as the element type of a list it never fills, so it declares nothing. Written from the app's callers (ui/preview/UserInfoActivity).
package com.flyco.tablayout.listener;

/**
 * Declares none of the real interface's tab title and icon getters.
 */
public interface CustomTabEntity {
}
