/* Small replacement for the marshmallow permission helper library, which is not served here. */
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
