/* Small replacement for the marshmallow permission helper library, which is not served here. */
package permission.auron.com.marshmallowpermissionhelper;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for the runtime permissions not yet granted and reports the answer: granted when all
 * are, forever denied when a denied one may not be asked for again, else denied.
 */
public class ActivityManagePermission extends AppCompatActivity {
    private static final int REQUEST_CODE = 7001;
    private PermissionResult permissionResult;

    public void askCompactPermissions(String[] permissions, PermissionResult result) {
        permissionResult = result;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            result.permissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || permissionResult == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        boolean forever = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                forever |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        if (granted) {
            permissionResult.permissionGranted();
        } else if (forever) {
            permissionResult.permissionForeverDenied();
        } else {
            permissionResult.permissionDenied();
        }
    }
}
