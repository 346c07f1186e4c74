/*
 * The start: runs the app in its host, Robolectric. It starts the backend stand-in, launches the
 * manifest's launcher activity (SignUpActivity) and prints the texts that the screen shows.
 * Run it with: mvn -q test -Dtest=AppHost
 */
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.AllaFen.Social_tok.Activities.SignUpActivity;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Host.setUp();
        System.out.println("Backend stand-in: " + System.getProperty("social_tok.base_url"));
        print(Robolectric.buildActivity(SignUpActivity.class).setup().get().getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
