// Stand-in for AndroidX AppCompat, which no reachable registry serves: the activities call only
// members of android.app.Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
