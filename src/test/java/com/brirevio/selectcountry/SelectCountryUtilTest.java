/*
 * Drives the scan-login screen's server-area picker through its views under Robolectric, in a
 * landscape TV configuration. setUp adds a Europe area to CloudData.current() before the test
 * calls host.launch(), so the app starts with that area present. The test dismisses the login
 * help, opens the letter menu from tv_area, clicks Germany's start letter and then Germany. It
 * then waits for the area-change notice and checks the stored country, abbreviation, domain, area
 * config and on-screen label. shownWithMessage and row are lookup helpers; row polls through
 * host.waitFor until the row is laid out.
 */
package com.brirevio.selectcountry;

import static com.dranonix.tv.easylive.AppHost.content;
import static com.dranonix.tv.easylive.AppHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirevio.popup.UMAreaLetterSlideMenu;
import com.brirevio.popup.UMAreaSlideMenu;
import com.brirevio.view.UMScanLoginFragment;
import com.dranonix.tv.easylive.AppHost;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.usermodule.R;
import com.zenbeto.HMHomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cloudstub.CloudData;

/**
 * The server area pick on the scan-login screen: a letter, then a country starting with it; the
 * country is stored and the domain follows its area.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SelectCountryUtilTest {

    /**
     * A new host for each test through the JUnit rule; launch, waitFor, top and settle below all
     * act on it.
     */
    @Rule
    public final AppHost host = AppHost.withCloud().consented();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        CloudData.Area europe = new CloudData.Area();
        europe.areaName = "Europe";
        europe.domainName = "europe.p2p.example";
        // Codes and abbreviations are JSON array strings; the assertions at the end expect code 49
        // to resolve to abbreviation DE and to this area's domainName.
        europe.code = "[\"49\", \"33\"]";
        europe.abbreviations = "[\"DE\", \"FR\"]";
        europe.tls = 1;
        europe.type = AreaUtil.AREA_EUROPE;
        CloudData.current().areas.add(europe);
    }

    @Test
    public void pickedCountryIsStoredAndTheDomainFollows() throws Exception {
        host.launch();
        host.waitFor("home", () -> host.top() instanceof HMHomeActivity);
        HMHomeActivity home = (HMHomeActivity) host.top();
        host.waitFor("login help", () -> home.findViewById(com.mobile.homemodule.R.id.login_help_view).isShown());
        home.findViewById(com.mobile.homemodule.R.id.tv_login_help_OK).performClick();
        host.waitFor("scan login", () -> content(home) instanceof UMScanLoginFragment
                && home.findViewById(R.id.iv_qrcode).isShown());
        // a user out of the test mode: the area's own domain counts
        AppTestInnerNetUtil.setAppTestInnerNet(app, false);

        // Germany is found by its code 49, not by its name. With duplicate codes the last match
        // wins. With no match germany stays null, and the getStartLetter call below throws
        // NullPointerException.
        CountryInfoBean germany = null;
        for (CountryInfoBean bean : AreaUtil.getCountryInfoList(app)) {
            if ("49".equals(bean.getCode())) {
                germany = bean;
            }
        }
        // The letter to click is read from the bean, so the test follows whatever start letter
        // AreaUtil assigns to Germany.
        String letter = germany.getStartLetter();

        home.findViewById(R.id.tv_area).performClick();
        host.waitFor("letters", () -> shown(home, UMAreaLetterSlideMenu.class) != null);
        UMAreaLetterSlideMenu letters = shown(home, UMAreaLetterSlideMenu.class);
        // clicks within 300 ms of the menu opening are ignored
        host.settle(400);
        row(host, letters, letter).performClick();

        host.waitFor("countries", () -> shown(home, UMAreaSlideMenu.class) != null);
        UMAreaSlideMenu countries = shown(home, UMAreaSlideMenu.class);
        // The country menu has just opened, so it needs the same wait past its ignore window as
        // the letter menu.
        host.settle(400);
        row(host, countries, "Germany").performClick();

        String notice = "The server area has changed. The app closes now; open it again to use the new area.";
        host.waitFor("area change notice", () -> shownWithMessage(notice) != null);
        // Picking a country is expected to close both menus by the time the notice is up.
        assertFalse(letters.isShow());
        assertFalse(countries.isShow());

        assertEquals("49", AreaUtil.getCountryBean(app).getCode());
        assertEquals("DE", AreaUtil.getCountryBean(app).getDomainAbbreviation());
        // The domain comes from the area because the test mode was switched off above.
        assertEquals("europe.p2p.example", AreaUtil.getDomain(app));
        assertEquals("49", AreaUtil.getAreaConfig(app).getRealCode());
        assertEquals("Germany", ((TextView) home.findViewById(R.id.tv_area)).getText().toString());
    }

    /** The dialog showing that message, or null. */
    private static Dialog shownWithMessage(String message) {
        // Every dialog Robolectric recorded as shown is checked, and isShowing filters out the
        // dismissed ones. The first showing dialog whose msg text equals the message is returned.
        // contentEquals compares a String with the view's CharSequence, styled or not.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView msg = dialog.isShowing() ? dialog.findViewById(R.id.msg) : null;
            if (msg != null && message.contentEquals(msg.getText())) {
                return dialog;
            }
        }
        return null;
    }

    /** The row of the menu's list showing that text. */
    private static View row(AppHost host, View menu, String name) throws Exception {
        RecyclerView list = menu.findViewById(R.id.menu_list_view);
        // A one-element array, because the lambda cannot assign a local variable; it carries the
        // match out of the poll.
        View[] found = new View[1];
        host.waitFor("row " + name, () -> {
            // Only rows laid out as children of the RecyclerView are searched, so the wanted row
            // must be on screen without scrolling.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView item = list.getChildAt(i).findViewById(R.id.menu_item_name);
                if (item != null && name.contentEquals(item.getText())) {
                    // The name TextView itself is returned, not the row's root, and the caller
                    // clicks that view.
                    found[0] = item;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
