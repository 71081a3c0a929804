/*
 * Checks the login rule helpers without a server: email format and masking, age from a birthday
 * near the 18th birthday, date formatting, and SqCountryBean parsing of countries with their adult
 * ages.
 */
package com.privoza.login;

import static com.privoza.login.self.RegRuleChecker.checkEmailFormat;
import static com.privoza.login.self.RegRuleChecker.encryptedDisplay;
import static org.junit.Assert.*;

import com.cyrelia.common.data.bean.SqCountryBean;
import com.cyrelia.common.util.TimeUtil;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerificationRulesTest {

    @Test
    public void emailFormatAndMask() {
        assertTrue(checkEmailFormat("a.b+c@mail.example.com"));
        // Empty and null input are refused rather than throwing.
        for (String bad : new String[]{"kid@", "kid@example", "@example.com", "a b@x.com", "a@x..com", "", null}) {
            assertFalse(bad, checkEmailFormat(bad));
        }
        // With type 1 an address is masked by keeping at most two leading characters of the name:
        // "kid" gives "ki****", "a" gives "a****". With type 2 the eleven digits keep the first
        // three and last two, while five digits come back unchanged.
        assertEquals("ki****@example.com", encryptedDisplay("kid@example.com", 1));
        assertEquals("a****@x.io", encryptedDisplay("a@x.io", 1));
        assertEquals("138****78", encryptedDisplay("13812345678", 2));
        assertEquals("12345", encryptedDisplay("12345", 2));
    }

    @Test
    public void ageTurnsOnTheBirthday() {
        // Day 0 is exactly the 18th birthday and gives 18; a birthday one day ahead gives 17.
        // Forty days either way crosses into another month.
        assertEquals(18, age(0));
        assertEquals(18, age(-1));
        assertEquals(17, age(1));
        assertEquals(18, age(-40));
        assertEquals(17, age(40));
        // The month here is zero-based, so 0 gives "01".
        assertEquals("2000-01-05", TimeUtil.format("yyyy-MM-dd", 2000, 0, 5));
    }

    @Test
    public void countryListAndLimits() throws Exception {
        SqCountryBean bean = SqCountryBean.getInstance();
        bean.parse(new JSONObject("{\"list\":[{\"country_code\":\"KR\",\"country_name\":\"South Korea\",\"adult_age\":19},"
                + "{\"country_code\":\"TH\",\"country_name\":\"Thailand\",\"adult_age\":20}]}"));
        assertEquals(19, bean.getLimitAge("KR"));
        assertEquals(20, bean.getLimitAge("TH"));
        // A country not in the list, or null, gives -1.
        assertEquals(-1, bean.getLimitAge("US"));
        assertEquals(-1, bean.getLimitAge(null));
        assertEquals("\uD83C\uDDF0\uD83C\uDDF7  -  South Korea  (KR)", bean.getCountryList().get(0).toString());
        // Parsing an object without a list, or null, leaves the two parsed countries in place.
        bean.parse(new JSONObject("{}"));
        bean.parse(null);
        assertEquals(2, bean.getCountryList().size());
    }

    /** The age of one born 18 years before today plus the days. */
    private static int age(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // calculateAge takes a one-based month, so one is added to the Calendar month.
        return TimeUtil.calculateAge(c.get(Calendar.YEAR) - 18, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
