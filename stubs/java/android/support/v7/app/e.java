// Stand-in: the support library's AppCompatActivity under the scrambled name the app's code uses.
package android.support.v7.app;

public class e extends AppCompatActivity {
}
