// Stands in for EasyPermissions' AfterPermissionGranted (pub.devrel.easypermissions), which no
// registry serves for the support library: marks the method that needs the permissions of a
// request code. Kept at run time; this stand-in's EasyPermissions does not call these methods,
// because the app already runs them from onPermissionsGranted. Written from the app's callers.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

    int value();
}
