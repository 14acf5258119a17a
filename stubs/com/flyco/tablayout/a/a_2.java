// Stands in for FlycoTabLayout's CustomTabEntity, under the obfuscated name the app uses
// (com.flyco.tablayout.a.a_2). The app only names it as the element type of a list it never
// fills, so it declares nothing. Written from the app's callers (ui/preview/UserInfoActivity).
package com.flyco.tablayout.a;

public interface a_2 {
}
