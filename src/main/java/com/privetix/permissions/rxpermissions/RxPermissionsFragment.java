/*
 * Runs one system permission prompt for RxPermissions and turns its map answer into a Permission
 * list. request stores the names and callback, then launches; onResult rebuilds the answers in the
 * asked order and passes them back.
 */
package com.privetix.permissions.rxpermissions;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the system permission request of {@link RxPermissions}; one request at a time.
 */
public class RxPermissionsFragment extends Fragment {
    private String[] asked;
    private Consumer<List<Permission>> callback;
    /**
     * Registered in a field initializer, which runs before the fragment is created, as the
     * Activity Result API requires.
     */
    private final ActivityResultLauncher<String[]> launcher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

    void request(String[] permissions, Consumer<List<Permission>> callback) {
        this.asked = permissions;
        this.callback = callback;
        launcher.launch(permissions);
    }

    private void onResult(Map<String, Boolean> result) {
        if (asked == null || callback == null) {
            return;
        }
        List<Permission> permissions = new ArrayList<>();
        for (String name : asked) {
            // A name missing from the map counts as denied; the rationale flag is only looked up
            // for denied names.
            boolean granted = Boolean.TRUE.equals(result.get(name));
            permissions.add(new Permission(name, granted, !granted && shouldShowRequestPermissionRationale(name)));
        }
        callback.accept(permissions);
    }
}
