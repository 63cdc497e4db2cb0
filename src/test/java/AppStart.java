import android.view.KeyEvent;

import com.dranonix.tv.easylive.AppHost;
import com.zenbeto.HMHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: the cloud stand-in with a data file, the app pointed at it, the manifest's
 * launcher started on a TV screen (the manifest's permissions allowed on an earlier run), then the
 * remote keys given, one by one; with a phone account, the stand-in's phone approves the login once
 * the app shows its QR code, and the keys go on once home shows the device cards. Prints the screen
 * reached (and the latest toast) and saves a screenshot.
 *
 * mvn -q -B test -Dtest=AppStart [-Ddata=file.json] [-Dphone=ACCOUNT] [-Dkeys=DPAD_CENTER,BACK] [-Dshot=file.png]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File data = new File(System.getProperty("data", "src/test/resources/cloud/demo.json"));

    @Rule
    public final AppHost host = AppHost.withCloud(data).permitted();

    @Test
    public void start() throws Exception {
        String keys = System.getProperty("keys", "");
        String phone = System.getProperty("phone", "");
        File shot = new File(System.getProperty("shot", "target/appstart.png"));

        System.out.println("cloud stand-in: " + host.cloud().getBaseUrl() + " (" + data + ")");
        host.launch();
        host.settle(3000);
        boolean approved = phone.isEmpty() || approve(phone);
        for (String key : keys.split(",")) {
            if (key.trim().isEmpty()) {
                continue;
            }
            String name = key.trim().toUpperCase();
            int code = KeyEvent.class.getField(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name).getInt(null);
            System.out.println("key: " + name);
            host.press(code);
            host.settle(1500);
            approved = approved || approve(phone);
        }
        System.out.println("top activity: " + (host.top() == null ? "none" : host.top().getClass().getName()));
        for (String text : host.texts()) {
            System.out.println("  " + text);
        }
        if (AppHost.latestToast() != null) {
            System.out.println("toast: " + AppHost.latestToast());
        }
        host.screenshot(shot);
        System.out.println("screenshot: " + shot.getAbsolutePath());
    }

    private boolean approve(String phone) throws Exception {
        if (!host.phoneApproves(phone)) {
            return false;
        }
        System.out.println("phone: " + phone + " approved the login");
        host.waitForCards((HMHomeActivity) host.top());
        return true;
    }
}
