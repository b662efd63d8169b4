/*
 * Activity that runs a local selection sort on creation, then forces the light theme for itself
 * through its AppCompat delegate.
 */
package app.listeners;

import android.os.Bundle;

public class SortingActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // sorts a local array whose result is not used
        int[] a = {9, 4};
        for (int i = 0; i < 1; i++) {
            int min = i;
            for (int j = i + 1; j < 2; j++) {
                if (a[min] > a[j]) {
                    min = j;
                }
            }
            if (min != i) {
                int temp = a[i];
                a[i] = a[min];
                a[min] = temp;
            }
        }

        super.onCreate(savedInstanceState);
        // 1 is AppCompatDelegate.MODE_NIGHT_NO, applied to this activity only.
        getDelegate().setLocalNightMode(1);
    }
}
