package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common superclass of the app's screens. It is an AppCompatActivity, so the screens can use the
 * support action bar and request permissions through PermissionX.
 */
public class BaseActivity extends AppCompatActivity {
}
